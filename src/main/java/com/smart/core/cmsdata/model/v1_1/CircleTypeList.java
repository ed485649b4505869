/*
 * Response listing CircleType entries, each an id, name, ctype and cancomment that can all be
 * written.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class CircleTypeList extends BaseInfo {
    private List<CircleType> data;

    public List<CircleType> getData() {
        return data;
    }

    /**
     * Unlike most nested models here, CircleType has a setter for every field, so it can also be
     * built and filled in by hand rather than only received.
     */
    public static class CircleType implements Serializable {
        private int id;
        private String name;
        private int ctype;
        private int cancomment;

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

        public int getCtype() {
            return ctype;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setCancomment(int cancomment) {
            this.cancomment = cancomment;
        }
    }
}
