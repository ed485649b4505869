/*
 * Response whose data is one read-only DetailInfo describing a single news item: media type, text,
 * media URL, counters and comment settings.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class NewsDetailInfo extends BaseInfo {
    private DetailInfo data;

    public DetailInfo getData() {
        return data;
    }

    /**
     * A different type from LifeDetail.DetailInfo; only the simple name is shared.
     */
    public static class DetailInfo implements Serializable {
        private int id;
        private int mtype;
        private String img;
        private String title;
        private String des;
        private String copyfrom;
        private int hits;
        private long time;
        private String content;
        /**
         * Null when absent; content and mediaurl are independent fields and both may be set.
         */
        private String mediaurl;
        /**
         * comment and cancomment are both ints, 0 when absent; nothing in this class relates one
         * to the other.
         */
        private int comment;
        private int cancomment;

        public int getId() {
            return id;
        }

        public int getMtype() {
            return mtype;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public int getHits() {
            return hits;
        }

        public long getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public int getComment() {
            return comment;
        }

        public int getCancomment() {
            return cancomment;
        }
    }
}
