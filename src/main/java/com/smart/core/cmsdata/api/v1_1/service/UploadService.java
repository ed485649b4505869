/*
 * Two multipart POSTs. Retrofit sends the given MultipartBody unchanged, so the caller must build
 * every part. The zone upload returns UploadImgs and the face upload returns UploadImg.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.UploadImg;
import com.smart.core.cmsdata.model.v1_1.UploadImgs;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** File uploads; each body is a multipart form the caller builds (files onefile, onefile1, ... plus uuid/time/apitoken). */
public interface UploadService {
    @POST("upload/uploadzone")
    Observable<UploadImgs> upLoadzone(@Body MultipartBody body);
    @POST("upload/uploaduserface")
    Observable<UploadImg> uploaduserface(@Body MultipartBody body);
}
