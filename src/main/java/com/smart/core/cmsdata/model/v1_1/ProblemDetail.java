/*
 * Holds one ProblemList.ProblemInfo as its data rather than a list.
 */
package com.smart.core.cmsdata.model.v1_1;

/** One help request (help/gethelpinfo). */
public class ProblemDetail extends BaseInfo {
    private ProblemList.ProblemInfo data;

    public ProblemList.ProblemInfo getData() {
        return data;
    }
}
