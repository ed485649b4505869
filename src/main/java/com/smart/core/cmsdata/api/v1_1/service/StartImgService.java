/*
 * Four independent GETs under startimg/, each encoding its params map as query parameters; no call
 * in this interface depends on another's result.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.ScanPic;
import com.smart.core.cmsdata.model.v1_1.StartImgList;
import com.smart.core.cmsdata.model.v1_2.AllUrl;
import com.smart.core.cmsdata.model.v1_2.OpenGray;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Start-up data: splash images, gray/red display mode, service URLs, gallery photos. */
public interface StartImgService {
    @GET("startimg/getimglist")
    Observable<StartImgList> getImgList(@QueryMap HashMap<String, Object> params);
    /**
     * getispale and getotherinterface return models from the v1_2 package, while the other two use
     * v1_1 models.
     */
    @GET("startimg/getispale")
    Observable<OpenGray> getispale(@QueryMap HashMap<String, Object> params);
    @GET("startimg/getotherinterface")
    Observable<AllUrl> getotherinterface(@QueryMap HashMap<String, Object> params);
    @GET("startimg/getphotodetail")
    Observable<ScanPic> getphotodetail(@QueryMap HashMap<String, Object> params);
}
