/*
 * Response bean whose data is a list of Subject rows: an int id, title, des, img and a long time.
 * The fields have getters only, so a row is read exactly as filled, and time as a long can hold
 * values beyond the int range.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class SubjectContent extends BaseInfo {
    private List<Subject> data;

    public List<Subject> getData() {
        return data;
    }

    public static class Subject implements Serializable {
        private int id;
        private String title;
        private String des;
        private String img;
        private long time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getImg() {
            return img;
        }

        public long getTime() {
            return time;
        }
    }
}
