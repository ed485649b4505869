/*
 * Response holding a list of Circle posts; each Circle carries author, text, media, counters and
 * links, and only its digg state can be changed after it is built.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class CircleItem extends BaseInfo {
    private List<Circle> data;

    public List<Circle> getData() {
        return data;
    }

    /**
     * Serializable so a Circle, and any list holding one, can be written out with standard Java
     * serialization together with the response.
     */
    public static class Circle implements Serializable {
        private int id;
        private String mediaurl;
        /**
         * getImgs returns this stored list itself, so changes made through it change this Circle;
         * it is null when never filled.
         */
        private List<String> imgs;
        private int isdigg;
        private int diggs;
        private String userface;
        private String username;
        private long time;
        private String content;
        private int hits;
        private int replys;
        private int istop;
        private String title;
        private String img;
        private String url;
        private String url1;

        public int getId() {
            return id;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public int getIsdigg() {
            return isdigg;
        }

        /**
         * This setter and setDiggs are the only setters in Circle, so the digg flag and count are
         * its only fields that can change after the object is built.
         */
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

        public String getUsername() {
            return username;
        }

        public long getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public int getHits() {
            return hits;
        }

        public int getReplys() {
            return replys;
        }

        public int getIstop() {
            return istop;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl1() {
            return url1;
        }
    }
}
