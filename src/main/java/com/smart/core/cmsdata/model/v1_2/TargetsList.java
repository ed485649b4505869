/*
 * Data is a list of Mysupportinfo.Targets, status included, so each row reads like one Targets
 * there.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** A helper's targets. */
public class TargetsList extends BaseInfo {
    private List<Mysupportinfo.Targets> data;

    public List<Mysupportinfo.Targets> getData() {
        return data;
    }
}
