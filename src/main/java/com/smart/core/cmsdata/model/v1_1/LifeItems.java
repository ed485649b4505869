/*
 * Response listing LifeItem entries, each with id, imgs, title, cname and address and no setters.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class LifeItems extends BaseInfo {
    private List<LifeItem> data;

    public List<LifeItem> getData() {
        return data;
    }

    /**
     * Shares id, imgs and title with LifeDetail.DetailInfo but adds cname and address and drops
     * replys and description.
     */
    public static class LifeItem implements Serializable {
        private int id;
        private List<String> imgs;
        private String title;
        private String cname;
        private String address;

        public int getId() {
            return id;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getTitle() {
            return title;
        }

        public String getCname() {
            return cname;
        }

        public String getAddress() {
            return address;
        }
    }
}
