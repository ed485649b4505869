/*
 * Response model for a single phone directory entry. It has the status fields of BaseInfo plus one
 * data object that holds the entry's name, icon, description and phone numbers. It exposes getters
 * only.
 */
package com.smart.core.numberingdirectory;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** One phone directory entry. */
public class NumberDetailsBean extends BaseInfo {
    private NumberDetails data;

    public NumberDetails getData() {
        return data;
    }

    /**
     * The entry itself. Unlike NumberList it has a description and no id.
     */
    public static class NumberDetails {
        private String name;
        private String icon;
        private String description;
        private List<String> phones;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getPhones() {
            return phones;
        }
    }
}
