/*
 * Retrofit endpoints under xwm/ that repeat the column service's news flow for the centre, using
 * the same v1_1 models. The flow covers list, detail, user info, related list, comments and their
 * further pages, comment submission, like and favourite. Reads are GETs with the params map as the
 * query string, while commenting and updating volunteer data are form-encoded POSTs. The volunteer
 * and town calls take a plain Map and return models from the xwmcenter package.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.xwmcenter.XWMGettownlist;
import com.smart.core.xwmcenter.XWMVolunterInfoBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Civilisation-practice centre: its news, comments, likes, favourites and volunteer records. */
public interface XWMServive {
    @GET("xwm/getnewslist")
    Observable<NewsInfoList> getnewslist(@QueryMap HashMap<String, Object> params);
    @GET("xwm/getbannerlist")
    Observable<BannerInfoList> getbannerlist(@QueryMap HashMap<String, Object> params);
    /**
     * getmyjoinlist, getmyservicelist and getmyapplylist all parse into NewsInfoList, so the three
     * lists use one model.
     */
    @GET("xwm/getmyjoinlist")
    Observable<NewsInfoList> getmyjoinlist(@QueryMap HashMap<String, Object> params);
    @GET("xwm/getmyservicelist")
    Observable<NewsInfoList> getmyservicelist(@QueryMap HashMap<String, Object> params);
    @GET("xwm/getmyapplylist")
    Observable<NewsInfoList> getmyapplylist(@QueryMap HashMap<String, Object> params);
    @GET("xwm/getnewsdetail")
    Observable<NewsDetailInfo> getnewsdetail(@QueryMap HashMap<String, Object> params);
    @GET("xwm/getnewsuserinfo")
    Observable<Digginfo> getnewsuserinfo(@QueryMap HashMap<String, Object> params);
    @GET("xwm/getrelatelist")
    Observable<NewsInfoList> getrelatelist(@QueryMap HashMap<String, Object> params);
    @GET("xwm/getnewscomment")
    Observable<CommentList> getnewscomment(@QueryMap HashMap<String, Object> params);
    @GET("xwm/getnewscommentmore")
    Observable<CommentList> getnewscommentmore(@QueryMap HashMap<String, Object> params);
    @FormUrlEncoded @POST("xwm/commentnews")
    Observable<BaseInfo> commentnews(@FieldMap Map<String, String> params);
    @GET("xwm/diggnews")
    Observable<BaseInfo> diggnews(@QueryMap HashMap<String, Object> params);
    @GET("xwm/favoritenews")
    Observable<BaseInfo> favoritenews(@QueryMap HashMap<String, Object> params);
    /**
     * Unlike the other reads, these two accept any Map rather than a HashMap. A null key or value
     * still makes Retrofit throw.
     */
    @GET("xwm/getvolunteerinfo")
    Observable<XWMVolunterInfoBean> getvolunteerinfo(@QueryMap Map<String, Object> params);
    @GET("xwm/gettownlist")
    Observable<XWMGettownlist> gettownlist(@QueryMap Map<String, Object> params);
    /**
     * Volunteer details are sent as form fields in the body, each string value encoded by
     * Retrofit.
     */
    @FormUrlEncoded @POST("xwm/updatevolunteer")
    Observable<BaseInfo> updatevolunteer(@FieldMap Map<String, String> params);
}
