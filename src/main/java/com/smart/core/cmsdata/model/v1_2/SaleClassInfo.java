/*
 * Models a two-level class tree: the BaseInfo response holds a list of SaleClass entries, and each
 * SaleClass holds its own list of Subclass entries made of subid and subname. Nothing checks that
 * ids are unique or that lists are non-null.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class SaleClassInfo extends BaseInfo{

    /**
     * Inner class of SaleClassInfo, not of SaleClass, so one outer instance can create the
     * Subclass objects for every class.
     */
    public class Subclass {
        private int subid;
        private String subname;

        public int getSubid() {
            return subid;
        }

        public String getSubname() {
            return subname;
        }

        public void setSubid(int subid) {
            this.subid = subid;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }
    }

    public class SaleClass {
        private int id;
        private String name,logo;
        /**
         * Null until set, so code walking the tree must handle a SaleClass that has no subclass
         * list as well as one whose list is empty.
         */
        private List<Subclass> subclass;

        public int getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public List<Subclass> getSubclass() {
            return subclass;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubclass(List<Subclass> subclass) {
            this.subclass = subclass;
        }
    }

    private List<SaleClass> data;

    public List<SaleClass> getData() {
        return data;
    }

    public void setData(List<SaleClass> data) {
        this.data = data;
    }
}
