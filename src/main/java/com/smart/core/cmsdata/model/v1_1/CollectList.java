/*
 * Response listing Collect entries, each a read-only targetid, typeid, title and mtype.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class CollectList extends BaseInfo {
    private List<Collect> data;

    public List<Collect> getData() {
        return data;
    }

    /**
     * No field has a setter, so a Collect keeps the values it was filled with; the ints read 0 and
     * title reads null when absent.
     */
    public static class Collect implements Serializable {
        private int targetid;
        private int typeid;
        private String title;
        private int mtype;

        public int getTargetid() {
            return targetid;
        }

        public int getTypeid() {
            return typeid;
        }

        public String getTitle() {
            return title;
        }

        /** The kind of article (1 video, 2 audio, else text), the type NewsUtil.showCollect opens it by. */
        public int getMtype() {
            return mtype;
        }
    }
}
