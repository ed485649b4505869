/*
 * Models the detail of one goods entry under a BaseInfo response, with data holding a single
 * GoodsInfo rather than a list. GoodsInfo repeats the fields of Goodsinfolist.Goodsinfo and adds
 * description, files, a mobile list, class and subclass ids and names, and latitude and longitude.
 * All of these are held by plain accessors that store values as given.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class SupplyGoodsInfo extends BaseInfo{

    /**
     * GoodsInfo is a separate type from Goodsinfolist.Goodsinfo, so a list entry can't be assigned
     * here. Copying one into the other means calling each setter.
     */
    public class GoodsInfo {
        /**
         * Ints default to 0, so a classid or subid of 0 can't be told apart from one that was
         * never set.
         */
        private int id, calls, hits, number, tj,subid,classid;
        /**
         * uid is a String here, while Goodsinfolist.Goodsinfo keeps uid as an int. Moving a value
         * between them needs a conversion such as Integer.parseInt or String.valueOf.
         */
        private String name, quality, unit, contact, username, userface, address, defaultpic,description,subname,classname,uid;
        /**
         * A long, as in Goodsinfolist.Goodsinfo, so the same time value copies between the two
         * without narrowing.
         */
        private long time;
        /**
         * Both lists stay null until set. The getters return the stored reference, so a caller
         * that adds to getMobile() changes this object.
         */
        private List<String> files,mobile;
        /**
         * Each defaults to 0.0, so a GoodsInfo whose position was never set reports latitude 0.0
         * and longitude 0.0, which is a real point rather than an absent one.
         */
        private double latitude,longitude;

        public String getAddress() {
            return address;
        }

        public int getCalls() {
            return calls;
        }

        public int getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }

        public String getContact() {
            return contact;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getFiles() {
            return files;
        }

        public int getHits() {
            return hits;
        }

        public int getId() {
            return id;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public List<String> getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public String getQuality() {
            return quality;
        }

        public int getSubid() {
            return subid;
        }

        public String getSubname() {
            return subname;
        }

        public long getTime() {
            return time;
        }

        public int getTj() {
            return tj;
        }

        public String getUid() {
            return uid;
        }

        public String getUnit() {
            return unit;
        }

        public String getUserface() {
            return userface;
        }

        public String getUsername() {
            return username;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCalls(int calls) {
            this.calls = calls;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setDefaultpic(String defaultpic) {
            this.defaultpic = defaultpic;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFiles(List<String> files) {
            this.files = files;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setMobile(List<String> mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setSubid(int subid) {
            this.subid = subid;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTj(int tj) {
            this.tj = tj;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * A single object rather than a list, and null until setData is called.
     */
    private GoodsInfo data;

    public GoodsInfo getData() {
        return data;
    }

    public void setData(GoodsInfo data) {
        this.data = data;
    }
}
