/*
 * Read-only user profile with a long id, name and profile_image_url that extends nothing. The
 * nested Uid is a separate Serializable holder of one uid string.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class WeiboUser {
    private long id;
    private String name;
    private String profile_image_url;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public static class Uid implements Serializable {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
