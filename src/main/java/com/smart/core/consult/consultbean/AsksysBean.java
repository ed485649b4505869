/*
 * Response bean whose data, Asksys, holds two read-only strings, consult and answer. Nothing sets
 * a default, so both are null when absent.
 */
package com.smart.core.consult.consultbean;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/** One public consultation with its answer. */
public class AsksysBean extends BaseInfo {
    private Asksys data;

    public Asksys getData() {
        return data;
    }

    public static class Asksys {
        private String consult;
        private String answer;

        public String getConsult() {
            return consult;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
