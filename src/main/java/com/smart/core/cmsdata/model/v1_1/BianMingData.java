/*
 * Response whose data is a list of groups, each pairing one ColInfo module with the ColInfo items
 * listed under it.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class BianMingData extends BaseInfo {
    private List<BianMingInfo> data;

    /**
     * Returns the stored list itself, or null if none was filled in.
     */
    public List<BianMingInfo> getData() {
        return data;
    }

    public static class BianMingInfo implements Serializable {
        private List<ColInfoList.ColInfo> items;
        private ColInfoList.ColInfo module;

        public List<ColInfoList.ColInfo> getItems() {
            return items;
        }

        public ColInfoList.ColInfo getModule() {
            return module;
        }
    }
}
