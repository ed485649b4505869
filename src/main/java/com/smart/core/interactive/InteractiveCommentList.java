/*
 * Holds a page of comments along with the common BaseInfo fields. The outer object wraps a Data
 * holder, which pairs a list of InteractiveComment entries with an integer mincommentid. Every
 * type here is plain get/set state with no logic, so values are whatever the caller or a
 * deserializer stores. Data and InteractiveComment are non-static inner classes, so building
 * either directly in Java needs an existing InteractiveCommentList instance, as in outer.new
 * Data().
 */
package com.smart.core.interactive;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class InteractiveCommentList extends BaseInfo {
    /**
     * Null until setData is called, so readers must check it before calling getData().getList().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * getList returns the stored reference itself, so changes made through the returned list are
     * seen by this object as well.
     */
    public class Data{
        private List<InteractiveComment> list;
        /**
         * Stored as a plain int that nothing here derives from the list, so it can disagree with
         * the entries if the two are set separately.
         */
        private int mincommentid;

        public List<InteractiveComment> getList() {
            return list;
        }

        public int getMincommentid() {
            return mincommentid;
        }

        public void setList(List<InteractiveComment> list) {
            this.list = list;
        }

        public void setMincommentid(int mincommentid) {
            this.mincommentid = mincommentid;
        }
    }

    /**
     * One comment entry with an optional reply. Nothing here requires the reply fields to be set
     * together with, or apart from, the comment fields.
     */
    public class InteractiveComment{
        private String acid;            //评论id
        /**
         * The three time fields are longs while acid and the user ids are Strings; nothing here
         * converts them, so the unit is whatever is stored.
         */
        private long addtime;           //评论发布时间
        private long checktime;         //审核时间
        private String comment;         //评论内容
        private String from;            //手机类型
        /**
         * The spelling redissocre is fixed in the getter and setter names, so renaming the field
         * also renames getRedissocre and setRedissocre for every caller.
         */
        private int redissocre;         //评论得到的积分
        private String replycontent;    //回复内容
        private long replytime;         //回复时间
        private String replyuserface;   //回复人头像地址
        private String replyuserid;     //回复人id
        private String replyusername;   //回复人昵称
        /**
         * Free text here; nothing in this class restricts which status values can be stored.
         */
        private String status;          //审核状态
        private String userface;        //评论人头像
        private String username;        //评论人昵称
        private String usertoken;       //评论人token

        public String getAcid() {
            return acid;
        }

        public long getAddtime() {
            return addtime;
        }

        public long getChecktime() {
            return checktime;
        }

        public String getComment() {
            return comment;
        }

        public String getFrom() {
            return from;
        }

        public int getRedissocre() {
            return redissocre;
        }

        public String getReplycontent() {
            return replycontent;
        }

        public long getReplytime() {
            return replytime;
        }

        public String getReplyuserface() {
            return replyuserface;
        }

        public String getReplyuserid() {
            return replyuserid;
        }

        public String getReplyusername() {
            return replyusername;
        }

        public String getStatus() {
            return status;
        }

        public String getUserface() {
            return userface;
        }

        public String getUsername() {
            return username;
        }

        public String getUsertoken() {
            return usertoken;
        }

        public void setAcid(String acid) {
            this.acid = acid;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setChecktime(long checktime) {
            this.checktime = checktime;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setRedissocre(int redissocre) {
            this.redissocre = redissocre;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }

        public void setReplytime(long replytime) {
            this.replytime = replytime;
        }

        public void setReplyuserface(String replyuserface) {
            this.replyuserface = replyuserface;
        }

        public void setReplyuserid(String replyuserid) {
            this.replyuserid = replyuserid;
        }

        public void setReplyusername(String replyusername) {
            this.replyusername = replyusername;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUsertoken(String usertoken) {
            this.usertoken = usertoken;
        }
    }
}
