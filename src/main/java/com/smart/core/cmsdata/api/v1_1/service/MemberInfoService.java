/*
 * Retrofit endpoints under member/. Changes are form-encoded POSTs whose string map becomes the
 * body: profile update, info update, cancellation, and removing collected, liked or history
 * entries. Lists and comment deletions are GETs whose params go in the query string. The
 * collected, liked and history lists share the CollectList model, so one parser reads any of them.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.MyMessageList;
import com.smart.core.cmsdata.model.v1_1.MyReplyList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** The logged-in member: profile and password changes, account cancellation, own comments and replies. */
public interface MemberInfoService {
    @FormUrlEncoded @POST("member/update")
    Observable<BaseInfo> Update(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("member/updateinfo")
    Observable<BaseInfo> UpdateInfo(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("member/cancellation")
    Observable<BaseInfo> cancellation(@FieldMap Map<String, String> params);
    @GET("member/getcommentlist")
    Observable<MyMessageList> getcommentlist(@QueryMap HashMap<String, Object> params);
    @GET("member/getmyreplylist")
    Observable<MyReplyList> getmyreplylist(@QueryMap HashMap<String, Object> params);
    /**
     * Deleting a comment or a reply is a GET, so its ids travel in the URL, unlike the POST
     * deletions further down.
     */
    @GET("member/deletecomment")
    Observable<BaseInfo> deletecomment(@QueryMap HashMap<String, Object> params);
    @GET("member/deletecommentreply")
    Observable<BaseInfo> deletecommentreply(@QueryMap HashMap<String, Object> params);
    @GET("member/getcollectlist")
    Observable<CollectList> getcollectlist(@QueryMap HashMap<String, Object> params);
    @GET("member/getzanlist")
    Observable<CollectList> getzanlist(@QueryMap HashMap<String, Object> params);
    @GET("member/gethistorylist")
    Observable<CollectList> gethistorylist(@QueryMap HashMap<String, Object> params);
    /**
     * getmycomment returns CommentList, while getcommentlist returns MyMessageList; the two are
     * parsed by different models.
     */
    @GET("member/getmycomment")
    Observable<CommentList> getmycomment(@QueryMap HashMap<String, Object> params);
    @FormUrlEncoded @POST("member/deletecollect")
    Observable<BaseInfo> deletecollect(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("member/deletezan")
    Observable<BaseInfo> deletezan(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("member/deletehistory")
    Observable<BaseInfo> deletehistory(@FieldMap Map<String, String> params);
}
