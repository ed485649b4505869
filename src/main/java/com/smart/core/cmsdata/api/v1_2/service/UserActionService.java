/*
 * Retrofit endpoints under action/ for publishers, follows, fans, private messages and event news.
 * Most reads are GETs with the params map as the query string. follow, efollow, send and read are
 * form-encoded POSTs that return BaseInfo. Paged lists come in pairs, a first-page call and a
 * *more call with the same model. The pairs cover publisher news, zone items, fans, efans, follows
 * and info lists.
 */
package com.smart.core.cmsdata.api.v1_2.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.cmsdata.model.v1_1.LiveHuoDongInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_2.CareClasslist;
import com.smart.core.cmsdata.model.v1_2.FansInfoList;
import com.smart.core.cmsdata.model.v1_2.MsgList;
import com.smart.core.cmsdata.model.v1_2.PublishUser;
import com.smart.core.cmsdata.model.v1_2.Publisher;
import com.smart.core.cmsdata.model.v1_2.PublisherList;
import com.smart.core.cmsdata.model.v1_2.UserCareList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** User actions: publishers and their news, fans and follows, private messages, date news. */
public interface UserActionService {
    @GET("action/getpublishinfo")
    Observable<Publisher> getpublishinfo(@QueryMap HashMap<String, Object> params);
    /**
     * getlminfolist and getlminfomore parse into NewsInfoList, the same model the column news
     * calls use.
     */
    @GET("action/getlminfolist")
    Observable<NewsInfoList> getlminfolist(@QueryMap HashMap<String, Object> params);
    @GET("action/getlminfomore")
    Observable<NewsInfoList> getlminfomore(@QueryMap HashMap<String, Object> params);
    /**
     * getmyfollows returns PublisherList and getmycares returns UserCareList, so the two lists use
     * separate models; getfollows further down returns FansInfoList instead.
     */
    @GET("action/getmyfollows")
    Observable<PublisherList> getmyfollows(@QueryMap HashMap<String, Object> params);
    @GET("action/getmycares")
    Observable<UserCareList> getmycares(@QueryMap HashMap<String, Object> params);
    @GET("action/getclasslist")
    Observable<CareClasslist> getclasslist(@QueryMap HashMap<String, Object> params);
    /**
     * follow and efollow have the same shape. Each changes state with a POST, and a null key or
     * value in the map makes Retrofit throw before sending.
     */
    @FormUrlEncoded @POST("action/follow")
    Observable<BaseInfo> follow(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("action/efollow")
    Observable<BaseInfo> efollow(@FieldMap Map<String, String> params);
    @GET("action/getuserinfo")
    Observable<PublishUser> getuserinfo(@QueryMap HashMap<String, Object> params);
    @GET("action/getzoneinfolist")
    Observable<CircleItem> getzoneinfolist(@QueryMap HashMap<String, Object> params);
    @GET("action/getzoneinfomore")
    Observable<CircleItem> getzoneinfomore(@QueryMap HashMap<String, Object> params);
    /**
     * Fans, efans and follows all parse into FansInfoList, so one list model serves these six
     * paged calls.
     */
    @GET("action/getfanslist")
    Observable<FansInfoList> getfanslist(@QueryMap HashMap<String, Object> params);
    @GET("action/getfansmore")
    Observable<FansInfoList> getfansmore(@QueryMap HashMap<String, Object> params);
    @GET("action/getefanslist")
    Observable<FansInfoList> getefanslist(@QueryMap HashMap<String, Object> params);
    @GET("action/getefansmore")
    Observable<FansInfoList> getefansmore(@QueryMap HashMap<String, Object> params);
    @GET("action/getfollows")
    Observable<FansInfoList> getfollows(@QueryMap HashMap<String, Object> params);
    @GET("action/getfollowsmore")
    Observable<FansInfoList> getfollowsmore(@QueryMap HashMap<String, Object> params);
    /**
     * send and read post the string map as form fields; read is separate from getmsglist, which
     * only fetches.
     */
    @FormUrlEncoded @POST("action/send")
    Observable<BaseInfo> send(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("action/read")
    Observable<BaseInfo> read(@FieldMap Map<String, String> params);
    @GET("action/get_inforlist")
    Observable<NewsInfoList> get_inforlist(@QueryMap HashMap<String, Object> params);
    @GET("action/get_inforlistmore")
    Observable<NewsInfoList> get_inforlistmore(@QueryMap HashMap<String, Object> params);
    /** Live events, newest first; after the event id given as id for a further page. */
    @GET("action/getactivelist")
    Observable<NewsInfoList> getactivelist(@QueryMap HashMap<String, Object> params);
    /**
     * getactivedetail returns LiveHuoDongInfo, while the event list above returns NewsInfoList.
     */
    @GET("action/getactivedetail")
    Observable<LiveHuoDongInfo> getactivedetail(@QueryMap HashMap<String, Object> params);
    @GET("action/getmsglist")
    Observable<MsgList> getmsglist(@QueryMap HashMap<String, Object> params);
}
