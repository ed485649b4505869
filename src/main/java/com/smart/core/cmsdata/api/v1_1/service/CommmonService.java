/*
 * Retrofit GET calls for the replies under a comment. The first-page call parses into a ReplyList,
 * but the more call parses into a CommentList, so the two replies use different models.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.ReplyList;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Shared comment endpoints: the replies under one comment. */
public interface CommmonService {
    @GET("common/getcommentreplys")
    Observable<ReplyList> getcommentreplys(@QueryMap HashMap<String, Object> params);
    @GET("common/getcommentreplymore")
    Observable<CommentList> getcommentreplymore(@QueryMap HashMap<String, Object> params);
}
