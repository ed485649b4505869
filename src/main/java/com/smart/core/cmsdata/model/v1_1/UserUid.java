/*
 * Response bean whose data wraps one Uid holding a uid string; reading it takes getData and then
 * getUid.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class UserUid extends BaseInfo {
    private Uid data;

    public Uid getData() {
        return data;
    }

    public static class Uid implements Serializable {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
