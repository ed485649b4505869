/*
 * Response listing Comment entries; each Comment is writable except its time, and carries digg
 * state and an isself flag alongside author and text.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class CommentList extends BaseInfo {
    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }

    /**
     * Serializable so a list of comments can be written out with standard Java serialization
     * together with the response.
     */
    public static class Comment implements Serializable {
        private int id;
        private int isdigg;
        private int diggs;
        private String userface;
        private String username;
        private String content;
        /**
         * Kept as an int like isdigg, not a boolean, so it holds whatever number was received; an
         * absent value reads as 0.
         */
        private int isself;
        /**
         * Has no setter, so time is the one Comment field that can't be changed after the object
         * is filled.
         */
        private long time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsdigg() {
            return isdigg;
        }

        public void setIsdigg(int isdigg) {
            this.isdigg = isdigg;
        }

        public int getDiggs() {
            return diggs;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIsself() {
            return isself;
        }

        public void setIsself(int isself) {
            this.isself = isself;
        }

        public long getTime() {
            return time;
        }
    }
}
