/*
 * Response whose data is one LmInfor combining three lists: NewsInfo items, LmData entries and
 * banners. Each list is returned as stored and may be null independently of the others.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class LmInforList extends BaseInfo {
    private LmInfor data;

    public LmInfor getData() {
        return data;
    }

    public static class LmInfor implements Serializable {
        private List<NewsInfoList.NewsInfo> items;
        private List<LmData> lmlist;
        private List<BannerInfoList.BannerInfo> banner;

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }

        public List<LmData> getLmlist() {
            return lmlist;
        }

        public List<BannerInfoList.BannerInfo> getBanner() {
            return banner;
        }
    }

    /**
     * One lmlist entry; besides id, name, type and style it carries a modeltype, a turnurl and an
     * img, none of which can be set after the object is filled.
     */
    public static class LmData implements Serializable {
        private int id;
        private String name;
        private int type;
        private int style;
        private int modeltype;
        private String turnurl;
        private String img;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getStyle() {
            return style;
        }

        public int getModeltype() {
            return modeltype;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public String getImg() {
            return img;
        }
    }
}
