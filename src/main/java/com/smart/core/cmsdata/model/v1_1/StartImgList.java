/*
 * Response bean whose data is a list of StartImg rows, each holding only an img string, which can
 * be read but not set.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class StartImgList extends BaseInfo {
    private List<StartImg> data;

    public List<StartImg> getData() {
        return data;
    }

    public static class StartImg implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
