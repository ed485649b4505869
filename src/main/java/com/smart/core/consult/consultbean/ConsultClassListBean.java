/*
 * Response bean whose data is a list of ConsultClassList rows, each an int id and a name. Unlike
 * CareClasslist.CareClass, these rows have no setters, so they are read exactly as filled.
 */
package com.smart.core.consult.consultbean;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Consultation classes (the tabs of the consult screen). */
public class ConsultClassListBean extends BaseInfo {
    private List<ConsultClassList> data;

    public List<ConsultClassList> getData() {
        return data;
    }

    public static class ConsultClassList {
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
