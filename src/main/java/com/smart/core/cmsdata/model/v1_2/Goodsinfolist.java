/*
 * Holds a response whose payload is a list of goods entries, built on BaseInfo, which it extends.
 * The outer object owns the list through data. Each Goodsinfo entry is a plain field holder with
 * one getter and one setter per field and no checks, so whatever a caller or mapper sets is
 * returned unchanged.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class Goodsinfolist extends BaseInfo{

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing Goodsinfolist,
     * and code that creates one directly needs an outer instance (outer.new Goodsinfo()). Fields
     * that are never set read as 0 for numbers and null for strings.
     */
    public class Goodsinfo {
        /**
         * Held as a long, so a value past the int range, such as 1500000000000, fits without
         * overflow.
         */
        private long time;
        /**
         * Six int fields with no range check, so a negative value passes through exactly as it was
         * set.
         */
        private int id,tj,uid,calls,hits,number;
        private String quality,name,unit,username,contact,userface,address,defaultpic;

        public String getAddress() {
            return address;
        }

        public int getCalls() {
            return calls;
        }

        public String getContact() {
            return contact;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        public int getHits() {
            return hits;
        }

        public int getId() {
            return id;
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

        public long getTime() {
            return time;
        }

        public int getTj() {
            return tj;
        }

        public int getUid() {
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

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setDefaultpic(String defaultpic) {
            this.defaultpic = defaultpic;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setTime(long time) {
            this.time = time;
        }

        public void setTj(int tj) {
            this.tj = tj;
        }

        public void setUid(int uid) {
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
     * Stays null until setData is called. The getter returns the same list reference that was set,
     * so later changes to that list show through here.
     */
    private List<Goodsinfo> data;

    public List<Goodsinfo> getData() {
        return data;
    }

    public void setData(List<Goodsinfo> data) {
        this.data = data;
    }
}
