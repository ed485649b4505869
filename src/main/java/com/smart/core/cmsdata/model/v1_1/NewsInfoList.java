/*
 * Response listing NewsInfo items, the news shape also used by IndexInfo partitions and
 * LmInforList items. The first eight fields can be set, so an item can be built or changed by
 * hand; head, time, hits, des, copyfrom, tj and comment are read-only.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class NewsInfoList extends BaseInfo {
    private List<NewsInfo> data;

    public List<NewsInfo> getData() {
        return data;
    }

    /**
     * Serializable so news lists can be written out with standard Java serialization as part of a
     * response.
     */
    public static class NewsInfo implements Serializable {
        private int id;
        private int ctype;
        private int mtype;
        private String title;
        private String turnurl;
        /**
         * getImgs returns this stored list and setImgs stores the caller's list as given, so later
         * changes to either list show up in the item.
         */
        private List<String> imgs;
        private int style;
        /**
         * Defaults to false, so an item counts as unread until setReaded(true) is called on it.
         */
        private boolean readed;
        private int head;
        private long time;
        private int hits;
        private String des;
        private String copyfrom;
        /**
         * An int read as received, 0 when absent.
         */
        private int tj;
        private int comment;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCtype() {
            return ctype;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public int getMtype() {
            return mtype;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public boolean isReaded() {
            return readed;
        }

        public void setReaded(boolean readed) {
            this.readed = readed;
        }

        public int getHead() {
            return head;
        }

        public long getTime() {
            return time;
        }

        public int getHits() {
            return hits;
        }

        public String getDes() {
            return des;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public int getTj() {
            return tj;
        }

        public int getComment() {
            return comment;
        }
    }
}
