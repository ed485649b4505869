/*
 * Response listing MyReply entries, which mirror MyMessage but add a commentid and a replycontent
 * and drop zoneid and replys.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class MyReplyList extends BaseInfo {
    private List<MyReply> data;

    public List<MyReply> getData() {
        return data;
    }

    /**
     * Serializable so the list can be written out whole with the response.
     */
    public static class MyReply implements Serializable {
        private int id;
        /**
         * Refers to a comment by id only; the comment itself is not held.
         */
        private int commentid;
        private String replycontent;
        /**
         * Defaults to false when absent and, with isdigg and diggs, is one of the three fields
         * that can be changed after filling.
         */
        private boolean readed;
        private int isdigg;
        private int diggs;
        private String userface;
        private long time;
        private String content;
        private String username;

        public int getId() {
            return id;
        }

        public int getCommentid() {
            return commentid;
        }

        /**
         * Separate from content, so an entry holds two texts.
         */
        public String getReplycontent() {
            return replycontent;
        }

        public boolean isReaded() {
            return readed;
        }

        public void setReaded(boolean readed) {
            this.readed = readed;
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

        public long getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getUsername() {
            return username;
        }
    }
}
