/*
 * Response bean whose data is a list of PublisherData rows, each an int id plus name, logo and
 * description strings. Unlike Publisher.PublisherInfo, a row has no follow flag or counts, and
 * none of its values can be set.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Publishers the user follows. */
public class PublisherList extends BaseInfo {
    private List<PublisherData> data;

    public List<PublisherData> getData() {
        return data;
    }

    public static class PublisherData {
        private int id;
        private String name;
        private String logo;
        private String description;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getDescription() {
            return description;
        }
    }
}
