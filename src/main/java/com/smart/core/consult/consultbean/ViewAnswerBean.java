/*
 * Response bean whose data, ViewAnswer, adds answeruname, answeruface and answertime to the
 * consult and answer pair that AsksysBean holds. The two classes are separate, so each has its own
 * getters. answertime is a long, and turning it into milliseconds takes answertime * 1000, for
 * example 1600000000 to 1600000000000.
 */
package com.smart.core.consult.consultbean;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/** A consultation with its answer and who answered it (answertime in seconds). */
public class ViewAnswerBean extends BaseInfo {
    private ViewAnswer data;

    public ViewAnswer getData() {
        return data;
    }

    public static class ViewAnswer {
        private String consult;
        private String answer;
        private String answeruname;
        private String answeruface;
        private long answertime;

        public String getConsult() {
            return consult;
        }

        public String getAnswer() {
            return answer;
        }

        public String getAnsweruname() {
            return answeruname;
        }

        public String getAnsweruface() {
            return answeruface;
        }

        public long getAnswertime() {
            return answertime;
        }
    }
}
