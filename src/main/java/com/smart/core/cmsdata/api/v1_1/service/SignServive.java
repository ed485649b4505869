package com.smart.core.cmsdata.api.v1_1.service;

/** Member sign-in endpoints (RetrofitHelper.getSignAPI); no caller uses a method of it. */
public interface SignServive {
}
