/*
 * Holds the town list response: a list of towns, each with a name and a list of village names,
 * plus the status and message read through BaseInfo.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Towns with their village names. */
public class XWMGettownlist extends BaseInfo {
    private List<Town> data;

    public List<Town> getData() {
        return data;
    }

    public static class Town {
        private String name;
        private List<String> village;

        public String getName() {
            return name;
        }

        public List<String> getVillage() {
            return village;
        }
    }
}
