/*
 * Response bean whose data is a single string, read through getData.
 */
package com.smart.core.cmsdata.model.v1_1;

public class Token extends BaseInfo {
    private String data;

    public String getData() {
        return data;
    }
}
