/*
 * Response bean whose data, Supportinfo, pairs one Support with a list of Targets. SupportList and
 * TargetsList use Support and Targets as their own row types, so adding or renaming a field here
 * changes those lists too. All values can be read but not set.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.io.Serializable;
import java.util.List;

/** A helper (support) with the targets bound to them; Support and Targets are shared by other beans. */
public class Mysupportinfo extends BaseInfo {
    private Supportinfo data;

    public Supportinfo getData() {
        return data;
    }

    /**
     * Supportinfo is not Serializable, although both of its parts are. The pair is read through
     * getSupport and getTargets, and either may return null when absent.
     */
    public static class Supportinfo {
        private Support support;
        private List<Targets> targets;

        public Support getSupport() {
            return support;
        }

        public List<Targets> getTargets() {
            return targets;
        }
    }

    /**
     * Serializable, so one Support can be passed whole. Its id is an int, while every other value,
     * sex included, is a string.
     */
    public static class Support implements Serializable {
        private int id;
        private String name;
        private String phone;
        private String photo;
        private String sex;
        private String zzmm;
        private String job;
        private String company;
        private String certcode;
        private String address;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSex() {
            return sex;
        }

        public String getZzmm() {
            return zzmm;
        }

        public String getJob() {
            return job;
        }

        public String getCompany() {
            return company;
        }

        public String getCertcode() {
            return certcode;
        }

        public String getAddress() {
            return address;
        }
    }

    /** status: 0 not linked, 1 bound, 2 waiting for confirmation. */
    public static class Targets implements Serializable {
        /**
         * Needreltargetinfo.Targetinfo repeats this targetid and the contact fields below, without
         * status, so a change to one class has to be mirrored in the other.
         */
        private int targetid;
        private String name;
        private String phone;
        private String photo;
        private String certcode;
        /**
         * Named addresss, as in Needreltargetinfo; getAddresss reads it under the same spelling.
         */
        private String addresss;
        private int status;

        public int getTargetid() {
            return targetid;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getCertcode() {
            return certcode;
        }

        public String getAddresss() {
            return addresss;
        }

        public int getStatus() {
            return status;
        }
    }
}
