/*
 * Response whose data is a plain list of ColInfo columns.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class MuseumModule extends BaseInfo {
    private List<ColInfoList.ColInfo> data;

    public List<ColInfoList.ColInfo> getData() {
        return data;
    }
}
