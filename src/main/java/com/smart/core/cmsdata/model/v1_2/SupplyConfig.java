/*
 * Holds a BaseInfo response whose data is a Config with two String lists, qualitys and units. Both
 * stay null until set and are returned as the same list objects that were stored.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class SupplyConfig extends BaseInfo{

   public class Config{

        private List<String> qualitys,units;

        public List<String> getQualitys() {
            return qualitys;
        }

        public List<String> getUnits() {
            return units;
        }

        public void setQualitys(List<String> qualitys) {
            this.qualitys = qualitys;
        }

        public void setUnits(List<String> units) {
            this.units = units;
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
