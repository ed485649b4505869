/*
 * Retrofit GET endpoints under live/ for channel lists, share reporting and programme schedules.
 * Each params map is sent as query parameters, and the response is parsed into the returned model.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Live video and radio channels. */
public interface LiveServive {
    @GET("live/getlist")
    Observable<LiveList> getList(@QueryMap HashMap<String, Object> params);
    /**
     * sharelive reads only the common BaseInfo result.
     */
    @GET("live/sharelive")
    Observable<BaseInfo> sharelive(@QueryMap HashMap<String, Object> params);
    /** The programmes of channel id on one day (yyyy-MM-dd). */
    @GET("live/getprogramlist")
    Observable<ProgramInfoList> getprogramlist(@QueryMap HashMap<String, Object> params);
}
