/*
 * Runs a live speech-to-text recording screen. Microphone audio is read in 20 ms frames on a
 * background task, streamed to a speech transcriber, and appended to a local PCM file that becomes
 * a WAV file when recording stops. Transcriber callbacks pass through a Handler that shows the
 * growing text and turns each finished sentence into sentence and content records with word
 * timings, optionally sent for translation. Those records form a files list that endTranscriber
 * sends to the server; if that fails, or whenever the app is in the background, it is saved to the
 * local cache under "RECORD_FILE". A server session must exist before anything else, because its
 * id names both the local audio file and the server record; pause, language switch and finish all
 * go through stopTranscriber.
 */
package com.pelmenix.translation.homepage;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriber;
import com.alibaba.idst.util.SpeechTranscriberCallback;
import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.network.NetworkManager;
import com.pelmenix.translation.common.utils.ACache;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.utils.ConvertUtils;
import com.pelmenix.translation.common.utils.DateUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.common.views.FontSizePopup;
import com.pelmenix.translation.common.views.TwoBtnDialog;
import com.pelmenix.translation.databinding.ActivityShorthandBinding;
import com.pelmenix.translation.datas.ContentBean;
import com.pelmenix.translation.datas.RecorderFileInfo;
import com.pelmenix.translation.datas.SentenceBean;
import com.pelmenix.translation.datas.TransLanguageBean;
import com.pelmenix.translation.datas.WordBean;
import com.pelmenix.translation.datas.req.CreateTranscriberReq;
import com.pelmenix.translation.datas.req.EndTranscriberReq;
import com.pelmenix.translation.datas.req.PostToTranslateReq;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.TranscriberService;
import com.pelmenix.translation.record.AudioFileUtils;
import com.pelmenix.translation.record.AudioRecorder;
import com.pelmenix.translation.record.PcmToWav;
import com.elvishew.xlog.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * Its fields are shared between the main thread and RecordTask's worker thread: status,
 * audioRecord, durationByteNum and audioIndex are written from both.
 */
public class ShorthandActivity extends BaseActivity {
    /**
     * Result code and extra key returned to the caller when endTranscriber succeeds.
     */
    public static final int ResultCode=1001;
    public static String Result="Result";
    /**
     * Counts bytes per frame, not samples. At 16-bit mono, 640 bytes hold 320 samples, which is 20
     * ms of audio at 16000 Hz.
     */
    private static final int SAMPLES_PER_FRAME = 640;
    private AudioRecord audioRecord;  //AudioRecord对象
    private RecordTask recordTask; //录音任务
    /**
     * Static, so it is replaced on every startTranscriber call; each MyCallback keeps the handler
     * it was built with.
     */
    private static MyHandler handler;
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    //采样率
    private static final int AUDIO_SAMPLE_RATE = 16000;
    //声道 单声道
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    //编码
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private Dialog closeDialog;
    private static String TAG = ShorthandActivity.class.getSimpleName();
    private ActivityShorthandBinding binding;
    private SpeechTranscriber transcriber;
    /**
     * True while a transcription and its RecordTask run. onPauseClick reads it to choose between
     * stopping and starting, and setPauseView picks the icon from it.
     */
    private boolean transcriberState = true;
    private NlsClient client;
    /**
     * While true, MyHandler.clearResult keeps the accumulated text. clickOkEvent sets it false so
     * the completion of a finished session clears the text and a late sentence end is not added;
     * pauseClickEvent sets it true.
     */
    private boolean isPause = true;
    private ACache mACache;
    /**
     * Text of all finished sentences, each ending in a newline. Intermediate results are shown
     * after it but never added to it.
     */
    private String oldResult = "";
    private String transcriptionId = "";
    /**
     * sentences and contents each gain one entry per finished sentence in setContent.
     * translateContents gains one only when a translation answer arrives, so it can be shorter
     * than contents and follows response order.
     */
    private ArrayList<SentenceBean> sentences = new ArrayList<>();
    private ArrayList<ContentBean> translateContents = new ArrayList<>();
    private ArrayList<ContentBean> contents = new ArrayList<>();
    /**
     * Rebuilt by setRecordFiles; endTranscriber sends it to the server and putFileToCache writes
     * it to the cache.
     */
    private ArrayList<RecorderFileInfo> files = new ArrayList<>();
    /**
     * Display name sent when the session is created, reused as the name of both the original and
     * the translation file entries.
     */
    private String responseFileName = "";
    private PopupWindow chooseLanguagePopMenu;
    private String filePath = MyApplication.getInstance().getCacheDir().getAbsolutePath();
    /**
     * Sequence number of audio chunks handed to postTranscriber; RecordTask post-increments it, so
     * the first chunk is 0.
     */
    private int audioIndex = 0;
    private ShorthandActivity activity = null;

    private int bufferSizeInBytes = 0; // 缓冲区大小
    /**
     * Set to the server session id in createTranscriber and empty until then; startRecord only
     * logs when it is empty.
     */
    private String localFileName;
    private AudioRecorder mAudioRecorderAll;  // 全部录音缓存
    private AudioRecorder.Status status = AudioRecorder.Status.STATUS_NO_READY;
    private StompClient mStompClient;
    /**
     * Recognition language chosen in the language popup; it decides which app key is used and
     * which source code is sent for translation.
     */
    private Language mLanguage = Language.CHINESE;
    /**
     * Code of the target translation language. Empty means translation is off: the translation
     * panel is hidden and postToTranslation is skipped.
     */
    private String mTranslationLanguage = "";
    /**
     * Read once when the activity is built; setLanguageView reads the token from the application
     * again on every language change.
     */
    private String aliToken = MyApplication.getInstance().getALiBean().getToken();
    private String aliKey = MyApplication.getInstance().getALiBean().getAppKey();
    /**
     * Cache list loaded in onCreate and modified in place by putFileToCache.
     */
    private JSONArray recordList = new JSONArray();
    /**
     * Audio chunks queued while the STOMP connection is down, each as an object with "audioIndex"
     * and "audio". They are replayed, then the array is replaced, when the connection opens.
     */
    private JSONArray cacheArray = new JSONArray();
    public enum Language {
        CHINESE,
        ENGLISH,
        CANTONESE,
        JAPANESE,
        SICHUAN,
        HUBEI
    }
    public enum TranslationLanguage {
        CHINESE,
        ENGLISH,
        NONE
    }
    /**
     * initView must run first because later steps and the scroll runnables use binding.
     * createDefaultAudio throws IllegalStateException if the microphone cannot be opened.
     * Recording starts only from createTranscriber's success callback, so no audio is captured
     * before a session id exists.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        activity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        mACache = ACache.get(this);
        // The cache is read twice: once to test for null and once to take the value.
        recordList = mACache.getAsJSONArray("RECORD_FILE") == null ? new JSONArray() : mACache.getAsJSONArray("RECORD_FILE");
        createDefaultAudio();
        if (Utils.StringIsEmpty(aliToken)) {
            Utils.showTips(getResources().getString(R.string.str_token_null));
            finish();
            return;
        }
        createTranscriber();
        // Starts the once-per-second auto-scroll loop for the original text. The translation loop
        // starts only when a language is already set, which with the empty default it is not.
        mHandler.post(scrollRunnable);
        if(!Utils.StringIsEmpty(mTranslationLanguage)){
            mTransHandler.post(transScrollRunnable);
        }
    }

    /**
     * Network or speech-server errors posted through EventBus pause the session the same way a
     * pause tap does, on the main thread as the MAIN mode requires. MyCallback.onTaskFailed is one
     * source of ALI_SERVER_ERROR.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CCIEvent event) {
        switch (event.getmEventType()) {
            case NETWORK_ERROR:
            case ALI_SERVER_ERROR:
                pauseClickEvent();
                break;
            default:
                break;
        }
    }
    /**
     * 创建默认的录音对象
     */
    private void createDefaultAudio() {
        Log.d(TAG, "Init audio recorder");
        // The record buffer is twice the minimum size the platform reports for 16 kHz mono 16-bit
        // capture.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, AUDIO_SAMPLE_RATE,AUDIO_CHANNEL,AUDIO_ENCODING, bufferSizeInBytes*2);
        if(audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED){
            throw new IllegalStateException("Failed to initialize AudioRecord!");
        }
        // Ready means the AudioRecord exists but is not recording; RecordTask sets STATUS_START
        // after startRecording.
        status = AudioRecorder.Status.STATUS_READY;
    }
    /**
     * 开始录音
     */
    public void startRecord(){
        // Both checks only log. startRecording is called in every case, so a missing file name
        // does not block capture.
        if(status == AudioRecorder.Status.STATUS_NO_READY || TextUtils.isEmpty(localFileName)){
            Log.d(TAG,"录音尚未初始化,请检查是否禁止了录音权限~");
        }
        if(status == AudioRecorder.Status.STATUS_START){
            Log.d(TAG,"正在录音");
        }
        Log.d("AudioRecorder", "===startRecord===" + audioRecord.getState());
        audioRecord.startRecording();
    }

    /**
     * 暂停录音
     */
    public void pauseRecord(){
        Log.d("AudioRecorder", "===pauseRecord===");
        // Only STATUS_START stops the AudioRecord, and it is kept rather than released, so
        // startRecord can resume the same object later.
        if(status != AudioRecorder.Status.STATUS_START){
            Log.d(TAG,"没有在录音");
        }else {
            audioRecord.stop();
            status = AudioRecorder.Status.STATUS_PAUSE;
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord(){
        Log.d("AudioRecorder", "===stopRecord===");
        // From STATUS_START or STATUS_PAUSE this stops capture and calls release, which converts
        // the file, posts the upload event and nulls audioRecord; createDefaultAudio would be
        // needed before recording again.
        if(status == AudioRecorder.Status.STATUS_NO_READY || status == AudioRecorder.Status.STATUS_READY){
            Log.d("stopRecord","录音尚未开始");
        }else {
            audioRecord.stop();
            status = AudioRecorder.Status.STATUS_STOP;
            release();
        }
    }
    /**
     * 释放资源
     */
    private void release(){
        // 录音结束，将pcm文件转为wav文件
        PcmToWav.makePCMFileToWAVFile(localFileName,true);
        // The upload event is posted after the PCM-to-WAV conversion call, so listeners are told
        // only once that call has returned.
        EventBus.getDefault().post(new CCIEvent(CCIEvent.EventType.UPLOAD_AUDIO));
        Log.d("AudioRecorder", "===release===");
        if(audioRecord != null){
            audioRecord.release();
            audioRecord = null;
        }
        status = AudioRecorder.Status.STATUS_NO_READY;
    }

    /**
     * Opens a STOMP connection over a websocket with browser-like headers, the application session
     * id as the AUTHSESSIONID cookie, and 10-second heartbeats both ways. Lifecycle events are
     * handled on the main thread. On OPENED, every chunk in cacheArray is sent through
     * postTranscriber with isCache true, so its bytes are not counted into the duration a second
     * time.
     */
    private void connectWebSocket() {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> customHeaders = new HashMap<>();
        customHeaders.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36");
        customHeaders.put("Accept-Encoding", "gzip, deflate");
        customHeaders.put("Accept-Language", "zh-CN,zh;q=0.9");
        customHeaders.put("Cache-Control", "no-cache");
        customHeaders.put("Pragma", "no-cache");
        customHeaders.put("Cookie", "AUTHSESSIONID=" + app.getSessionId());
        customHeaders.put("heart-beat", "10000,10000");

        mStompClient = Stomp.over(Stomp.ConnectionProvider.JWS, HttpUtil.getWebSocketBaseUrl() + "/stomp/websocket", customHeaders);
        mStompClient.connect();
        mStompClient.withClientHeartbeat(10000).withServerHeartbeat(10000);

        mStompClient.lifecycle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> {
                    switch (lifecycleEvent.getType()) {
                        case OPENED:
                            Log.i("stomp", "Connect: stomp connection opened!");
                            if(cacheArray.length()>0){
                                for (int i = 0; i < cacheArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = cacheArray.getJSONObject(i);
                                        // A JSONException for one queued entry is printed and the
                                        // loop moves on to the next entry.
                                        postTranscriber(jsonObject.getInt("audioIndex"), (byte[]) jsonObject.get("audio"),true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                cacheArray = new JSONArray();
                            }
                            break;

                        case ERROR:
                            Log.e("stomp", "Connect: Error occured!", lifecycleEvent.getException());
                            break;

                        case CLOSED:
                            Log.i("stomp", "Connect: stomp connection closed!");
                            break;

                        case FAILED_SERVER_HEARTBEAT:
                            Log.d(TAG, "Stomp failed server heartbeat");
                            break;
                    }
                });
    }

    /**
     * Click handlers bound to the layout through data binding. They run on the main thread and
     * work directly on the activity's fields.
     */
    public class ShorthandModel {
        /**
         * 1, 2 and 3 stand for 18, 16 and 14 sp text. The value is passed to the font popup so it
         * can mark the current choice.
         */
        private int sizeState = 2; // 第2文字大小状态
        public void onBackClick() {
            showEndDialog();
        }

        public void onPauseClick() {
            // The button stays disabled until the change settles. RecordTask re-enables it once
            // recording has started, stopTranscriber re-enables it on stop, and the offline branch
            // re-enables it at once.
            binding.vPause.setEnabled(false);
            if (transcriberState) {
                // The AudioRecord stops capturing now, and status is set to pause before stopping.
                // When RecordTask leaves its loop it then calls pauseRecord rather than
                // stopRecord, so the AudioRecord is not released.
                pauseRecord();
                status = AudioRecorder.Status.STATUS_PAUSE;
                stopTranscriber();
            } else {
                // Resuming needs the network because the transcriber streams audio to a remote
                // service; offline the tap only shows a tip.
                if (!NetworkManager.isConnected(ShorthandActivity.this)) {
                    Utils.showTips(getResources().getString(R.string.str_network_error));
                    binding.vPause.setEnabled(true);
                    return;
                }
                startTranscriber();
            }
        }

        public void onFinishClick() {
            onOkClick();
        }

        public void onLanguageClick() {
            if (!NetworkManager.isConnected(ShorthandActivity.this)) {
                Utils.showTips(getResources().getString(R.string.str_network_error));
                return;
            }
            showLanguagePopup();
        }

        public void onTextSizeClick() {
            showTextSizePopup();
        }

        public void onTranslationClick() {
            showTranslationPopup();
        }

        // 翻译语言选择弹出框的实现方法
        private void showTranslationPopup() {
            // 加载翻译语言弹出菜单布局
            View popupView = activity.getLayoutInflater().inflate(R.layout.popup_choose_translation, null, false);
            // A focusable full-screen popup. Touching its background view dismisses it, and the
            // listener returns false so the touch is not consumed.
            final PopupWindow chooseTranslationPopMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            initChooseTranslationPopMenuViews(popupView, chooseTranslationPopMenu);
            chooseTranslationPopMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            chooseTranslationPopMenu.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
            chooseTranslationPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hidePopWindow(chooseTranslationPopMenu);
                }
            });
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hidePopWindow(chooseTranslationPopMenu);
                    return false;
                }
            });
        }

        // 翻译语言弹出框视图控件实例化、视图布局加载
        private void initChooseTranslationPopMenuViews(View popupView, PopupWindow popWindow) {
            // 一级菜单
            LinearLayout container = popupView.findViewById(R.id.container);

            ArrayList<TransLanguageBean> transLanguageBeans = getTransLanguageList();
            // 动态加载语言菜单项
            for (int i = 0; i < transLanguageBeans.size(); i++) {
                addView(container, i, transLanguageBeans, popWindow);
            }
        }

        /**
         * Builds one 42 dp row per language, with the current choice in blue. On click the pending
         * translation scroll callback is removed before being posted again, so two loops never
         * run. An empty code turns translation off, hides the panel and leaves the loop stopped.
         */
        private void addView(LinearLayout container,int i, ArrayList<TransLanguageBean> transLanguageBeans, PopupWindow popWindow) {
            final TransLanguageBean transLanguageBean = transLanguageBeans.get(i);

            TextView item = new TextView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2Px(42));
            item.setTextSize(16);
            if(mTranslationLanguage.equalsIgnoreCase(transLanguageBean.getCode())){
                item.setTextColor(getResources().getColor(R.color.colorBlue));
            }else{
                item.setTextColor(getResources().getColor(R.color.colorTextBlack));
            }
            item.setText(transLanguageBean.getName());
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(layoutParams);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopWindow(popWindow);
                    mTranslationLanguage = transLanguageBean.getCode();
                    mTransHandler.removeCallbacks(transScrollRunnable);
                    if(!Utils.StringIsEmpty(transLanguageBean.getCode())){
                        binding.vTranslation.setImageDrawable(getResources().getDrawable(R.mipmap.translation));
                        binding.transScrollview.setVisibility(View.VISIBLE);
                        mTransHandler.post(transScrollRunnable);
                    }else{
                        binding.vTranslation.setImageDrawable(getResources().getDrawable(R.mipmap.translation_none));
                        binding.transScrollview.setVisibility(View.GONE);
                    }
                }
            });
            container.addView(item);
        }

        /**
         * Pairs names from trans_lang with codes from trans_code by index. Both arrays must list
         * languages in the same order, and trans_code must be at least as long as trans_lang.
         */
        private ArrayList<TransLanguageBean> getTransLanguageList() {
            ArrayList<TransLanguageBean> data = new ArrayList<>();
            Resources res = getResources();
            TypedArray nameAry = res.obtainTypedArray(R.array.trans_lang);
            TypedArray codeAry = res.obtainTypedArray(R.array.trans_code);
            int count = nameAry.length();
            for (int i = 0; i < count; i ++) {
                TransLanguageBean transLanguageBean = new TransLanguageBean();
                transLanguageBean.setName(nameAry.getString(i));
                transLanguageBean.setCode(codeAry.getString(i));
                data.add(transLanguageBean);
            }
            nameAry.recycle();
            codeAry.recycle();
            return data;
        }

        /**
         * Each choice sets the original and translation text to the same size and stores sizeState
         * for the next time the popup opens.
         */
        private void showTextSizePopup() {
            FontSizePopup fontSizePopup = new FontSizePopup();
            fontSizePopup.createFontSizePopup(activity, sizeState);
            fontSizePopup.setOnFontSizeListener(new FontSizePopup.OnFontSizeListener() {
                @Override
                public void onLargeSizeSelected() {
                    binding.vContent.setTextSize(18);
                    binding.vTranslationContent.setTextSize(18);
                    sizeState = 1;
                }

                @Override
                public void onMiddleSizeSelected() {
                    binding.vContent.setTextSize(16);
                    binding.vTranslationContent.setTextSize(16);
                    sizeState = 2;
                }

                @Override
                public void onSmallSizeSelected() {
                    binding.vContent.setTextSize(14);
                    binding.vTranslationContent.setTextSize(14);
                    sizeState = 3;
                }
            });
        }

        // 切换语言弹出框的实现方法
        private void showLanguagePopup() {
            // 加载切换语言弹出菜单布局
            View popupView = activity.getLayoutInflater().inflate(R.layout.popup_choose_language, null, false);
            // Kept in a field rather than a local because setLanguageView, called from the row
            // listeners, dismisses it.
            chooseLanguagePopMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            initChooseLanguagePopMenuViews(popupView);
            chooseLanguagePopMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            chooseLanguagePopMenu.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
            chooseLanguagePopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hidePopWindow(chooseLanguagePopMenu);
                    return false;
                }
            });
        }

        // 切换语言弹出框视图控件实例化、视图布局加载
        private void initChooseLanguagePopMenuViews(View popupView) {
            // 一级菜单
            TextView v_chinese = popupView.findViewById(R.id.v_chinese);
            TextView v_english = popupView.findViewById(R.id.v_english);
            TextView v_cantonese = popupView.findViewById(R.id.v_cantonese);
            TextView v_japanese = popupView.findViewById(R.id.v_japanese);
            TextView v_sichuan = popupView.findViewById(R.id.v_sichuan);
            TextView v_hubei = popupView.findViewById(R.id.v_hubei);
            // Each row passes setLanguageView six colours with blue only in its own position, its
            // display string, and the app key of its language from the application's credentials
            // bean; Chinese uses the default key.
            v_chinese.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLanguageView(v_chinese, v_english, v_cantonese, v_japanese, v_sichuan, v_hubei, Language.CHINESE, R.color.colorBlue, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.string.str_chinese, MyApplication.getInstance().getALiBean().getAppKey());
                }
            });
            v_english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLanguageView(v_chinese, v_english, v_cantonese, v_japanese, v_sichuan, v_hubei, Language.ENGLISH, R.color.colorTextBlack, R.color.colorBlue, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.string.str_english, MyApplication.getInstance().getALiBean().getAppKeyEnglish());
                }
            });
            v_cantonese.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLanguageView(v_chinese, v_english, v_cantonese, v_japanese, v_sichuan, v_hubei, Language.CANTONESE, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorBlue, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.string.str_cantonese, MyApplication.getInstance().getALiBean().getAppKeyCantonese());
                }
            });
            v_japanese.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLanguageView(v_chinese, v_english, v_cantonese, v_japanese, v_sichuan, v_hubei, Language.JAPANESE, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorBlue, R.color.colorTextBlack, R.color.colorTextBlack, R.string.str_japanese, MyApplication.getInstance().getALiBean().getAppKeyJapanese());
                }
            });
            v_sichuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLanguageView(v_chinese, v_english, v_cantonese, v_japanese, v_sichuan, v_hubei, Language.SICHUAN, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorBlue, R.color.colorTextBlack, R.string.str_language_sichuan, MyApplication.getInstance().getALiBean().getAppKeySichuan());
                }
            });
            v_hubei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLanguageView(v_chinese, v_english, v_cantonese, v_japanese, v_sichuan, v_hubei, Language.HUBEI, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorTextBlack, R.color.colorBlue, R.string.str_language_hubei, MyApplication.getInstance().getALiBean().getAppKeyHubei());
                }
            });
            // Marks the current language when the popup opens; the other rows keep the layout's
            // colour.
            switch (mLanguage) {
                case CHINESE: {
                    v_chinese.setTextColor(getResources().getColor(R.color.colorBlue));
                    break;
                }
                case ENGLISH: {
                    v_english.setTextColor(getResources().getColor(R.color.colorBlue));
                    break;
                }
                case CANTONESE: {
                    v_cantonese.setTextColor(getResources().getColor(R.color.colorBlue));
                    break;
                }
                case SICHUAN: {
                    v_sichuan.setTextColor(getResources().getColor(R.color.colorBlue));
                    break;
                }
                case HUBEI: {
                    v_hubei.setTextColor(getResources().getColor(R.color.colorBlue));
                    break;
                }
                case JAPANESE: {
                    v_japanese.setTextColor(getResources().getColor(R.color.colorBlue));
                    break;
                }
            }
        }

        // 切换识别语言、重启转写并隐藏切换语言的弹出菜单
        private void setLanguageView(TextView v_chinese, TextView v_english, TextView v_cantonese, TextView v_japanese, TextView v_sichuan, TextView v_hubei, Language language, int colorChinese, int colorEnglish, int colorCantonese, int colorJapanese, int colorSichuan, int colorHubei, int languageId, String key) {
            // Offline, nothing changes and the popup stays open. Otherwise the language, colours
            // and label are updated, the token is read again and the new key stored, then
            // recording is paused and transcription stopped. startTranscriber runs 500 ms later on
            // the main thread, after the stop calls have returned and the previous task has had
            // time to leave its loop.
            if (!NetworkManager.isConnected(ShorthandActivity.this)) {
                Utils.showTips(getResources().getString(R.string.str_network_error));
                return;
            }
            mLanguage = language;
            v_chinese.setTextColor(getResources().getColor(colorChinese));
            v_english.setTextColor(getResources().getColor(colorEnglish));
            v_cantonese.setTextColor(getResources().getColor(colorCantonese));
            v_japanese.setTextColor(getResources().getColor(colorJapanese));
            v_sichuan.setTextColor(getResources().getColor(colorSichuan));
            v_hubei.setTextColor(getResources().getColor(colorHubei));
            binding.vLanguage.setText(getResources().getString(languageId));
            aliToken = MyApplication.getInstance().getALiBean().getToken();
            aliKey = key;
            pauseRecord();
            stopTranscriber();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTranscriber();
                }
            }, 500);
            hidePopWindow(chooseLanguagePopMenu);
        }

        /**
         * Accepts null because the language popup field is null until that popup is first opened.
         */
        private void hidePopWindow(PopupWindow popWindow) {
            if (null != popWindow) {
                popWindow.dismiss();
            }
        }
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shorthand);
        binding.setModel(new ShorthandModel());
        // Any touch other than lifting the finger cancels the pending scroll, so auto-scroll does
        // not fight the user. On lift the time is recorded and the loop restarted, and
        // scrollRunnable waits 5 s after it before scrolling. Returning false lets the ScrollView
        // still handle the gesture.
        binding.scrollview.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP) { // 没有抬起
                mHandler.removeCallbacks(scrollRunnable);
            } else {
                stopTime = System.currentTimeMillis();
                mHandler.post(scrollRunnable);
            }
            return false;
        });
        binding.transScrollview.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP) { // 没有抬起
                mTransHandler.removeCallbacks(transScrollRunnable);
            } else {
                transStopTime = System.currentTimeMillis();
                mTransHandler.post(transScrollRunnable);
            }
            return false;
        });
        // Icon and panel visibility follow mTranslationLanguage; it is empty here, so translation
        // starts off.
        binding.vTranslation.setImageDrawable(!Utils.StringIsEmpty(mTranslationLanguage)?getResources().getDrawable(R.mipmap.translation):getResources().getDrawable(R.mipmap.translation_none));
        binding.transScrollview.setVisibility(!Utils.StringIsEmpty(mTranslationLanguage)?View.VISIBLE:View.GONE);
    }
    /**
     * Creates the session on the server, named from the str_unnamed format and the current time.
     * On success the returned id becomes both transcriptionId and the local audio file name, the
     * NlsClient is created and transcription starts, or, if the user has finished meanwhile, the
     * session is ended. On failure any message is shown and the activity closes, since nothing can
     * be recorded without an id.
     */
    private void createTranscriber() {
        CreateTranscriberReq req = new CreateTranscriberReq();
        responseFileName = String.format(getResources().getString(R.string.str_unnamed), DateUtils.longToString(System.currentTimeMillis(),DateUtils.dateFormat5));
        req.name = responseFileName;
        HttpFactory.getInstance()
                .createService(TranscriberService.class, HttpUtil.getBaseUrl())
                .createTranscriber(req.getRequestBody_Json())
                .compose(TransformUtil.defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<Object>() {
                    @Override
                    public void doSuccess(Object obj) {
                        Log.d(TAG, "createTranscriber doSuccess:" + obj.toString());
                        com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) JSON.toJSON(obj);
                        transcriptionId = json.getString("id");
                        localFileName = transcriptionId;
                        // Finished while the session was being created: it is ended at once.
                        if (!isPause) {
                            endTranscriber();
                            return;
                        }
                        client = new NlsClient();
                        startTranscriber();
                    }
                    @Override
                    public void doError(int code, String msg) {
                        Log.d(TAG, "createTranscriber doError:" + msg);
                        if (!Utils.StringIsEmpty(msg)) {
                            Utils.showTips(msg);
                        }
                        finish();
                        super.doError(code, msg);
                    }
                });
    }
    /**
     * Returns a new array with second after first, leaving both inputs unchanged. For [1,2] and
     * [3], copyOf gives [1,2,0] and arraycopy fills index 2, giving [1,2,3].
     */
    public static <T> byte[] concat(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
    /**
     * Counts the chunk into the duration unless it is a replay. It then either queues the chunk
     * while the STOMP client is missing or disconnected, or sends it Base64-encoded to the
     * session's audio destination with its index in the "sequence" header. An all-zero chunk of
     * non-zero length pauses the session on the main thread, yet is still sent.
     */
    private void postTranscriber(int index, byte[] audio,boolean isCache) {
        if(!isCache){
            durationByteNum += audio.length;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The label shows whole seconds at 32000 bytes per second (16 kHz, 16-bit mono),
                // so 96000 bytes show 3 s. It is posted to the UI thread because callers may be
                // off it.
                binding.vDuration.setText(DateUtils.formatDuration3(durationByteNum/32000));
            }
        });
        if ((mStompClient == null || !mStompClient.isConnected())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("audioIndex",index);
                jsonObject.put("audio",audio);
                cacheArray.put(jsonObject);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(judgeAudioIsNull(audio)){
            if(audio.length>0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pauseClickEvent();
                    }
                });

            }
        }
        XLog.tag(TAG).d("postTranscriber "+ index +"audio "+ audio.length + "IsNull " + judgeAudioIsNull(audio) + audio);
        String encodeAudio = Base64.encodeToString(audio, Base64.DEFAULT);
        List<StompHeader> headers = new ArrayList<>();
        String destination = "/app/transcriptions/" + transcriptionId + "/audio";
        headers.add(new StompHeader("sequence",String.valueOf(index)));
        headers.add(new StompHeader("destination", destination));
        StompMessage message = new StompMessage("SEND", headers, encodeAudio);
        mStompClient.send(message).subscribe(() -> {
            Log.d(TAG, "STOMP echo send successfully");
        }, throwable -> {
            Log.e(TAG, "Error send STOMP echo", throwable);
        });

    }
    /**
     * Called from RecordTask's worker thread with about 200 ms of audio. It appends the chunk to
     * the local PCM file named by localFileName, adds its length to durationByteNum, and updates
     * the duration label on the UI thread. A non-empty chunk that is all zeros pauses the session;
     * the final chunk can be empty, and the length check keeps that from pausing.
     */
    private void postTranscriber(int index, byte[] audio) {
            AudioFileUtils.writeToPcm(localFileName, audio);
        durationByteNum += audio.length;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.vDuration.setText(DateUtils.formatDuration3(durationByteNum/32000));
            }
        });
        if(judgeAudioIsNull(audio)){
            if(audio.length>0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pauseClickEvent();
                    }
                });

            }
        }
    }
    /**
     * True when every byte is zero, and so also true for an empty array. {0,0} gives true; {0,5}
     * gives false at the second byte.
     */
    private boolean judgeAudioIsNull(byte[] audio){
        for(byte b : audio){
            if(b !=0 ){
                return false;
            }
        }
        return true;
    }
    /**
     * Writes content in 1 KB chunks to a file named localFileName in the app cache directory,
     * replacing any existing file. I/O errors are printed and the File is returned anyway, so it
     * may be missing or partly written.
     */
    private File convertBytesToFile(byte[] content) {
        File file = new File(filePath+ File.separator + localFileName);
        try {
            OutputStream outputStream = new FileOutputStream(file);
            InputStream inputStream = new ByteArrayInputStream(content);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Sends the current files list and the duration in whole seconds to close the session; the
     * cached record list is read first, and the success path works on that snapshot. On success,
     * the cached entry of this session, if any, is removed, the cache is
     * rewritten after each removal, and the activity returns ResultCode with "endTranscriber"
     * under Result. On failure the session is saved with putFileToCache before closing.
     */
    private void endTranscriber() {
        JSONArray cacheRecordList = mACache.getAsJSONArray("RECORD_FILE") == null ? new JSONArray() : mACache.getAsJSONArray("RECORD_FILE");
        EndTranscriberReq req = new EndTranscriberReq();
        req.files = ConvertUtils.arrayListRecordFileToJsonArray(files);
        req.durationSeconds = durationByteNum/32000;
        XLog.tag(TAG).d("putFileToCache files"+ ConvertUtils.arrayListRecordFileToJsonArray(files));
        HttpFactory.getInstance()
                .createService(TranscriberService.class, HttpUtil.getBaseUrl())
                .endTranscriber(transcriptionId,req.getRequestBody_Json())
                .compose(TransformUtil.defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<Object>() {
                    @Override
                    public void doSuccess(Object obj) {
                        XLog.tag(TAG).d("endTranscriber doSuccess:" + obj.toString());
                        for (int i = 0; i < cacheRecordList.length(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject = cacheRecordList.getJSONObject(i);
                                // An entry without "transcriptionId" makes getString throw; the
                                // exception is printed and the loop continues with the next entry.
                                if(transcriptionId.equalsIgnoreCase(jsonObject.getString("transcriptionId"))){
                                    cacheRecordList.remove(i);
                                    // 删除后下一项移到当前位置
                                    i--;
                                    mACache.put("RECORD_FILE", cacheRecordList);
                                    Log.d(TAG, "endTranscriber ja" + cacheRecordList.length());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Intent data = new Intent();
                        data.putExtra(Result, "endTranscriber");
                        setResult(ResultCode, data);
                        finish();
                    }
                    @Override
                    public void doError(int code, String msg) {
                        XLog.tag(TAG).d("endTranscriber doError:" + msg);
                        putFileToCache();
                        finish();
                        super.doError(code, msg);
                    }
                });
    }

    /**
     * Back never closes the screen directly; it asks for confirmation, and only OK ends the
     * session.
     */
    @Override
    public void onBackPressed() {
        showEndDialog();
    }


    private void showEndDialog() {
        TwoBtnDialog dialog = new TwoBtnDialog(ShorthandActivity.this);
        dialog.setMsg(getResources().getString(R.string.str_confirm_end_record));
        dialog.setOnBtnClickListener(new TwoBtnDialog.onDialogBtnListener() {
            @Override
            public void onOkListener(DialogInterface dialog) {
                onOkClick();
            }
        });
        dialog.showDialog();
    }

    private void onOkClick() {
        clickOkEvent();
    }

    /**
     * Offline only shows a "save later" tip. The session still ends, and endTranscriber's failure
     * path then caches it. Setting isPause false lets the completion callback clear the text.
     */
    private void clickOkEvent() {
        if (!NetworkManager.isConnected(this)) {
            Utils.showTips(getResources().getString(R.string.str_save_later));
        }
        isPause = false;
        stopTranscriber();
        // Paused, the RecordTask has already ended, so nothing else releases the recorder and
        // turns the audio into the WAV file.
        if (status == AudioRecorder.Status.STATUS_PAUSE) {
            stopRecord();
        }
        // An intermediate result with no matching sentence end is still pending here; committing
        // it through setContent keeps the last partial sentence in the files that are sent.
        if(Utils.isJsonHasField(undoneJSONObject,"payload")){
            setContent(undoneJSONObject);
        }
        // Before the server session exists nothing is recorded; createTranscriber ends it once it
        // has one.
        if (Utils.StringIsEmpty(transcriptionId)) {
            return;
        }
        endTranscriber();
    }

    /**
     * Rebuilds files from scratch each time: one "original" entry holding the sentence and content
     * lists themselves, and a "translation" entry only if at least one translation has arrived.
     * The lists are assigned by reference, so later additions also appear in these entries.
     */
    private void setRecordFiles() {
        files.clear();
        RecorderFileInfo recorderFileInfo = new RecorderFileInfo();
        recorderFileInfo.name = responseFileName;
        recorderFileInfo.type = "original";
        recorderFileInfo.sentences = sentences;
        recorderFileInfo.contents = contents;
        files.add(recorderFileInfo);
        if (translateContents.size() > 0) {
            RecorderFileInfo recorderTransFileInfo = new RecorderFileInfo();
            recorderTransFileInfo.name = responseFileName;
            recorderTransFileInfo.type = "translation";
            recorderTransFileInfo.contents = translateContents;
            files.add(recorderTransFileInfo);
        }
        XLog.tag(TAG).d("recordfiles" + files);
    }

    /**
     * Shows the pause icon while transcribing and the play icon while stopped.
     */
    private void setPauseView() {
        binding.vPause.setImageDrawable(getResources().getDrawable(transcriberState ? R.mipmap.pause : R.mipmap.play));
    }
    /**
     * Does nothing until createTranscriber has made the client; its success callback starts
     * transcription then, with the language picked meanwhile. Each start builds a new handler,
     * callback and transcriber request with the current token and key. It enables intermediate
     * results, punctuation, inverse text normalization and word timings; setContent reads those
     * timings from the "words" array. It then starts the transcriber and a new RecordTask to feed
     * it audio.
     */
    private void startTranscriber() {
        XLog.tag(TAG).d("postTranscriber startTranscriber");
        if (client == null) {
            return;
        }
        handler = new MyHandler(this);
        MyCallback callback = new MyCallback(handler);
        transcriber = client.createTranscriberRequest(callback);
        transcriber.setToken(aliToken);
        transcriber.setAppkey(aliKey);
        transcriber.enableIntermediateResult(true);
        transcriber.enablePunctuationPrediction(true);
        transcriber.enableInverseTextNormalization(true);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("enable_words", true);
        transcriber.setParams(params.toJSONString());
        transcriber.start();
        transcriberState = true;
        recordTask = new RecordTask(this);
        recordTask.execute();
        setPauseView();
    }

    /**
     * Holds the activity through a weak reference and feeds microphone frames to both the
     * transcriber and postTranscriber.
     */
    static class RecordTask extends AsyncTask<Void, Integer, Void> {
        WeakReference<ShorthandActivity> activityWeakReference;
        /**
         * Set by stop() from the main thread and read by the worker loop as its exit condition.
         */
        private volatile boolean sending;

        public RecordTask(ShorthandActivity activity) {
            activityWeakReference = new WeakReference<ShorthandActivity>(activity);
        }

        public void stop() {
            sending = false;
        }

        /**
         * Captures frames until stop() clears sending. Each 640-byte frame goes to the transcriber
         * at once and is also collected into finalByte. When i reaches 10, 20, 30 and so on, the
         * collection is flushed to postTranscriber: the first chunk holds frames 0 to 10 (11
         * frames, 7040 bytes), later ones 10 frames (6400 bytes, 200 ms). A negative sendAudio
         * result stops the transcriber and ends the loop.
         */
        @Override
        protected Void doInBackground(Void... params) {
            ShorthandActivity activity = activityWeakReference.get();
            // Throws if an earlier stopRecord has already released the AudioRecord.
            if (activity.audioRecord == null || activity.audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                throw new IllegalStateException("Failed to initialize AudioRecord!");
            }
            // 开始录音
            activity.startRecord();
            // Re-enables the pause button disabled by onPauseClick, now that capture has begun.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.binding.vPause.setEnabled(true);
                }
            });
            // STATUS_START is set only after startRecording, so pauseRecord and onDestroy see a
            // running recorder from here on.
            activity.status = AudioRecorder.Status.STATUS_START;
            // The recognizer counts its times from this task's first frame.
            activity.taskStartByteNum = activity.durationByteNum;

            ByteBuffer tmp = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);

            int i = 0;
            sending = true;
            byte[] finalByte = new byte[0];
            while (sending && tmp != null) {
                // clear resets the position, so tmp.get copies from byte 0; reading into a
                // ByteBuffer through AudioRecord does not move its position.
                tmp.clear();
                int ret = activity.audioRecord.read(tmp, SAMPLES_PER_FRAME);
                byte[] audio = new byte[SAMPLES_PER_FRAME];
                tmp.get(audio,0,SAMPLES_PER_FRAME);
                // A frame is used only if the read succeeded and sending is still set, so a stop
                // that lands during a blocking read drops that frame.
                if (ret > 0 && sending) {
                    XLog.tag(ShorthandActivity.TAG).d("activity.transcriber.sendAudio");
                    int flag = activity.transcriber.sendAudio(audio, audio.length);
                    finalByte = concat(finalByte,audio);
                    if(i%10 == 0 && i != 0){
                        activity.postTranscriber(activity.audioIndex++,finalByte);
                        finalByte = new byte[0];
                    }
                    i++;
                    if (flag < 0) {
                        Log.i(ShorthandActivity.TAG, "Failed to send audio!");
                        activity.transcriber.stop();
                        break;
                    }
                }
                if (ret < 0)
                    tmp.position(0);
                else
                    tmp.position(ret);
                tmp.flip();
            }
            // After the loop the remainder, possibly empty, is flushed with the next index so no
            // captured audio is left out of the PCM file.
            activity.postTranscriber(activity.audioIndex++,finalByte);
            activity.transcriber.stop();
            // PAUSE, set by onPauseClick, pauseClickEvent or the language switch, keeps the
            // recorder. Finishing leaves STATUS_START, so stopRecord releases it and converts the
            // file.
            if (activity.status == AudioRecorder.Status.STATUS_PAUSE) {
                activity.pauseRecord();
            } else {
                activity.stopRecord();
            }
            return null;
        }
    }

    /**
     * recordTask and transcriber exist once startTranscriber has run; before the server session
     * is created there is nothing to stop. This only asks RecordTask to leave its loop; the final
     * flush and the pause or stop of the AudioRecord happen later on the worker thread.
     */
    private void stopTranscriber() {
        XLog.tag(TAG).d("postTranscriber stopTranscriber");
        transcriberState = false;
        if (recordTask != null) recordTask.stop();
        if (transcriber != null) transcriber.stop();
        binding.vPause.setEnabled(true);
        setPauseView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    /**
     * Drops entries of recordList with this transcriptionId and appends one entry with the user
     * id, the files, the transcriptionId and durationByteNum/32000 as durationSeconds, then stores
     * the list under "RECORD_FILE". setContent calls it whenever the app is in the background, so
     * the cache keeps the latest text.
     */
    private void putFileToCache() {
        try {
            JSONArray cacheRecordList = recordList;
            for (int i = 0; i < cacheRecordList.length(); i++) {
                JSONObject jsonObject = cacheRecordList.getJSONObject(i);
                if(transcriptionId.equalsIgnoreCase(jsonObject.getString("transcriptionId"))){
                        cacheRecordList.remove(i);
                }
            }
            JSONObject json = new JSONObject();
            json.put("userId",MyApplication.getInstance().getUserInfo().id);
            json.put("recordFile", ConvertUtils.arrayListRecordFileToJsonArray(files));
            json.put("transcriptionId", transcriptionId);
            json.put("durationSeconds", durationByteNum/32000);
            cacheRecordList.put(json);
            mACache.put("RECORD_FILE", cacheRecordList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause" + isBackground(this));
    }
    /**
     * True only when the top activity of the first running task belongs to another package; an
     * empty task list gives false.
     */
    public boolean isBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the transcriber and releases the NlsClient. While recording, the RecordTask is asked
     * to leave its loop and, as after finishing, flushes the rest and calls stopRecord itself;
     * while paused stopRecord runs here. stopRecord also converts the PCM file and posts the
     * upload event.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.cancel();
        }
        if (transcriber != null) {
            transcriber.stop();
        }
        if (client != null) {
            client.release();
        }
        if (status == AudioRecorder.Status.STATUS_START) {
            recordTask.stop();
        } else if (status == AudioRecorder.Status.STATUS_PAUSE) {
            stopRecord();
        }
    }

    /**
     * Disconnects only a live client, but always drops the reference so a later connect builds a
     * new one.
     */
    private void disconnectedWebSocket() {
        if (mStompClient != null&&mStompClient.isConnected()) {
            mStompClient.disconnect();
        }
        mStompClient = null;
    }

    /**
     * Bound to the looper of the thread that calls startTranscriber, so view updates happen there.
     * It holds the activity through a weak reference.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ShorthandActivity> mActivity;
        StringBuilder fullResult = new StringBuilder();
        private long startTime = 0;
        public MyHandler(ShorthandActivity activity) {
            mActivity = new WeakReference<ShorthandActivity>(activity);
        }

        /**
         * Called from the callback thread when transcription completes. While isPause is true it
         * keeps oldResult, so resumed text continues after the old text; after finish it empties
         * oldResult.
         */
        public void clearResult() {
            if(mActivity.get().isPause){
                return;
            }
            fullResult = new StringBuilder();
            mActivity.get().oldResult = "";
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages from sendEmptyMessage, used for task failure and channel close, carry no
            // obj and end here.
            if (msg.obj == null) {
                Log.i(TAG, "Empty message received.");
                return;
            }
            String text = "";
            try {
                String response = (String)msg.obj;
                if (!response.equals("")) {
                    JSONObject result = new JSONObject(response);
                    if(result.has("payload")){
                        text = result.getJSONObject("payload").getString("result");
                        System.out.println("");
                    }
                    // The codes come from MyCallback: 0 intermediate result, 1 sentence end, 2
                    // started, 3 completed, 4 sentence begin.
                    switch (msg.what) {
                        case 0:
                            mActivity.get().undoneJSONObject = result;
                            // Shows committed text plus the partial sentence in blue through HTML.
                            // Newlines become <br /> because HTML rendering ignores plain line
                            // breaks: oldResult "Hi\n" and partial "how" show "Hi", then a blue
                            // "how" on the next line.
                            String combineText = mActivity.get().oldResult + "<font color='#053fc5'>" + text + "</font>";
                            mActivity.get().binding.vContent.setText(Html.fromHtml(combineText.replace("\n", "<br />")));
                            XLog.tag(ShorthandActivity.TAG).d("content" + mActivity.get().binding.vContent.getText().toString());
                            break;
                        case 1:
                            // After finishing, clickOkEvent has committed the pending result of
                            // this sentence and sent the ending, so its late end is not added.
                            if (!mActivity.get().isPause) {
                                break;
                            }
                            // Clearing the pending result before committing stops clickOkEvent
                            // from committing the same sentence twice.
                            mActivity.get().undoneJSONObject = new JSONObject();
                            mActivity.get().setContent(result);
                            mActivity.get().oldResult += text + "\n";
                            mActivity.get().binding.vContent.setText(mActivity.get().oldResult);
                            XLog.tag(ShorthandActivity.TAG).d("content" + mActivity.get().binding.vContent.getText().toString());
                            break;
                        case 4:
                            // A new sentence has begun, so no earlier intermediate result is
                            // pending.
                            mActivity.get().undoneJSONObject = new JSONObject();
                            break;
                        case 2:
                            XLog.tag(ShorthandActivity.TAG).d("duration starttime" + startTime);
                            break;
                        case 3:
                            long endtime = System.currentTimeMillis();
                            XLog.tag(ShorthandActivity.TAG).d("duration endtime" +endtime);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns each transcriber event into a Handler message carrying the raw JSON response, so
     * parsing and view work happen on the handler's thread.
     */
    private static class MyCallback implements SpeechTranscriberCallback {
        private MyHandler handler;

        public MyCallback(MyHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onTranscriptionStarted(String response, int code) {
            Log.d(TAG, "OnTranscriptionStarted " + response + ": " + String.valueOf(code));
            Message msg = new Message();
            msg.obj = response;
            msg.what = 2;
            handler.sendMessage(msg);
        }

        /**
         * Shows a server-error tip and posts ALI_SERVER_ERROR, which onEvent turns into a pause.
         * The empty message that follows is dropped by handleMessage.
         */
        @Override
        public void onTaskFailed(String response, int code) {
            Log.d(TAG, "OnTaskFailed " + response + ": " + String.valueOf(code));
            Utils.showTips(MyApplication.getInstance().getResources().getString(R.string.str_server_error));
            postServerErrorEvent();
            handler.sendEmptyMessage(0);
        }

        private void postServerErrorEvent() {
            CCIEvent evt = new CCIEvent();
            evt.setmEventType(CCIEvent.EventType.ALI_SERVER_ERROR);
            EventBus.getDefault().post(evt);
        }

        @Override
        public void onTranscriptionResultChanged(String response, int code) {
            Log.d(TAG, "OnTranscriptionResultChanged " + response + ": " + String.valueOf(code));
            Message msg = new Message();
            msg.obj = response;
            msg.what = 0;
            handler.sendMessage(msg);
        }

        @Override
        public void onSentenceBegin(String response, int code) {
            Log.i(TAG, "Sentence begin");
            Message msg = new Message();
            msg.obj = response;
            msg.what = 4;
            handler.sendMessage(msg);
        }

        @Override
        public void onSentenceEnd(String response, int code) {
            Log.d(TAG, "OnSentenceEnd " + response + ": " + String.valueOf(code));
            Message msg = new Message();
            msg.obj = response;
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onTranscriptionCompleted(String response, int code) {
            Log.d(TAG, "OnTranscriptionCompleted " + response + ": " + String.valueOf(code));
            Message msg = new Message();
            msg.obj = response;
            msg.what = 3;
            handler.sendMessage(msg);
            // clearResult runs right away on this thread, so it takes effect before the handler
            // processes the completion message just sent.
            handler.clearResult();
        }

        @Override
        public void onChannelClosed(String response, int code) {
            Log.d(TAG, "OnChannelClosed " + response + ": " + String.valueOf(code));
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Latest intermediate result not yet closed by a sentence end; an empty object means nothing
     * is pending.
     */
    private JSONObject undoneJSONObject = new JSONObject();
    /**
     * Turns a sentence result into a SentenceBean with its words and a ContentBean with text and
     * times. Payload times count from the start of the recognizer task, so they are shifted by
     * taskStartByteNum/32, the audio recorded before that task in milliseconds at 32 bytes per ms:
     * after 64000 bytes, a word with startTime 500 gets beginTime 2500. Without a payload, empty
     * beans are still added.
     */
    private void setContent(JSONObject result) {
        SentenceBean sentenceBean = new SentenceBean();
        ContentBean contentBean = new ContentBean();
        ArrayList<WordBean> words = new ArrayList<>();

        if(result.has("payload")){
            try {
                JSONObject payload = result.getJSONObject("payload");
                sentenceBean.id = payload.getString("index");
                contentBean.contentId = payload.getString("index");
                JSONArray wordsText = payload.getJSONArray("words");
                for (int i = 0; i < wordsText.length(); i++) {
                    JSONObject wordJson = (JSONObject) wordsText.get(i);
                    WordBean wordBean = new WordBean();
                    wordBean.beginTime = wordJson.getLong("startTime") + taskStartByteNum/32;
                    wordBean.endTime = wordJson.getLong("endTime") + taskStartByteNum/32;
                    wordBean.text = wordJson.getString("text");
                    words.add(wordBean);
                }
                XLog.tag(TAG).d("duration duration"+durationByteNum/32);
                contentBean.text = payload.getString("result");
                contentBean.beginTime = payload.getLong("begin_time") + taskStartByteNum/32;
                contentBean.endTime = payload.getLong("time") + taskStartByteNum/32;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sentenceBean.words.addAll(words);
        sentences.add(sentenceBean);
        contents.add(contentBean);
        // With translation on, setRecordFiles runs from the translation response instead, so files
        // is updated only once that response returns.
        if(!Utils.StringIsEmpty(mTranslationLanguage)){
            postToTranslation(contentBean);
        }else{
            setRecordFiles();
        }
        if (isBackground(activity)) {
            putFileToCache();
        }
    }
    /**
     * Builds a translation entry with the same id and times as the source sentence and posts the
     * text to an external translation service. On success the result is appended as a new panel
     * line and to translateContents before files is rebuilt; on error files is rebuilt without it,
     * so that sentence has no translation.
     */
    private void postToTranslation(ContentBean requestContent) {
        ContentBean translateContentBean = new ContentBean();
        translateContentBean .contentId = requestContent.contentId;
        translateContentBean .beginTime = requestContent.beginTime;
        translateContentBean .endTime = requestContent.endTime;
        PostToTranslateReq req = new PostToTranslateReq();
        if(!Utils.StringIsEmpty(mTranslationLanguage)){
            req.to = mTranslationLanguage;
        }
        // Only Chinese, English and Japanese have their own source codes; Cantonese, Sichuan,
        // Hubei and any other language are sent as "zh".
        switch (mLanguage) {
            case CHINESE: {
                req.from = "zh";
                break;
            }
            case ENGLISH: {
                req.from = "en";
                break;
            }
            case JAPANESE: {
                req.from = "ja";
                break;
            }
            default:{
                req.from = "zh";
            }
        }
        req.src_text = requestContent.text;
        HttpFactory.getInstance()
                .createService(TranscriberService.class,HttpUtil.getTranslationBaseUrl())
                .getXiaoNiuTranslation(req.getRequestBody_Json())
                .compose(TransformUtil.defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<Object>() {
                    @Override
                    public void doSuccess(Object obj) {
                        com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) JSON.toJSON(obj);
                        XLog.tag(TAG).d("postToTranslation doSuccess:" + json.toString());
                        String translation = json.getString("tgt_text");
                        XLog.tag(TAG).d("postToTranslation doSuccess:" + translation);
                        binding.vTranslationContent.append(translation);
                        binding.vTranslationContent.append("\n");
                        translateContentBean.text = translation;
                        translateContents.add(translateContentBean);
                        setRecordFiles();
                    }
                    @Override
                    public void doError(int code, String msg) {
                        XLog.tag(TAG).d("postToTranslation doError:" + code + msg);
                        setRecordFiles();
                        super.doError(code, msg);
                    }
                });
    }

    /**
     * Created with the activity on the main thread, so the scroll runnable runs there and can
     * touch views.
     */
    private final Handler mHandler = new Handler();
    /**
     * Runs once per second. When the text is taller than the viewport (off > 0) and at least 5 s
     * have passed since the user last lifted a finger, it scrolls to the bottom of the text. Text
     * of 900 px in a 600 px view gives off 300 and scrolls; at 500 px off is negative and it only
     * reschedules.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int off = binding.vContent.getMeasuredHeight() - binding.scrollview.getHeight();
            if (off > 0) {
                if(System.currentTimeMillis() - stopTime > 5000) {
                    binding.scrollview.smoothScrollTo(0, binding.vContent.getBottom());
                }
                if (binding.scrollview.getScaleY() == off) {
                    Thread.currentThread().interrupt();
                } else {
                    mHandler.postDelayed(this, 1000L);
                }
            } else {
                mHandler.postDelayed(this, 1000L);
            }
        }
    };
    /**
     * Same loop as scrollRunnable, for the translation panel, timed by transStopTime.
     */
    private final Handler mTransHandler = new Handler();
    private Runnable transScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int off = binding.vTranslationContent.getMeasuredHeight() - binding.transScrollview.getHeight();
            if (off > 0) {
                if(System.currentTimeMillis() - transStopTime > 5000) {
                    binding.transScrollview.smoothScrollTo(0, binding.vTranslationContent.getBottom());
                }
                if (binding.transScrollview.getScaleY() == off) {
                    Thread.currentThread().interrupt();
                } else {
                    mTransHandler.postDelayed(this, 1000L);
                }
            } else {
                mTransHandler.postDelayed(this, 1000L);
            }
        }
    };
    /**
     * Time of the last finger lift on each text panel. Both start at 0, so the 5-second check
     * passes from the first run.
     */
    private long stopTime = 0;
    private long transStopTime = 0;
    /**
     * Total PCM bytes counted so far. At 16 kHz 16-bit mono, dividing by 32000 gives seconds and
     * dividing by 32 gives milliseconds.
     */
    private int durationByteNum = 0;
    /**
     * durationByteNum when the running RecordTask began, that is the audio recorded before the
     * current recognizer task.
     */
    private int taskStartByteNum = 0;
    /**
     * Pause triggered by errors or all-zero audio. isPause true keeps the text when transcription
     * completes, and pauseRecord stops capture now, setting status to PAUSE so RecordTask's exit
     * takes the pause branch. stopTranscriber then ends the task and re-enables the button
     * disabled just before.
     */
    private void pauseClickEvent(){
        XLog.tag(TAG).d("postTranscriber pauseClickEvent");
        transcriberState = false;
        isPause = true;
        setPauseView();
        pauseRecord();
        binding.vPause.setEnabled(false);
        stopTranscriber();
    }
}
