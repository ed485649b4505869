/*
 * Response bean whose data is a list of MyConsultList rows: an int id, the consult text and two
 * ints, status and type. An absent status reads 0, which is not the answered value.
 */
package com.smart.core.consult.consultbean;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** The user's own consultations; status 1 = answered. */
public class MyConsultListBean extends BaseInfo {
    private List<MyConsultList> data;

    public List<MyConsultList> getData() {
        return data;
    }

    public static class MyConsultList {
        private int id;
        private String consult;
        private int status;
        private int type;

        public int getId() {
            return id;
        }

        public String getConsult() {
            return consult;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }
    }
}
