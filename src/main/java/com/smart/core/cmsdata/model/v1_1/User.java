/*
 * Response bean whose data is a UserInfo made of string account and profile values plus one int,
 * ismobilerz. Unlike most beans in this package, UserInfo has setters for most fields, so a caller
 * can edit a filled object in place. Only name, userface and agent lack setters, so they keep the
 * values they were filled with.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class User extends BaseInfo {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    /**
     * Serializable, so an edited UserInfo can be stored or passed whole with all of its fields at
     * once.
     */
    public static class UserInfo implements Serializable {
        private String uid;
        private String sid;
        private String pwd;
        private String nick;
        private String name;
        private String userface;
        private int ismobilerz;
        private String mobile;
        private String agent;
        private String sex;
        private String mail;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getName() {
            return name;
        }

        public String getUserface() {
            return userface;
        }

        public int getIsmobilerz() {
            return ismobilerz;
        }

        /**
         * ismobilerz is an int rather than a boolean, so an unset value reads as 0.
         */
        public void setIsmobilerz(int ismobilerz) {
            this.ismobilerz = ismobilerz;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAgent() {
            return agent;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }
    }
}
