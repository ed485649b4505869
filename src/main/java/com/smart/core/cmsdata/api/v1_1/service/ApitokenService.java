/*
 * A Retrofit interface with one GET call, whose Token reply is emitted through an RxJava
 * Observable.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.Token;

import io.reactivex.Observable;

import retrofit2.http.GET;

/** Fetches the RC4-encrypted api token the app signs its requests with. */
public interface ApitokenService {
    @GET("token/getapitoken")
    Observable<Token> getapitoken();
}
