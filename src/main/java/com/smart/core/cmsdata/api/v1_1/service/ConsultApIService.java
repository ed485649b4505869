/*
 * Retrofit interface for the consultation endpoints, each returning an RxJava Observable. Lookups
 * use GET and send the map as query parameters. askpeople posts its map as a form-encoded body and
 * returns a BaseInfo status. getconsultlist and getconsultlistmore form a first-page and more
 * pair, like the circle list calls.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.consult.consultbean.AsksysBean;
import com.smart.core.consult.consultbean.ConsultClassListBean;
import com.smart.core.consult.consultbean.ConsultListBean;
import com.smart.core.consult.consultbean.MyConsultListBean;
import com.smart.core.consult.consultbean.ViewAnswerBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Consultation subsystem: classes, questions and answers, asking. */
public interface ConsultApIService {
    @GET("subsys/consult/getclasslist")
    Observable<ConsultClassListBean> getClasslist(@QueryMap HashMap<String, Object> params);
    @GET("subsys/consult/getconsultlist")
    Observable<ConsultListBean> getconsultlist(@QueryMap HashMap<String, Object> params);
    @GET("subsys/consult/getconsultlistmore")
    Observable<ConsultListBean> getconsultlistmore(@QueryMap HashMap<String, Object> params);
    @GET("subsys/consult/getasksys")
    Observable<AsksysBean> getasksys(@QueryMap HashMap<String, Object> params);
    @GET("subsys/consult/viewanswer")
    Observable<ViewAnswerBean> viewanswer(@QueryMap HashMap<String, Object> params);
    @GET("subsys/consult/getmyconsult")
    Observable<MyConsultListBean> getmyconsult(@QueryMap HashMap<String, Object> params);
    /**
     * Unlike the circle POST calls, this field map takes Object values, and Retrofit turns each
     * one into a string when building the body.
     */
    @FormUrlEncoded @POST("subsys/consult/askpeople")
    Observable<BaseInfo> askpeople(@FieldMap Map<String, Object> params);
}
