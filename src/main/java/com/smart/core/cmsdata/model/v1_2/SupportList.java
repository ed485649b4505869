/*
 * Data is a list of Mysupportinfo.Support, so each row has the same fields as the single Support
 * there.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Helpers found by a search. */
public class SupportList extends BaseInfo {
    private List<Mysupportinfo.Support> data;

    public List<Mysupportinfo.Support> getData() {
        return data;
    }
}
