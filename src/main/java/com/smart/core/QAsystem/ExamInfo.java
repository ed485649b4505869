package com.smart.core.QAsystem;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/**
 * A response model that wraps one exam's details in its data field: id, name, picture URL, details
 * text, subjectnum, limittime, addtime, endtime, status and selfexam, added to the fields
 * inherited from BaseInfo. The model only stores values; it does no checks or conversion, so any
 * value from the response is kept as is.
 */
public class ExamInfo extends BaseInfo{

    /**
     * Null until it is set or filled from a response; callers must check it before reading any
     * detail.
     */
    private ExamInfoData data;

    public ExamInfoData getData() {
        return data;
    }

    public void setData(ExamInfoData data) {
        this.data = data;
    }

    /**
     * An inner non-static class, so each ExamInfoData belongs to an enclosing ExamInfo instance.
     */
    public class ExamInfoData {
        private int id;
        private String name;
        private String defaultpic;
        private String details;
        private int subjectnum;
        private int limittime;
        /**
         * addtime and endtime are long, while the counts and flags are int.
         */
        private long addtime;
        private long endtime;
        /**
         * status and selfexam are plain ints; no range or meaning is enforced here.
         */
        private int status;
        private int selfexam;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        public void setDefaultpic(String defaultpic) {
            this.defaultpic = defaultpic;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public int getSubjectnum() {
            return subjectnum;
        }

        public void setSubjectnum(int subjectnum) {
            this.subjectnum = subjectnum;
        }

        public int getLimittime() {
            return limittime;
        }

        public void setLimittime(int limittime) {
            this.limittime = limittime;
        }

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSelfexam() {
            return selfexam;
        }

        public void setSelfexam(int selfexam) {
            this.selfexam = selfexam;
        }
    }
}
