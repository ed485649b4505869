/*
 * Type returned by the getonesubjectanswerdetail call: the BaseInfo fields plus a data object
 * describing one question and the user's answer to it. QuestionResultData holds plain fields, each
 * with one getter and one setter. The lists are stored and returned as the same references, with
 * no copying.
 */
package com.smart.core.QAsystem;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class QuestionResult extends BaseInfo {
    /**
     * Null until it is set or filled from a response, so callers should check it before reading
     * the nested fields.
     */
    private  QuestionResultData data;

    public QuestionResultData getData() {
        return data;
    }

    public void setData(QuestionResultData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing QuestionResult object.
     */
    public class QuestionResultData{
        private long addtime;
        /**
         * answer, options and useranswer are string lists kept exactly as given, and each stays
         * null when it is never set.
         */
        private List<String> answer;
        private int examid;
        private String fileurl;
        private int id;
        private List<String> options;
        private String reuslt;
        private String title;
        private String type;
        private List<String> useranswer;

        public long getAddtime() {
            return addtime;
        }

        public List<String> getAnswer() {
            return answer;
        }

        public int getExamid() {
            return examid;
        }

        public String getFileurl() {
            return fileurl;
        }

        public int getId() {
            return id;
        }

        public List<String> getOptions() {
            return options;
        }

        public String getReuslt() {
            return reuslt;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public List<String> getUseranswer() {
            return useranswer;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setAnswer(List<String> answer) {
            this.answer = answer;
        }

        public void setExamid(int examid) {
            this.examid = examid;
        }

        public void setFileurl(String fileurl) {
            this.fileurl = fileurl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public void setReuslt(String reuslt) {
            this.reuslt = reuslt;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through
         * getUseranswer.
         */
        public void setUseranswer(List<String> useranswer) {
            this.useranswer = useranswer;
        }
    }
}
