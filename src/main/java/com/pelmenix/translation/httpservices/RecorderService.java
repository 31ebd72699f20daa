/*
 * Retrofit endpoints for listing and managing a user's transcriptions, each returning an RxJava
 * Observable that runs its request when subscribed. The id argument fills the {transcriptionId}
 * path segment, so detail, rename and delete all address the same resource. Methods typed
 * Response<Void> expose status and headers only, without parsing a body.
 */
package com.pelmenix.translation.httpservices;

import com.pelmenix.translation.datas.RecorderInfo;
import com.pelmenix.translation.datas.ret.RecorderRet;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RecorderService {
    //转写列表
    @GET("api/user/transcriptions")
    Observable<RecorderRet> getTranscriptions(@Query("page") int page,
                                              @Query("going") boolean going,
                                              @Query("key") String key,
                                              @Query("order") String order,
                                              @Query("serialNumber") String serialNumber,
                                              @Query("deviceNumber") String deviceNumber);

    //用户转写详情
    @GET("api/transcriptions/{transcriptionId}")
    Observable<RecorderInfo> getTranscriptionDetail(@Path("transcriptionId") String id);

    //获取转写媒体文件
    @GET("file/{transcriptionId}/player")
    Observable<Response<Void>> getMediaFile(@Path("transcriptionId") String id);

    //重命名
    @PUT("api/transcriptions/{transcriptionId}")
    Observable<RecorderInfo> renameTranscription(@Path("transcriptionId") String id, @Body RequestBody name);

    //删除转写
    @DELETE("api/transcriptions/{transcriptionId}")
    Observable<Response<Void>> deleteTranscription(@Path("transcriptionId") String id);
}
