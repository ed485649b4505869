/*
 * Holds the server's reply that lists a user's exams: BaseInfo carries the fields every reply
 * shares, and data holds one MyExam per exam. The classes have only getters, so their values are
 * read here and never changed.
 */
package com.smart.core.QAsystem;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Exams the user has taken, with their scores. */
public class MyExamlist extends BaseInfo {
    /**
     * Has no initializer, so it stays null until it is filled; callers must handle null as well as
     * an empty list.
     */
    private List<MyExam> data;

    public List<MyExam> getData() {
        return data;
    }

    public static class MyExam {
        private int id;
        private String name;
        private String defaultpic;
        /**
         * The counts of questions, of right answers and of wrong answers; nothing here makes
         * corrects plus errors add up to subjectnum.
         */
        private int subjectnum;
        private int corrects;
        private int errors;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        public int getSubjectnum() {
            return subjectnum;
        }

        public int getCorrects() {
            return corrects;
        }

        public int getErrors() {
            return errors;
        }
    }
}
