/*
 * A single GET to tts/getisopenvc whose params map becomes the query string and whose response is
 * parsed into Openvc.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.Openvc;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Text-to-speech switch. */
public interface TtsService {
    @GET("tts/getisopenvc")
    Observable<Openvc> getisopenvc(@QueryMap HashMap<String, Object> params);
}
