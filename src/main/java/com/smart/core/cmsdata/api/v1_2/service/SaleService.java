/*
 * Retrofit endpoints under sale/. Reads are GETs with the params map as the query string. The two
 * list calls share Goodsinfolist, so later pages extend the first. view and call return only
 * BaseInfo, and config and class lookups have their own models.
 */
package com.smart.core.cmsdata.api.v1_2.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_2.Goodsinfolist;
import com.smart.core.cmsdata.model.v1_2.SaleClassInfo;
import com.smart.core.cmsdata.model.v1_2.SupplyConfig;
import com.smart.core.cmsdata.model.v1_2.SupplyGoodsInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Supply and sale board: classes, goods lists and detail, publishing, view/call counts. */
public interface SaleService {
    @GET("sale/getclassinfo")
    Observable<SaleClassInfo> getclassinfo(@QueryMap HashMap<String, Object> params);
    @GET("sale/getinfolist")
    Observable<Goodsinfolist> getinfolist(@QueryMap HashMap<String, Object> params);
    @GET("sale/getinfolistmore")
    Observable<Goodsinfolist> getinfolistmore(@QueryMap HashMap<String, Object> params);
    @GET("sale/getdetail")
    Observable<SupplyGoodsInfo> getdetail(@QueryMap HashMap<String, Object> params);
    @GET("sale/view")
    Observable<BaseInfo> view(@QueryMap HashMap<String, Object> params);
    @GET("sale/call")
    Observable<BaseInfo> call(@QueryMap HashMap<String, Object> params);
    @GET("sale/getconfig")
    Observable<SupplyConfig> getconfig(@QueryMap HashMap<String, Object> params);
    /**
     * publishsupply is form-encoded with Object values. Each value is sent as its toString() text,
     * so numbers need no conversion, but a null value makes Retrofit throw.
     */
    @FormUrlEncoded @POST("sale/publishsupply")
    Observable<BaseInfo> publishsupply(@FieldMap Map<String, Object> params);
}
