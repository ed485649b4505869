/*
 * Retrofit endpoint definitions for interactive events; each call returns an Observable that makes
 * the request when subscribed. The reads send their parameters as query strings, while sendComment
 * posts them as a form body.
 */
package com.smart.core.interactive;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Interactive (text-and-picture live) events: event info, live content, comments, related items. */
public interface InteractiveService {
    @GET("interactive/gettwzbone")
    Observable<InteractiveInfo> getTwzbOne(@QueryMap HashMap<String, Object> params);
    @GET("interactive/getcontent")
    Observable<LiveItemList> getContent(@QueryMap HashMap<String, Object> params);
    @GET("interactive/getcomment")
    Observable<InteractiveCommentList> getComment(@QueryMap HashMap<String, Object> params);
    @GET("interactive/getrelative")
    Observable<RelativeItemList> getRelative(@QueryMap HashMap<String, Object> params);
    /**
     * FormUrlEncoded is required with FieldMap; each map entry becomes one form field.
     */
    @FormUrlEncoded @POST("interactive/sendcomment")
    Observable<BaseInfo> sendComment(@FieldMap Map<String, String> params);
}
