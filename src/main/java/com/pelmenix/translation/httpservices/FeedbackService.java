/*
 * Retrofit declares here the request that posts user feedback as a caller-built body and parses
 * the reply into AddFeedbackRet.
 */
package com.pelmenix.translation.httpservices;

import com.pelmenix.translation.datas.ret.AddFeedbackRet;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackService {
    //提交反馈
    @POST("api/feedbacks")
    Observable<AddFeedbackRet> addFeedback(@Body RequestBody body);
}
