/*
 * Carries one pushed message as five String fields with plain accessors. Unlike the other types
 * here, it does not extend BaseInfo. It implements Serializable, and since every field is a
 * String, a whole instance can go through Java object serialization.
 */
package com.smart.core.cmsdata.model.v1_2;

import java.io.Serializable;

public class PushNews implements Serializable{

    private String mtype,title,value,messageid;
    private String ctype;

    public String getCtype() {
        return ctype;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getMtype() {
        return mtype;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
