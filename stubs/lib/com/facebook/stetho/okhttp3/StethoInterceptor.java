// Stand-in for Stetho's com.facebook.stetho.okhttp3.StethoInterceptor (not served by any registry
// here): there is no Chrome DevTools inspector here, so the interceptor passes each request on
// unchanged and returns the response.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
