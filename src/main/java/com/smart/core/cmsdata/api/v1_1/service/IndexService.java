/*
 * Retrofit endpoints for the home page. Each is a relative GET under index/ whose params map is
 * encoded as query parameters and whose response is parsed into the returned model. Every call
 * returns a cold Observable, so nothing is sent until it is subscribed. A non-2xx response or a
 * network failure arrives as onError.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.BianMingData;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.IndexInfo;
import com.smart.core.cmsdata.model.v1_1.Indexcolnum;
import com.smart.core.cmsdata.model.v1_1.MuseumModule;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Home page: columns, banners, modules, index news. */
public interface IndexService {
    @GET("index/getcollist")
    Observable<ColInfoList> getcolList(@QueryMap HashMap<String, Object> params);
    @GET("index/get_banners")
    Observable<BannerInfoList> get_banners(@QueryMap HashMap<String, Object> params);
    /**
     * get_moduler uses the same ColInfoList result type as getcolList, so both responses are
     * parsed by one model.
     */
    @GET("index/get_moduler")
    Observable<ColInfoList> get_moduler(@QueryMap HashMap<String, Object> params);
    @GET("index/getindexcolnum")
    Observable<Indexcolnum> getindexcolnum(@QueryMap HashMap<String, Object> params);
    @GET("index/getinexlist")
    Observable<IndexInfo> getinexList(@QueryMap HashMap<String, Object> params);
    /**
     * Returns NewsInfoList rather than the IndexInfo of getinexList, so callers parse the two
     * responses with different models.
     */
    @GET("index/getindexinfomore")
    Observable<NewsInfoList> getindexinfomore(@QueryMap HashMap<String, Object> params);
    @GET("index/getmodulerlistforcolstyle3")
    Observable<MuseumModule> getmodulerlistforcolstyle3(@QueryMap HashMap<String, Object> params);
    @GET("index/getmultilist")
    Observable<BianMingData> getmultilist(@QueryMap HashMap<String, Object> params);
}
