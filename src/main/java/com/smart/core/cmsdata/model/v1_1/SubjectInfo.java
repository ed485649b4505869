/*
 * Response bean whose data, SubjectData, pairs one Special (img, title, des) with a list of items
 * typed as NewsInfoList.NewsInfo, so the listed rows reuse that class's fields. Neither part has
 * an initial value, so either getter returns null when its part is absent.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class SubjectInfo extends BaseInfo {
    private SubjectData data;

    public SubjectData getData() {
        return data;
    }

    public static class SubjectData implements Serializable {
        private List<NewsInfoList.NewsInfo> items;
        private Special special;

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }

        public Special getSpecial() {
            return special;
        }
    }

    public static class Special implements Serializable {
        private String img;
        private String title;
        private String des;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }
    }
}
