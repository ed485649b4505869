/*
 * Response whose data is a Credit holding one int integral, 0 if absent.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class MyCreditRecord extends BaseInfo {
    private Credit data;

    public Credit getData() {
        return data;
    }

    public static class Credit implements Serializable {
        private int integral;

        public int getIntegral() {
            return integral;
        }
    }
}
