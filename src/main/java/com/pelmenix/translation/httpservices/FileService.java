/*
 * Retrofit endpoints for media uploads, each returned as an RxJava Observable that runs its
 * request when subscribed.
 */
package com.pelmenix.translation.httpservices;

import com.pelmenix.translation.datas.ret.FileUploadRet;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * uploadFile sends each map entry as one multipart part named by its key, and audioLog sends size
 * as a form field and yields only the HTTP response, with no parsed body.
 */
public interface FileService {
    //上传文件
    @Multipart
    @POST("file")
    Observable<ArrayList<FileUploadRet>> uploadFile(@PartMap Map<String, RequestBody> file);

    //音频日志
    @FormUrlEncoded
    @POST("api/transcriptions/{transcriptionId}/audio/log")
    Observable<Response<Void>> audioLog(@Path("transcriptionId") String id, @Field("size") int size);
}
