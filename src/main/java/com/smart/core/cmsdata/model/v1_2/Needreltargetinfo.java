/*
 * Response bean whose data is one Targetinfo. It holds the target's own values, then the asking
 * user's uid, username, nickname and userface, and a long bindtime. The target part matches
 * Mysupportinfo.Targets minus status, but it is a separate class, so a Targetinfo can't be used
 * where a Targets is expected.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/** A target waiting for its helper to confirm, with the user who asked (uid 0 = none). */
public class Needreltargetinfo extends BaseInfo {
    private Targetinfo data;

    public Targetinfo getData() {
        return data;
    }

    public static class Targetinfo {
        private int targetid;
        private String name;
        private String phone;
        private String photo;
        private String certcode;
        private String addresss;
        /**
         * An int, so an absent uid also reads 0, which falls into the same case as no user.
         */
        private int uid;
        private String username;
        private String nickname;
        private String userface;
        /**
         * A long, like the other time values in this package.
         */
        private long bindtime;

        public int getTargetid() {
            return targetid;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getCertcode() {
            return certcode;
        }

        public String getAddresss() {
            return addresss;
        }

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserface() {
            return userface;
        }

        public long getBindtime() {
            return bindtime;
        }
    }
}
