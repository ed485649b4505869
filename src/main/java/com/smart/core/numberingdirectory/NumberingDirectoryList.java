/*
 * Response model for the directory classes. It has the status fields of BaseInfo plus a list of
 * classes, each with an id, a name and an icon but no phone numbers.
 */
package com.smart.core.numberingdirectory;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Phone directory classes. */
public class NumberingDirectoryList extends BaseInfo {
    private List<DirectoryList> data;

    public List<DirectoryList> getData() {
        return data;
    }

    public static class DirectoryList {
        private int id;
        private String name;
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
