/*
 * Retrofit endpoints under support/. The writes (regsupport, bindsupport, checktarget, addtarget,
 * addproduct) are form-encoded POSTs whose string map becomes the body, and their result is only
 * BaseInfo. The rest are GETs with the params map as the query string, each parsed into its own
 * v1_2 model. Supporter search is paged by a first call and a *more call that share SupportList.
 */
package com.smart.core.cmsdata.api.v1_2.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_2.MyAllInfo;
import com.smart.core.cmsdata.model.v1_2.MyTargetinfo;
import com.smart.core.cmsdata.model.v1_2.Mysupportinfo;
import com.smart.core.cmsdata.model.v1_2.Needreltargetinfo;
import com.smart.core.cmsdata.model.v1_2.Productdetail;
import com.smart.core.cmsdata.model.v1_2.SupportConfig;
import com.smart.core.cmsdata.model.v1_2.SupportList;
import com.smart.core.cmsdata.model.v1_2.TargetsList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Helper/target support programme: registration, targets, products, search. */
public interface SupportService {
    @GET("support/getconfig")
    Observable<SupportConfig> getconfig(@QueryMap HashMap<String, Object> params);
    /**
     * regsupport and bindsupport have the same shape and differ only in route, so the server alone
     * decides what each does with the fields.
     */
    @FormUrlEncoded @POST("support/regsupport")
    Observable<BaseInfo> regsupport(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("support/bindsupport")
    Observable<BaseInfo> bindsupport(@FieldMap Map<String, String> params);
    @GET("support/getmysupportinfo")
    Observable<Mysupportinfo> getmysupportinfo(@QueryMap HashMap<String, Object> params);
    @GET("support/searchsupports")
    Observable<SupportList> searchsupports(@QueryMap HashMap<String, Object> params);
    @GET("support/searchsupportsmore")
    Observable<SupportList> searchsupportsmore(@QueryMap HashMap<String, Object> params);
    @GET("support/gettargetsbyfprid")
    Observable<TargetsList> gettargetsbyfprid(@QueryMap HashMap<String, Object> params);
    @GET("support/getneedreltargetinfo")
    Observable<Needreltargetinfo> getneedreltargetinfo(@QueryMap HashMap<String, Object> params);
    /**
     * checktarget and addtarget are separate POSTs. Nothing here makes one depend on the other, so
     * their order is left to callers.
     */
    @FormUrlEncoded @POST("support/checktarget")
    Observable<BaseInfo> checktarget(@FieldMap Map<String, String> params);
    @FormUrlEncoded @POST("support/addtarget")
    Observable<BaseInfo> addtarget(@FieldMap Map<String, String> params);
    /**
     * getmytargetinfo and gettargetselfinfo return different models, MyTargetinfo and MyAllInfo.
     */
    @GET("support/getmytargetinfo")
    Observable<MyTargetinfo> getmytargetinfo(@QueryMap HashMap<String, Object> params);
    @GET("support/gettargetselfinfo")
    Observable<MyAllInfo> gettargetselfinfo(@QueryMap HashMap<String, Object> params);
    @GET("support/getproductdetail")
    Observable<Productdetail> getproductdetail(@QueryMap HashMap<String, Object> params);
    @FormUrlEncoded @POST("support/addproduct")
    Observable<BaseInfo> addproduct(@FieldMap Map<String, String> params);
}
