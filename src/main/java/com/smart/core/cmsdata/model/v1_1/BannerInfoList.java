/*
 * Response model for a banner list: the inherited BaseInfo fields plus a data list of banners.
 * Each banner holds an id, ctype, mtype, a title, turnurl and an image list.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class BannerInfoList extends BaseInfo {
    private List<BannerInfo> data;

    /**
     * Returns the held list itself, not a copy, so a caller's changes alter this object; it is
     * null if the field was never set.
     */
    public List<BannerInfo> getData() {
        return data;
    }

    public static class BannerInfo implements Serializable {
        private int id;
        private int ctype;
        private int mtype;
        private String title;
        private String turnurl;
        private List<String> imgs;

        public int getId() {
            return id;
        }

        public int getCtype() {
            return ctype;
        }

        public int getMtype() {
            return mtype;
        }

        public String getTitle() {
            return title;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
