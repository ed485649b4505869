/*
 * Retrofit endpoints under help/. The read calls are GETs with the params map as the query string.
 * Publishing is a form-encoded POST whose string map becomes the request body.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemClassList;
import com.smart.core.cmsdata.model.v1_1.ProblemDetail;
import com.smart.core.cmsdata.model.v1_1.ProblemList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Help requests: classes, lists, follows, publishing. */
public interface MyHelpService {
    @GET("help/getclasslist")
    Observable<ProblemClassList> getclasslist(@QueryMap HashMap<String, Object> params);
    /**
     * gethelpinfolist and gethelpinfomore share ProblemList, so a further page can be added to the
     * first.
     */
    @GET("help/gethelpinfolist")
    Observable<ProblemList> gethelpinfolist(@QueryMap HashMap<String, Object> params);
    @GET("help/gethelpinfomore")
    Observable<ProblemList> gethelpinfomore(@QueryMap HashMap<String, Object> params);
    @GET("help/gethelpinfo")
    Observable<ProblemDetail> gethelpinfo(@QueryMap HashMap<String, Object> params);
    /**
     * followhelp changes state but is a GET, so its parameters appear in the URL.
     */
    @GET("help/followhelp")
    Observable<BaseInfo> followhelp(@QueryMap HashMap<String, Object> params);
    @FormUrlEncoded @POST("help/publishhelp")
    Observable<BaseInfo> publishhelp(@FieldMap Map<String, String> params);
}
