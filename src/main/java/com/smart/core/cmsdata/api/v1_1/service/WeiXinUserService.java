/*
 * One GET to userinfo; access_token and openid are sent as query parameters, and a null argument
 * is left out of the URL.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.WeiXinUserinfor;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/** WeChat user profile for an access token. */
public interface WeiXinUserService {
    @GET("userinfo")
    Observable<WeiXinUserinfor> getuserinfor(@Query("access_token") String access_token, @Query("openid") String openid);
}
