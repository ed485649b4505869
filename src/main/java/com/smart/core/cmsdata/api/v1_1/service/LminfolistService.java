/*
 * Retrofit endpoints under lminfo/ for columns and their news. A second family, the side calls,
 * follows the same flow: list, more, detail, view, user info, comments, likes and favourites.
 * Reads use GET with the params map as the query string. Comment and reply submissions are
 * form-encoded POSTs, so their text travels in the request body. Paged lists come in pairs, a
 * first-page call and a *more call, and both return the same model.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.cmsdata.model.v1_1.KeywordList;
import com.smart.core.cmsdata.model.v1_1.LifeDetail;
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.cmsdata.model.v1_1.SubjectInfo;
import com.smart.core.cmsdata.model.v1_1.Viewnews;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Columns (lm) and their news: lists, details, search, specials, comments, likes, views, shares. */
public interface LminfolistService {
    /**
     * getsublmlist and getcolinfoList both yield LmInforList, so one model serves the sub-column
     * and column lists.
     */
    @GET("lminfo/getsublmlist")
    Observable<LmInforList> getsublmlist(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getcolinfolist")
    Observable<LmInforList> getcolinfoList(@QueryMap HashMap<String, Object> params);
    /**
     * Its NewsInfoList type is shared with the search, special and related lists.
     */
    @GET("lminfo/getnewsmorelist")
    Observable<NewsInfoList> getNewsMoreList(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getnewsdetail")
    Observable<NewsDetailInfo> getnewsdetail(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/gethotsearchlist")
    Observable<KeywordList> gethotsearchlist(@QueryMap HashMap<String, Object> params);
    /**
     * searchinfolist and searchinfomore return the same NewsInfoList, so later search pages can be
     * appended to the first.
     */
    @GET("lminfo/searchinfolist")
    Observable<NewsInfoList> searchinfolist(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/searchinfomore")
    Observable<NewsInfoList> searchinfomore(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getspeciallist")
    Observable<SubjectContent> getspeciallist(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getallspecialinfolist")
    Observable<SubjectInfo> getallspecialinfolist(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getallspecialinfomore")
    Observable<NewsInfoList> getallspecialinfomore(@QueryMap HashMap<String, Object> params);
    /**
     * viewnews is the only counter that returns its own Viewnews model; sharenews and viewside
     * return only BaseInfo.
     */
    @GET("lminfo/viewnews")
    Observable<Viewnews> viewnews(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/sharenews")
    Observable<BaseInfo> sharenews(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getsideclass")
    Observable<ColInfoList> getsideclass(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getsidelist")
    Observable<LifeItems> getsidelist(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getsidelistmore")
    Observable<LifeItems> getsidelistmore(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getdetail")
    Observable<LifeDetail> getdetail(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/viewside")
    Observable<BaseInfo> viewside(@QueryMap HashMap<String, Object> params);
    /**
     * getsideuserinfo and getnewsuserinfo both parse into Digginfo, so side items and news share
     * one user-info model.
     */
    @GET("lminfo/getsideuserinfo")
    Observable<Digginfo> getsideuserinfo(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getsidecomment")
    Observable<CommentList> getsidecomment(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getsidecommentmore")
    Observable<CommentList> getsidecommentmore(@QueryMap HashMap<String, Object> params);
    /**
     * commentside and commentnews take Map<String,String>, while replycomment takes
     * Map<String,Object>. FieldMap turns each value into its string form. A null key or value
     * makes Retrofit throw before the request is built.
     */
    @FormUrlEncoded @POST("lminfo/commentside")
    Observable<BaseInfo> commentside(@FieldMap Map<String, String> params);
    /**
     * Likes and favourites are GETs, so their parameters appear in the URL, unlike comment text.
     */
    @GET("lminfo/diggside")
    Observable<BaseInfo> diggside(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/favoriteside")
    Observable<BaseInfo> favoriteside(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/diggcomment")
    Observable<BaseInfo> diggcomment(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/diggcommentreply")
    Observable<BaseInfo> diggcommentreply(@QueryMap HashMap<String, Object> params);
    /**
     * Object values are written with toString(), so numeric ids can be put in the map directly.
     */
    @FormUrlEncoded @POST("lminfo/replycomment")
    Observable<BaseInfo> replycomment(@FieldMap Map<String, Object> params);
    @GET("lminfo/getnewsuserinfo")
    Observable<Digginfo> getnewsuserinfo(@QueryMap HashMap<String, Object> params);
    /**
     * getrelatelist returns NewsInfoList, the same model as the news lists.
     */
    @GET("lminfo/getrelatelist")
    Observable<NewsInfoList> getrelatelist(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getnewscomment")
    Observable<CommentList> getnewscomment(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/getnewscommentmore")
    Observable<CommentList> getnewscommentmore(@QueryMap HashMap<String, Object> params);
    @FormUrlEncoded @POST("lminfo/commentnews")
    Observable<BaseInfo> commentnews(@FieldMap Map<String, String> params);
    @GET("lminfo/diggnews")
    Observable<BaseInfo> diggnews(@QueryMap HashMap<String, Object> params);
    @GET("lminfo/favoritenews")
    Observable<BaseInfo> favoritenews(@QueryMap HashMap<String, Object> params);
}
