/*
 * Holds a BaseInfo response whose data is a Config with a description and a list of mobiles. Both
 * start as null and are returned exactly as set, so an empty list and an unset one stay
 * distinguishable.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class SupportConfig extends BaseInfo{

    public class Config{

        private String description;
        private List<String> mobiles;

        public String getDescription() {
            return description;
        }

        public List<String> getMobiles() {
            return mobiles;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMobiles(List<String> mobiles) {
            this.mobiles = mobiles;
        }
    }

    private Config data;

    public Config getData() {
        return data;
    }

    public void setData(Config data) {
        this.data = data;
    }
}
