/*
 * Retrofit endpoints under recommend/. The three list calls (getlist, getmore, getmylist) share
 * RecommendList, and getdetail returns one RecommendDetail. submit posts its string map as form
 * fields and reads the common BaseInfo.
 */
package com.smart.core.cmsdata.api.v1_2.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_2.RecommendDetail;
import com.smart.core.cmsdata.model.v1_2.RecommendList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Readers' recommendations: lists, detail, own list, submitting. */
public interface RecommendService {
    @GET("recommend/getlist")
    Observable<RecommendList> getlist(@QueryMap HashMap<String, Object> params);
    /**
     * getmore returns the same model as getlist, so its items can be appended to the first page.
     */
    @GET("recommend/getmore")
    Observable<RecommendList> getmore(@QueryMap HashMap<String, Object> params);
    @GET("recommend/getdetail")
    Observable<RecommendDetail> getdetail(@QueryMap HashMap<String, Object> params);
    @GET("recommend/getmylist")
    Observable<RecommendList> getmylist(@QueryMap HashMap<String, Object> params);
    @FormUrlEncoded @POST("recommend/submit")
    Observable<BaseInfo> submit(@FieldMap Map<String, String> params);
}
