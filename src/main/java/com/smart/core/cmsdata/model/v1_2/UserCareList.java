/*
 * Response bean whose data is a list of UserCareInfo rows with the same four fields as
 * FansInfoList.FansInfo: id, uid, username and userface. The two are separate classes, so code
 * written for one row type can't accept the other without copying the values.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Users the current user follows. */
public class UserCareList extends BaseInfo {
    private List<UserCareInfo> data;

    public List<UserCareInfo> getData() {
        return data;
    }

    public static class UserCareInfo {
        private int id;
        private int uid;
        private String username;
        private String userface;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getUserface() {
            return userface;
        }
    }
}
