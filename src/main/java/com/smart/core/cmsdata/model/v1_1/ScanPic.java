/*
 * Response bean for a list of pictures: data wraps ScanData, whose items list holds Items rows
 * made of an img string and an intro string. Reading a row takes two steps, getData then getItems,
 * and either may return null because neither field has an initial value.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class ScanPic extends BaseInfo {
    private ScanData data;

    public ScanData getData() {
        return data;
    }

    public static class ScanData implements Serializable {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }
    }

    public static class Items implements Serializable {
        private String img;
        private String intro;

        public String getImg() {
            return img;
        }

        public String getIntro() {
            return intro;
        }
    }
}
