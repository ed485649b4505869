/*
 * Response model for the entries of one directory class. It has the status fields of BaseInfo plus
 * a list of entries, each with an id, name, icon and phone numbers.
 */
package com.smart.core.numberingdirectory;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Phone directory entries of one class. */
public class NumberListBean extends BaseInfo {
    private List<NumberList> data;

    public List<NumberList> getData() {
        return data;
    }

    /**
     * One entry of the list. Its id is what NumberDetails lacks, and it lacks NumberDetails'
     * description.
     */
    public static class NumberList {
        private int id;
        private String name;
        private String icon;
        private List<String> phones;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public List<String> getPhones() {
            return phones;
        }
    }
}
