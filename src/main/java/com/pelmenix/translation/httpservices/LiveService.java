/*
 * Retrofit endpoints for live transcriptions: one reads a transcription's sentence resource by id
 * into ShareOldInfo, the other posts a caller-built body and yields only the HTTP response.
 */
package com.pelmenix.translation.httpservices;

import com.pelmenix.translation.datas.ShareOldInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LiveService {
    //查询直播
    @GET("api/transcriptions/{transcriptionId}/sentence")
    Observable<ShareOldInfo> getLiveStatus(@Path("transcriptionId") String id);
    //包含直播
    @POST("api/transcriptions/embodier")
    Observable<Response<Void>> includeLive(@Body RequestBody body);
}
