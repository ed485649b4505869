/*
 * Response whose data is one DetailInfo with id, reply count, images, title and description, all
 * read-only.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class LifeDetail extends BaseInfo {
    private DetailInfo data;

    public DetailInfo getData() {
        return data;
    }

    /**
     * A different type from NewsDetailInfo.DetailInfo despite the same simple name, so imports
     * must name the outer class to tell them apart.
     */
    public static class DetailInfo implements Serializable {
        private int id;
        private int replys;
        private List<String> imgs;
        private String title;
        private String description;

        public int getId() {
            return id;
        }

        public int getReplys() {
            return replys;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
