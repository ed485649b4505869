/*
 * Response bean whose data is a list of ConsultList rows, each an int id and the consult text; the
 * answer is not part of a row.
 */
package com.smart.core.consult.consultbean;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Answered consultations of one class. */
public class ConsultListBean extends BaseInfo {
    private List<ConsultList> data;

    public List<ConsultList> getData() {
        return data;
    }

    public static class ConsultList {
        private int id;
        private String consult;

        public int getId() {
            return id;
        }

        public String getConsult() {
            return consult;
        }
    }
}
