/*
 * Response listing MyMessage entries; only readed, isdigg and diggs can change after an entry is
 * filled, the rest are read-only.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class MyMessageList extends BaseInfo {
    private List<MyMessage> data;

    public List<MyMessage> getData() {
        return data;
    }

    public static class MyMessage implements Serializable {
        private int id;
        private int zoneid;
        /**
         * A boolean, unlike the int isdigg flag, so it defaults to false when absent.
         */
        private boolean readed;
        private int isdigg;
        private int diggs;
        private String userface;
        private int replys;
        private long time;
        private String content;
        private String username;

        public int getId() {
            return id;
        }

        public int getZoneid() {
            return zoneid;
        }

        public boolean isReaded() {
            return readed;
        }

        /**
         * The read flag is writable so an entry can be marked read on the object itself.
         */
        public void setReaded(boolean readed) {
            this.readed = readed;
        }

        public int getIsdigg() {
            return isdigg;
        }

        /**
         * isdigg and diggs each have their own setter, so a caller updating one must update the
         * other itself; nothing here ties them together.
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

        public int getReplys() {
            return replys;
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
