/*
 * Retrofit endpoints under mmp/ that upload a tip-off and list all submissions or only the user's
 * own. The upload sends the caller's MultipartBody unchanged as the request body, so the caller
 * must set every part. The two lists take query parameters and share the MyBaoliao model.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.core.cmsdata.model.v1_1.UGCBaoliaoRequst;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Tip-off (baoliao) media platform; created with a base URL from the saved service URLs. */
public interface MMPService {
    @POST("mmp/uploadbaoliao")
    Observable<UGCBaoliaoRequst> upLoadbaoliao(@Body MultipartBody body);
    @GET("mmp/all_ugc")
    Observable<MyBaoliao> all_ugc(@QueryMap HashMap<String, Object> params);
    @GET("mmp/my_ugc")
    Observable<MyBaoliao> my_ugc(@QueryMap HashMap<String, Object> params);
}
