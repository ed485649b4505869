/*
 * Response bean whose data is a list of CareClass tabs, each an int id and a name. CareClass has
 * setters and a default constructor, so a caller can build extra rows by hand and add them to the
 * fetched list.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Tabs of the "follow" page; the client adds its own entry with id -1. */
public class CareClasslist extends BaseInfo {
    private List<CareClass> data;

    public List<CareClass> getData() {
        return data;
    }

    public static class CareClass {
        private int id;
        private String name;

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
    }
}
