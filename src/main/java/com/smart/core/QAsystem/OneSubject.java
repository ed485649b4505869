/*
 * Holds the server's reply for one exam question. BaseInfo carries the fields every reply shares,
 * and data holds the question itself, with its title, an optional file address, the answer choices
 * and the time left. Its values are only read through getters.
 */
package com.smart.core.QAsystem;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** One exam question; type is matched against the QA_* type strings, datitime is seconds left. */
public class OneSubject extends BaseInfo {
    private OneSubjectInfo data;

    public OneSubjectInfo getData() {
        return data;
    }

    public static class OneSubjectInfo {
        private int id;
        private int num;
        private String type;
        private String title;
        private String fileurl;
        /**
         * Has no initializer, so it is null when the reply carries no options; check for null
         * before iterating.
         */
        private List<String> options;
        private long datitime;

        public int getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getFileurl() {
            return fileurl;
        }

        public List<String> getOptions() {
            return options;
        }

        public long getDatitime() {
            return datitime;
        }
    }
}
