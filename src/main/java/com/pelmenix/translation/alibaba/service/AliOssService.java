package com.pelmenix.translation.alibaba.service;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elvishew.xlog.XLog;
import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.FileService;
import com.pelmenix.translation.record.AudioFileUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * 上传待处理的录音：开启自动上传（且满足WIFI条件）时，把还没上传的wav录音放到OSS，再把音频日志告诉服务器。
 * The OSS SDK puts on its own threads; the audio log goes through RxJava's io threads.
 */
public class AliOssService {
    private static final String TAG = "AliOssService";
    /**
     * The bucket RecorderDetailActivity signs URLs for.
     */
    private static final String BUCKET_NAME = "shenqisuji";
    /**
     * Preferences file of uploaded recordings: key the transcription id, true once its WAV is put.
     */
    private static final String UPLOADED_AUDIO_PREFERENCES = "UPLOADED_AUDIO_PREFERENCES";
    /**
     * Ids being put right now, so a call made before an earlier put finishes does not put them again.
     */
    private static final Set<String> uploading = Collections.synchronizedSet(new HashSet<>());

    /**
     * Object key of a recording's WAV; the server answers it as the transcription's audioPath.
     */
    private static String getObjectKey(String transcriptionId) {
        return "audio/" + transcriptionId + ".wav";
    }

    public void asyncPutFile() {
        MyApplication app = MyApplication.getInstance();
        if (!app.isAutoUploadAudio() || app.getOss() == null) {
            return;
        }
        // WAV files are named by the transcription id
        List<String> ids = AudioFileUtils.getAllFileNames(AudioFileUtils.getWavBasePath());
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            if (SpUtil.getBoolean(UPLOADED_AUDIO_PREFERENCES, id, false) || !uploading.add(id)) {
                continue;
            }
            File wavFile = new File(AudioFileUtils.getWavFileAbsolutePath(id));
            PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, getObjectKey(id), wavFile.getAbsolutePath());
            app.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    XLog.tag(TAG).d("put " + request.getObjectKey());
                    SpUtil.setBoolean(UPLOADED_AUDIO_PREFERENCES, id, true);
                    uploading.remove(id);
                    audioLog(id, (int) wavFile.length());
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    XLog.tag(TAG).d("put failed " + request.getObjectKey() + " " + (clientException != null ? clientException.getMessage() : serviceException.getRawMessage()));
                    uploading.remove(id);
                }
            });
        }
    }

    //音频日志
    private void audioLog(String id, int size) {
        FileService service = HttpFactory.getInstance().createService(FileService.class, HttpUtil.getBaseUrl());
        service.audioLog(id, size)
                .compose(TransformUtil.<Response<Void>>defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<Response<Void>>() {
                    @Override
                    public void doSuccess(Response<Void> voidResponse) {
                        XLog.tag(TAG).d("audioLog " + id + " " + voidResponse.code());
                    }

                    @Override
                    public void doError(int code, String msg) {
                        XLog.tag(TAG).d("audioLog doError " + code + " " + msg);
                    }
                });
    }
}
