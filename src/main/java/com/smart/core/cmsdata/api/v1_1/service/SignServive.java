/*
 * One form-encoded POST to sign/usersign; every entry of the string map is sent as a form field,
 * and the reply is parsed into BaseInfo.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Member sign-in endpoints (RetrofitHelper.getSignAPI): the daily sign-in of UserSignActivity. */
public interface SignServive {
    @FormUrlEncoded @POST("sign/usersign")
    Observable<BaseInfo> usersign(@FieldMap Map<String, String> params);
}
