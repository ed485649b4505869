/*
 * Response model for a user's exam record. Besides what BaseInfo carries, its data holds the exam
 * id, the start and end times as longs, the counts of correct and wrong answers, and a list of
 * per-item entries. Each entry gives an order id, a subject id and an integer result. The nested
 * classes only hold values, with a getter and setter for each field.
 */
package com.smart.core.QAsystem;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class Userexamdetails extends BaseInfo {
    private Examdetails data;

    public Examdetails getData() {
        return data;
    }

    public void setData(Examdetails data) {
        this.data = data;
    }

    /**
     * Examdetails is a non-static inner class, so building one in code needs an enclosing
     * Userexamdetails instance.
     */
    public class Examdetails{
        private int examid;
        private long endtime;
        private long starttime;
        private int corrects;
        private int errors;
        /**
         * Holds one Details entry per item, in whatever order the list was filled; orderid within
         * each entry carries the position explicitly.
         */
        private List<Details> details;

        public int getExamid() {
            return examid;
        }

        public long getEndtime() {
            return endtime;
        }

        public long getStarttime() {
            return starttime;
        }

        public int getCorrects() {
            return corrects;
        }

        public int getErrors() {
            return errors;
        }

        public List<Details> getDetails() {
            return details;
        }

        public void setExamid(int examid) {
            this.examid = examid;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public void setCorrects(int corrects) {
            this.corrects = corrects;
        }

        public void setErrors(int errors) {
            this.errors = errors;
        }

        public void setDetails(List<Details> details) {
            this.details = details;
        }
    }

    /**
     * Details is also a non-static inner class, tied to an enclosing Userexamdetails rather than
     * to Examdetails, even though Examdetails lists it.
     */
    public class Details {
        private int orderid;
        private int subjectid;
        private int result;

        public int getOrderid() {
            return orderid;
        }

        public int getSubjectid() {
            return subjectid;
        }

        public int getResult() {
            return result;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public void setSubjectid(int subjectid) {
            this.subjectid = subjectid;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
