/*
 * Retrofit endpoints under user/ for accounts. Login, the three third-party logins and
 * registration are form-encoded POSTs that all return Register, so one handler can read any of
 * their results. The other calls mix GET lookups with query parameters and POSTs whose map becomes
 * the form body.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.cmsdata.model.v1_1.UserUid;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Accounts: login (own and third-party), registration, user info, phone check, report. */
public interface UserService {
    @FormUrlEncoded @POST("user/login")
    Observable<Register> login(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("user/qqlogin")
    Observable<Register> qqlogin(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("user/sinalogin")
    Observable<Register> sinalogin(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("user/wxlogin")
    Observable<Register> wxlogin(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("user/register")
    Observable<Register> register(@FieldMap Map<String, String> params);
    @GET("user/getinfo")
    Observable<User> getInfo(@QueryMap HashMap<String, Object> params);
    /**
     * get_userid returns UserUid, a separate model from the full User of getInfo.
     */
    @GET("user/get_userid")
    Observable<UserUid> get_userid(@QueryMap HashMap<String, Object> params);
    @FormUrlEncoded @POST("user/user_lastlogintime")
    Observable<BaseInfo> user_lastlogintime(@FieldMap Map<String, String> params);
    @GET("user/validphone")
    Observable<BaseInfo> validphone(@QueryMap HashMap<String, Object> params);
    @GET("user/useragent")
    Observable<BaseInfo> useragent(@QueryMap HashMap<String, Object> params);
    /**
     * user_jubao takes Map<String,Object>, and each value is sent as its toString() form. A null
     * key or value makes Retrofit throw instead of sending.
     */
    @FormUrlEncoded @POST("user/user_jubao")
    Observable<BaseInfo> user_jubao(@FieldMap Map<String, Object> params);
}
