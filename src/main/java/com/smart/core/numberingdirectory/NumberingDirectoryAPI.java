/*
 * Declares the Retrofit GET endpoints of the numbering directory. Each sends the caller's map as
 * query parameters and returns an RxJava Observable of the parsed response.
 */
package com.smart.core.numberingdirectory;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface NumberingDirectoryAPI {
    @GET("subsys/hmt/getclasslist")
    Observable<NumberingDirectoryList> getNumberingDirectoryList(@QueryMap HashMap<String, Object> paramsMap);
    /**
     * Used for the first page and refresh; getphonemore serves the later pages.
     */
    @GET("subsys/hmt/getphonelist")
    Observable<NumberListBean> getNumberList(@QueryMap HashMap<String, Object> paramsMap);
    @GET("subsys/hmt/getphonemore")
    Observable<NumberListBean> getNumberListMore(@QueryMap HashMap<String, Object> paramsMap);
    @GET("subsys/hmt/detail")
    Observable<NumberDetailsBean> getNumberDetail(@QueryMap HashMap<String, Object> paramsMap);
}
