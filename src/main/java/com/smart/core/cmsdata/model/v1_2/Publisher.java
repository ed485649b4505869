/*
 * Response bean whose data, PublisherInfo, holds a publisher's id, name, logo, subject and des. It
 * also has three counts (publishs, fans, diggs), the follow flag and a list of Lmlist rows. follow
 * is the only PublisherInfo value with a setter, so it alone can be changed after filling.
 */
package com.smart.core.cmsdata.model.v1_2;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

/** Publisher profile with its columns (lmlist); follow is 1 when the user follows it. */
public class Publisher extends BaseInfo {
    private PublisherInfo data;

    public PublisherInfo getData() {
        return data;
    }

    public static class PublisherInfo {
        private int id;
        private String name;
        private String logo;
        private int follow;
        private int publishs;
        private int fans;
        private int diggs;
        /**
         * subject is a plain string here, not a nested object.
         */
        private String subject;
        private String des;
        private List<Lmlist> lmlist;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getPublishs() {
            return publishs;
        }

        public int getFans() {
            return fans;
        }

        public int getDiggs() {
            return diggs;
        }

        public String getSubject() {
            return subject;
        }

        public String getDes() {
            return des;
        }

        public List<Lmlist> getLmlist() {
            return lmlist;
        }
    }

    /**
     * Lmlist has a default constructor and setters for both id and name, so rows can also be built
     * by hand, for example to add an entry the fetched list does not contain.
     */
    public static class Lmlist {
        private int id;
        private String name;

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
    }
}
