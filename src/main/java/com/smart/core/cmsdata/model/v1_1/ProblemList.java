/*
 * Response listing ProblemInfo entries; ProblemDetail reuses ProblemInfo for a single entry. Only
 * isfollow, follows and show can be changed after an entry is filled, the rest are read-only.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class ProblemList extends BaseInfo {
    private List<ProblemInfo> data;

    public List<ProblemInfo> getData() {
        return data;
    }

    /**
     * Serializable so single entries and lists can be written out with standard Java serialization
     * along with the response.
     */
    public static class ProblemInfo implements Serializable {
        private int id;
        private int classid;
        /**
         * imgs and mediaurl are separate fields; either may be null, and getImgs returns the
         * stored list itself.
         */
        private List<String> imgs;
        private String mediaurl;
        private String userface;
        /**
         * finish and isself are ints, not booleans, so they hold whatever number was received and
         * read as 0 when absent.
         */
        private int finish;
        private int isfollow;
        private int follows;
        private int isself;
        private String username;
        private long time;
        private String classname;
        private String content;
        private String show;

        public int getId() {
            return id;
        }

        public int getClassid() {
            return classid;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public String getUserface() {
            return userface;
        }

        public int getFinish() {
            return finish;
        }

        public int getIsfollow() {
            return isfollow;
        }

        /**
         * setIsfollow and setFollows are separate, so changing one leaves the other as it was.
         */
        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }

        public int getFollows() {
            return follows;
        }

        public void setFollows(int follows) {
            this.follows = follows;
        }

        public int getIsself() {
            return isself;
        }

        public String getUsername() {
            return username;
        }

        public long getTime() {
            return time;
        }

        public String getClassname() {
            return classname;
        }

        public String getContent() {
            return content;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }
    }
}
