/*
 * Read-only user profile of three strings, nickname, headimgurl and openid; it extends no base
 * class.
 */
package com.smart.core.cmsdata.model.v1_1;

public class WeiXinUserinfor {
    private String nickname;
    private String headimgurl;
    private String openid;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getOpenid() {
        return openid;
    }
}
