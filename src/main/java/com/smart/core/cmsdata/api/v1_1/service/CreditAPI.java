/*
 * Declares one Retrofit GET to credit/getuserintegral whose params map becomes the query string,
 * parsed into MyCreditRecord.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.MyCreditRecord;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Credit points of the logged-in user. */
public interface CreditAPI {
    @GET("credit/getuserintegral")
    Observable<MyCreditRecord> getuserintegral(@QueryMap HashMap<String, Object> params);
}
