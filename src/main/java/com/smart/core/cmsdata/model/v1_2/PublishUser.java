/*
 * Response bean whose data, PublishUserinfo, holds a name, a userface and three ints: follow,
 * follows and fans. Only follow has a setter, so a caller can change it in place, for example from
 * 1 to 0. follows and fans keep the counts they were filled with.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/** Profile of a user as seen by another; follow is 1 when the viewer follows them. */
public class PublishUser extends BaseInfo {
    private PublishUserinfo data;

    public PublishUserinfo getData() {
        return data;
    }

    public static class PublishUserinfo {
        private String name;
        private String userface;
        private int follow;
        private int follows;
        private int fans;

        public String getName() {
            return name;
        }

        public String getUserface() {
            return userface;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getFollows() {
            return follows;
        }

        public int getFans() {
            return fans;
        }
    }
}
