/*
 * Wraps the detail of one interactive item together with the BaseInfo fields.
 * InteractiveDetailActivity checks the outer status and reads getData() only when it is 1. It then
 * uses name as the title: status 2 with a non-null liveurl starts live playback, and any other
 * status hands name, picurl and recordfile to the player. InteractiveDetail is plain get/set state
 * and a non-static inner class, so direct construction needs an InteractiveInfo instance.
 */
package com.smart.core.interactive;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

public class InteractiveInfo extends BaseInfo {
    /**
     * Null until set; the activity stores it only when the outer status is 1.
     */
    private InteractiveDetail data;

    public InteractiveDetail getData() {
        return data;
    }

    public void setData(InteractiveDetail data) {
        this.data = data;
    }

    public class InteractiveDetail {
        /**
         * Flag-like values such as cancomment, hasimagetext, hasrelative and is_login are Strings,
         * while hasvideo, selflive and videotype are ints. Nothing here converts between them, so
         * callers compare against whatever form was stored.
         */
        private String cancomment;
        /**
         * createtime is a String while starttime and endtime are longs, and no conversion happens
         * here.
         */
        private String createtime;
        private String description;
        private long endtime;
        private String enname;
        private String hasimagetext;
        private String hasrelative;
        private int hasvideo;
        private String id;
        private String is_login;
        private String linkurl;
        /**
         * Read by the activity only when status is 2; if it is null then, no playback starts.
         */
        private String liveurl;
        private String name;
        private String picurl;
        /**
         * Passed to the player together with name and picurl whenever status is not 2.
         */
        private String recordfile;
        private String remark;
        private int selflive;
        private long starttime;
        /**
         * Separate from BaseInfo's status on the outer object; the activity treats 2 as live and
         * any other value as recorded.
         */
        private int status;
        private String type;
        private String userface;
        private String userid;
        private String username;
        private int videotype;

        public String getCancomment() {
            return cancomment;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDescription() {
            return description;
        }

        public long getEndtime() {
            return endtime;
        }

        public String getEnname() {
            return enname;
        }

        public String getHasimagetext() {
            return hasimagetext;
        }

        public String getHasrelative() {
            return hasrelative;
        }

        public int getHasvideo() {
            return hasvideo;
        }

        public String getId() {
            return id;
        }

        public String getIs_login() {
            return is_login;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public String getLiveurl() {
            return liveurl;
        }

        public String getName() {
            return name;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getRecordfile() {
            return recordfile;
        }

        public String getRemark() {
            return remark;
        }

        public int getSelflive() {
            return selflive;
        }

        public long getStarttime() {
            return starttime;
        }

        public int getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getUserface() {
            return userface;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public int getVideotype() {
            return videotype;
        }

        public void setCancomment(String cancomment) {
            this.cancomment = cancomment;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setEnname(String enname) {
            this.enname = enname;
        }

        public void setHasimagetext(String hasimagetext) {
            this.hasimagetext = hasimagetext;
        }

        public void setHasrelative(String hasrelative) {
            this.hasrelative = hasrelative;
        }

        public void setHasvideo(int hasvideo) {
            this.hasvideo = hasvideo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_login(String is_login) {
            this.is_login = is_login;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public void setLiveurl(String liveurl) {
            this.liveurl = liveurl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public void setRecordfile(String recordfile) {
            this.recordfile = recordfile;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSelflive(int selflive) {
            this.selflive = selflive;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVideotype(int videotype) {
            this.videotype = videotype;
        }
    }
}
