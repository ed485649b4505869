/*
 * Response whose data is an Isopen holding one int isopen, read-only and 0 when absent.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class Openvc extends BaseInfo {
    private Isopen data;

    public Isopen getData() {
        return data;
    }

    public static class Isopen implements Serializable {
        private int isopen;

        public int getIsopen() {
            return isopen;
        }
    }
}
