/*
 * Wraps one RecommendList.Recommend as data, so any change to that row class changes this bean as
 * well.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/** One recommendation; same fields as a RecommendList row. */
public class RecommendDetail extends BaseInfo {
    private RecommendList.Recommend data;

    public RecommendList.Recommend getData() {
        return data;
    }
}
