/*
 * Retrofit interface for the circle endpoints. Each method returns an RxJava Observable that makes
 * the call when subscribed. GET methods send the map as query parameters, so callers build a new
 * signed map for each request, as CircleFragment does. commentzone and publishzone send their map
 * as a form-encoded POST body instead. List endpoints come in pairs: a first-page call, and a more
 * call to which the caller adds the id of the last item it holds.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.cmsdata.model.v1_1.CircleTypeList;
import com.smart.core.cmsdata.model.v1_1.CommentList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Circle (zone) posts: classes, lists, detail, comments, likes, views, shares, publishing. */
public interface CircleServive {
    @GET("circle/getzoneclasslist")
    Observable<CircleTypeList> getzoneclasslist(@QueryMap HashMap<String, Object> params);
    @GET("circle/getzoneinfolist")
    Observable<CircleItem> getzoneinfolist(@QueryMap HashMap<String, Object> params);
    @GET("circle/getzoneinfolistmore")
    Observable<CircleItem> getzoneinfolistmore(@QueryMap HashMap<String, Object> params);
    @GET("circle/getdetail")
    Observable<CircleDetail> getdetail(@QueryMap HashMap<String, Object> params);
    @GET("circle/getzonecomment")
    Observable<CommentList> getzonecomment(@QueryMap HashMap<String, Object> params);
    @GET("circle/getzonecommentmore")
    Observable<CommentList> getzonecommentmore(@QueryMap HashMap<String, Object> params);
    @FormUrlEncoded @POST("circle/commentzone")
    Observable<BaseInfo> commentzone(@FieldMap Map<String, String> params);
    /**
     * The type parameter is 1 to like and 0 to take a like back, as startZan sends it.
     */
    @GET("circle/diggzone")
    Observable<BaseInfo> diggzone(@QueryMap HashMap<String, Object> params);
    @GET("circle/viewzone")
    Observable<BaseInfo> viewzone(@QueryMap HashMap<String, Object> params);
    @GET("circle/sharezone")
    Observable<BaseInfo> sharezone(@QueryMap HashMap<String, Object> params);
    @FormUrlEncoded @POST("circle/publishzone")
    Observable<BaseInfo> publishzone(@FieldMap Map<String, String> params);
}
