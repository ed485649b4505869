/*
 * Models a BaseInfo response whose data is a list of Recommend entries, each with its text, a
 * reply, user fields and two timestamps. Entries are inner instances of RecommendList and only
 * store what is set.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class RecommendList extends BaseInfo{

    public class Recommend {
        /**
         * status starts at -1, while id and userid start at 0. For example, a new entry with no
         * setStatus call returns -1 from getStatus(), which tells it apart from an explicit 0.
         */
        private int id,userid,status=-1;
        private String recommend,username,reply,userface;
        /**
         * Both are longs and independent of each other. Nothing ties verifytime to time or
         * requires it to be later.
         */
        private long time,verifytime;

        public int getId() {
            return id;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getReply() {
            return reply;
        }

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }

        public String getUserface() {
            return userface;
        }

        public int getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public long getVerifytime() {
            return verifytime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVerifytime(long verifytime) {
            this.verifytime = verifytime;
        }
    }

    private List<Recommend> data;

    public List<Recommend> getData() {
        return data;
    }

    public void setData(List<Recommend> data) {
        this.data = data;
    }
}
