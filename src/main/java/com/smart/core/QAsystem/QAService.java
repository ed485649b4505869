/*
 * Declares the Retrofit endpoints of the answering subsystem, and each call returns an RxJava
 * Observable that emits the parsed response body. Paths are relative to the Retrofit base URL, and
 * the maps the callers pass become the request parameters.
 */
package com.smart.core.QAsystem;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface QAService {

	/**
	 * QueryMap turns each map entry into a query parameter, with its value converted to a string,
	 * which is why these methods accept Object values.
	 */
	@GET("subsys/answer/userhasbind")
	Observable<UserBindInfo> userhasbind(@QueryMap HashMap<String, Object> params);

	/**
	 * This is the only POST: FormUrlEncoded sends the map as a form body, and for that reason it
	 * takes String values instead of Object.
	 */
	@FormUrlEncoded
	@POST("subsys/answer/binduser")
	Observable<UserBindInfo> binduser(@FieldMap Map<String, String> params);

	@GET("subsys/answer/getdeptlist")
	Observable<Deptlist> getdeptlist(@QueryMap HashMap<String, Object> params);

	@GET("subsys/answer/getexamlist")
	Observable<Examlist> getexamlist(@QueryMap HashMap<String, Object> params);

	@GET("subsys/answer/getmyexamlist")
	Observable<MyExamlist> getmyexamlist(@QueryMap HashMap<String, Object> params);

	/**
	 * Returns only the BaseInfo envelope with no typed payload, and answeronesubject does the
	 * same.
	 */
	@GET("subsys/answer/startexam")
	Observable<BaseInfo> startexam(@QueryMap HashMap<String, Object> params);

	@GET("subsys/answer/completeexam")
	Observable<Userexamdetails> completeexam(@QueryMap HashMap<String, Object> params);

	@GET("subsys/answer/getexamdetail")
	Observable<ExamInfo> getexamdetail(@QueryMap HashMap<String, Object> params);

	@GET("subsys/answer/getuserexamdetails")
	Observable<Userexamdetails> getuserexamdetails(@QueryMap HashMap<String, Object> params);

	@GET("subsys/answer/answeronesubject")
	Observable<BaseInfo> answeronesubject(@QueryMap HashMap<String, Object> params);

	@GET("subsys/answer/getnextonesubject")
	Observable<OneSubject> getnextonesubject(@QueryMap HashMap<String, Object> params);

	@GET("subsys/answer/getonesubjectanswerdetail")
	Observable<QuestionResult> getonesubjectanswerdetail(@QueryMap HashMap<String, Object> params);
}
