/*
 * Token reply carrying errcode, errmsg, access_token and openid. It extends nothing, unlike the
 * BaseInfo beans, and errcode is an Integer, so it is null rather than 0 when missing.
 */
package com.smart.core.cmsdata.model.v1_1;

public class WeiXinToken {
    private Integer errcode;
    private String errmsg;
    private String access_token;
    private String openid;

    public Integer getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
