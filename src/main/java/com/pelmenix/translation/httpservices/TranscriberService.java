/*
 * Retrofit endpoints used across a transcription's life: creating it, sending audio, ending it,
 * plus fetching a translation token into ALiBean and posting a translation request. The methods
 * typed Observable<Object> leave the shape of the reply to the configured converter.
 */
package com.pelmenix.translation.httpservices;

import com.pelmenix.translation.common.utils.ALiBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TranscriberService {
    //开始转写
    @POST("api/transcriptions")
    Observable<Object> createTranscriber(@Body RequestBody body);

    //上传音频
    @HTTP(hasBody = true, method = "OPTIONS", path = "app/transcriptions/{transcriptionId}/audio")
    @FormUrlEncoded
    Observable<Object> postTranscriber(@Path("transcriptionId") String id, @FieldMap Map<String, String> body);

    //停止转写
    @PATCH("api/transcriptions/{transcriptionId}/end")
    Observable<Object> endTranscriber(@Path("transcriptionId") String id, @Body RequestBody body);

    //获取翻译token
    @GET("api/transcriptions/token")
    Observable<ALiBean> getTranslationToken();

    //小牛翻译
    @POST("translation")
    Observable<Object> getXiaoNiuTranslation(@Body RequestBody body);
}
