/*
 * Response bean whose data holds one RegistInfo with a sid string and two ints, bfpr and fpr.
 * There are no setters or constructors, so every value keeps what the object was filled with.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class Register extends BaseInfo {
    private RegistInfo data;

    public RegistInfo getData() {
        return data;
    }

    public static class RegistInfo implements Serializable {
        private String sid;
        private int bfpr;
        private int fpr;

        public String getSid() {
            return sid;
        }

        public int getBfpr() {
            return bfpr;
        }

        public int getFpr() {
            return fpr;
        }
    }
}
