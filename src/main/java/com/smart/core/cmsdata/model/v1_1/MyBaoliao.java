/*
 * Response listing Baoliao entries, each holding its own list of Attachlist files.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class MyBaoliao extends BaseInfo {
    /**
     * Named list rather than data, unlike the other responses, so code reading this class calls
     * getList().
     */
    private List<Baoliao> list;

    public List<Baoliao> getList() {
        return list;
    }

    /**
     * Its message field is separate from the inherited BaseInfo message of the response.
     */
    public static class Baoliao implements Serializable {
        private int id;
        private String title;
        private String message;
        private String username;
        private long time;
        /**
         * Returned as stored, null when the entry has no attachment list.
         */
        private List<Attachlist> attachlist;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getUsername() {
            return username;
        }

        public long getTime() {
            return time;
        }

        public List<Attachlist> getAttachlist() {
            return attachlist;
        }
    }

    /**
     * Holds a filetype and a filepath as Strings, both read-only.
     */
    public static class Attachlist implements Serializable {
        private String filetype;
        private String filepath;

        public String getFiletype() {
            return filetype;
        }

        public String getFilepath() {
            return filepath;
        }
    }
}
