/*
 * Two GETs relative to the base URL this service is built with. The uid lookup parses into the
 * nested WeiboUser.Uid, and the profile call parses into WeiboUser itself.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.WeiboUser;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Weibo open API: the uid of a token and that user's profile. */
public interface WeiBoUserService {
    @GET("account/get_uid.json")
    Observable<WeiboUser.Uid> getweiboUid(@QueryMap HashMap<String, Object> params);
    @GET("users/show.json")
    Observable<WeiboUser> getweiboinfor(@QueryMap HashMap<String, Object> params);
}
