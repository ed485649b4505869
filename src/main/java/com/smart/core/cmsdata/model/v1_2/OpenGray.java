/*
 * Response bean whose data, GrayInfo, carries one int isopen. When the field is absent it reads 0,
 * which falls into the normal case.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/** Display mode switch: isopen 1 grey, 2 red, else normal. */
public class OpenGray extends BaseInfo {
    private GrayInfo data;

    public GrayInfo getData() {
        return data;
    }

    public static class GrayInfo {
        private int isopen;

        public int getIsopen() {
            return isopen;
        }
    }
}
