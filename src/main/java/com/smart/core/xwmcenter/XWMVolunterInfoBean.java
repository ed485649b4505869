/*
 * Reply body for the user's volunteer record: BaseInfo's common fields plus data, which holds
 * personal details and a list of services. Each service carries only a name. No field has a
 * setter, and any field may be null when the reply leaves it out.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** The user's volunteer record. */
public class XWMVolunterInfoBean extends BaseInfo {
    /**
     * Null when the reply has no data object.
     */
    private VolunteerInfo data;

    public VolunteerInfo getData() {
        return data;
    }

    public static class VolunteerInfo {
        private String name;
        private String sex;
        private String mobile;
        private String address;
        private String orgname;
        private String cyzk;
        private String zzmm;
        private String xl;
        /**
         * May be null or empty. Callers iterating it must check first.
         */
        private List<Service> services;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getOrgname() {
            return orgname;
        }

        public String getCyzk() {
            return cyzk;
        }

        public String getZzmm() {
            return zzmm;
        }

        public String getXl() {
            return xl;
        }

        public List<Service> getServices() {
            return services;
        }
    }

    public static class Service {
        private String name;

        public String getName() {
            return name;
        }
    }
}
