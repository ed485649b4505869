/*
 * Response to the bind request. It adds a data object, holding the user info id and a bind flag,
 * to what BaseInfo carries; UserBindActivity reads getStatus, getMessage and data's userinfoid.
 */
package com.smart.core.QAsystem;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

public class UserBindInfo extends BaseInfo {

    private BindInfo data;

    public BindInfo getData() {
        return data;
    }

    /**
     * BindInfo is a non-static inner class, so each instance refers to an enclosing UserBindInfo.
     */
    public class BindInfo {
        private int userinfoid;
        private int hasbind;

        public int getUserinfoid() {
            return userinfoid;
        }

        public int getHasbind() {
            return hasbind;
        }

        public void setUserinfoid(int userinfoid) {
            this.userinfoid = userinfoid;
        }

        public void setHasbind(int hasbind) {
            this.hasbind = hasbind;
        }
    }

    public void setData(BindInfo data) {
        this.data = data;
    }
}
