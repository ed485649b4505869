/*
 * Response listing ProblemClass entries, each a read-only int id and String name; ProblemInfo
 * holds a classid and a classname of the same types.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class ProblemClassList extends BaseInfo {
    private List<ProblemClass> data;

    public List<ProblemClass> getData() {
        return data;
    }

    public static class ProblemClass implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
