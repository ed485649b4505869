package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class CollectList extends BaseInfo {
    private List<Collect> data;

    public List<Collect> getData() {
        return data;
    }

    public static class Collect implements Serializable {
        private int targetid;
        private int typeid;
        private String title;

        public int getTargetid() {
            return targetid;
        }

        public int getTypeid() {
            return typeid;
        }

        public String getTitle() {
            return title;
        }
    }
}
