/*
 * Shows one live transcription session: existing sentences are fetched over HTTP, split into an
 * original list and a translated list bound to two list views, and then kept current through STOMP
 * topics that carry streamed audio, new or revised sentences, tags and an end notice. Audio
 * arrives as Base64 PCM chunks that are queued in pcmBytes and drained on a background thread into
 * a 16 kHz mono AudioTrack. Every sentence message edits shareOldInfo.transcriptionSentences, the
 * one master list, and then rebuilds datas and transDatas from it before notifying both adapters.
 * When the translation view and speech are both on, completed translations are spoken aloud. A
 * main-thread runnable scrolls to the bottom every second unless the user released the scroll view
 * less than five seconds ago.
 */
package com.pelmenix.translation.codescan;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.codescan.adapter.ContentAdapter;
import com.pelmenix.translation.common.ui.MyListView;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.utils.DateUtils;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivityScanResultBinding;
import com.pelmenix.translation.datas.ShareOldInfo;
import com.pelmenix.translation.datas.TagBean;
import com.pelmenix.translation.datas.TranscriptionSentence;
import com.pelmenix.translation.datas.req.ShareTransIncludeReq;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.LiveService;
import com.elvishew.xlog.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;

/**
 * Activity that is also the TextToSpeech init listener; onInit and judgeIfSupported reach into
 * mModel, so the model must exist before the speech engine is created.
 */
public class ScanResultActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    /**
     * Generated binding for activity_scan_result; it is set in initViews and every UI update goes
     * through it.
     */
    ActivityScanResultBinding binding;
    /**
     * Bound view model whose isTts and isOrig flags decide whether new translations are spoken and
     * which text the end banner shows.
     */
    ScanResultModel mModel;

    private static final int WRITE_BYTE = 0;
    private static String TAG = ScanResultActivity.class.getSimpleName();
    /**
     * Overwritten by the intent's "transId" extra in getIntentData before any request or topic
     * uses it.
     */
    private String transcriptionId = "5f881410c68b3269f1333405";
    private AudioTrack at;
    /**
     * Minimum AudioTrack buffer in bytes for 16 kHz mono 16-bit output, also used as the largest
     * slice per write.
     */
    private int bufferSize;
    /**
     * FIFO of decoded PCM chunks: the audio topic callback appends at the end and the writer
     * thread consumes from the front.
     */
    private ArrayList<byte[]> pcmBytes = new ArrayList<>();
    private Handler mHandler = new Handler();
    private TextToSpeech textToSpeech;
    /**
     * True while a writer thread is draining pcmBytes, so the audio callback starts a new thread
     * only when none is running.
     */
    private boolean inWrite = false;

    private StompClient mStompClient;
    /**
     * mAdapter shows datas (original sentences), mTransAdapter shows transDatas (translations);
     * both read the shared tags list for labels.
     */
    private ContentAdapter mAdapter, mTransAdapter;
    /**
     * Only its length matters: it caps how many bytes each AudioTrack.write call is given.
     */
    private byte[] buffer;
    /**
     * Latest session snapshot; its transcriptionSentences list is the master copy from which datas
     * and transDatas are rebuilt.
     */
    private ShareOldInfo shareOldInfo = new ShareOldInfo();
    /**
     * datas, transDatas and tags are the instances handed to the adapters, so they are always
     * cleared and refilled in place, never reassigned.
     */
    private ArrayList<TranscriptionSentence> datas = new ArrayList<>();
    private ArrayList<TranscriptionSentence> transDatas = new ArrayList<>();
    private ArrayList<TagBean> tags = new ArrayList<>();


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // Views come first because they create mModel and the adapters; the audio track and speech
        // engine follow, then the id is read before the status request needs it.
        super.onCreate(saveInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕高亮显示
        initViews();
        initAudioTrack();
        initTts();
        getIntentData();
        checkLiveStatus();
    }

    /**
     * Creates the engine only once; onInit arrives later with the engine status, and the progress
     * listener chains speech from one finished translation to the newest one.
     */
    private void initTts() {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(this, this);
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    Log.d(TAG, String.format("onStart,utteranceId=%s", utteranceId));
                }

                @Override
                public void onDone(String utteranceId) {
                    Log.d(TAG, String.format("onDone,utteranceId=%s", utteranceId));
                    // The engine calls back on its own thread; transDatas and the views belong to
                    // the UI thread, so the rest runs there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the utterance that just ended is already the newest translation
                            // (or none is left), nothing more is spoken; otherwise the newest is
                            // spoken next and any in between are skipped, e.g. after A finishes
                            // while B and C arrived, only C is read.
                            if (transDatas.isEmpty() || utteranceId.equalsIgnoreCase(transDatas.get(transDatas.size() - 1).contentId))
                                return;
                            // Starts as missing-data so any language other than "en" or "zh" is
                            // treated as unsupported and goes through judgeIfSupported's failure path.
                            int result = TextToSpeech.LANG_MISSING_DATA;
                            if ("en".equalsIgnoreCase(transDatas.get(transDatas.size() - 1).language)) {
                                result = textToSpeech.setLanguage(Locale.ENGLISH);
                            } else if ("zh".equalsIgnoreCase(transDatas.get(transDatas.size() - 1).language)) {
                                result = textToSpeech.setLanguage(Locale.CHINA);
                            }
                            if (judgeIfSupported(result)) {
                                ttsSpeak(transDatas.get(transDatas.size() - 1));
                            }
                        }
                    });
                }

                @Override
                public void onError(String utteranceId) {
                    Log.d(TAG, String.format("onError,utteranceId=%s", utteranceId));
                }
            });
        }
    }

    /**
     * QUEUE_FLUSH drops any speech still queued, and using the sentence's contentId as utterance
     * id is what lets onDone compare it with the newest translation.
     */
    private void ttsSpeak(TranscriptionSentence transcriptionSentence) {
        HashMap<String, String> myHashAlarm = new HashMap();
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1");
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, transcriptionSentence.contentId);
        textToSpeech.speak(transcriptionSentence.sentence, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
    }

    /**
     * On success the engine defaults to English at normal pitch and rate; on ERROR only a tip is
     * shown and textToSpeech stays non-null, so later speak calls still reach it.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.ENGLISH);
            textToSpeech.setPitch(1.0f);
            textToSpeech.setSpeechRate(1.0f);
            judgeIfSupported(result);
        } else if (status == TextToSpeech.ERROR) {
            XLog.tag(TAG).d("TTS init error");
            Utils.showTips(getResources().getString(R.string.str_tts_error));
        }
    }

    /**
     * Returns false for missing or unsupported language data, showing a tip and turning speech
     * off through switchTts when it is on (switchTts toggles the flag and icon).
     */
    private boolean judgeIfSupported(int result) {
        if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Utils.showTips(getResources().getString(R.string.str_tts_not_supported));
            if (mModel.isTts) {
                mModel.switchTts();
            }
            return false;
        }
        return true;
    }

    private void initAudioTrack() {
        // The same 16000 Hz, mono, 16-bit values are used for the size query and the track so the
        // buffer matches the format.
        bufferSize = AudioTrack.getMinBufferSize(16000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        at = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        buffer = new byte[bufferSize];
        // Playback starts before any data exists; in stream mode the track outputs audio as soon
        // as writes arrive.
        at.play();
    }

    /**
     * Drains pcmBytes on a fresh thread, writing each chunk in slices of at most buffer.length
     * bytes; e.g. with a 1280-byte buffer a 3200-byte chunk is written as 1280, 1280 and 640.
     * Stream-mode writes block until accepted, so playback speed paces the loop.
     */
    private void writeByte() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Another writer is already draining the queue; it will pick up chunks
                    // appended meanwhile because it loops until the list is empty. The list and
                    // the flag are used under pcmBytes' lock, which the audio callback also takes.
                    synchronized (pcmBytes) {
                        if (inWrite) {
                            return;
                        }
                        inWrite = true;
                    }
                    while (true) {
                        byte[] current;
                        synchronized (pcmBytes) {
                            // The flag drops in the same step that finds the list empty, so a
                            // chunk appended afterwards starts a new writer.
                            if (pcmBytes.size() == 0) {
                                inWrite = false;
                                break;
                            }
                            current = pcmBytes.get(0);
                        }
                        for (int i = 0; i < current.length; i += buffer.length) {
                            at.write(current, i, Math.min(buffer.length, current.length - i));
                        }
                        // A chunk is removed only after all its slices are written, so the loop
                        // ends only when no chunk is left at the moment size() is checked.
                        synchronized (pcmBytes) {
                            pcmBytes.remove(current);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Releases audio, ends the auto-scroll loop, stops and shuts down speech, and drops the
        // socket before the base class finishes destruction.
        if (at != null) {
            at.release();
        }
        mHandler.removeCallbacks(scrollRunnable);
        if (textToSpeech != null) {
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
            textToSpeech.shutdown();
        }
        disconnectWebSocket();
        super.onDestroy();
    }

    private void disconnectWebSocket() {
        // Only a connected client is disconnected, but the reference is cleared either way so a
        // later connectWebSocket builds a fresh client.
        if (mStompClient != null && mStompClient.isConnected()) {
            mStompClient.disconnect();
            mStompClient.disconnectCompletable();
        }
        mStompClient = null;
    }

    private void getIntentData() {
        // Requires the intent to carry extras; a missing "transId" key yields an empty id.
        transcriptionId = getIntent().getExtras().getString("transId", "");
    }

    private void checkLiveStatus() {
        // Loads the session snapshot, rebuilds both lists, refreshes the adapters and then opens
        // the socket; it runs at start-up and again on every NETWORK_CONNECT event, and any error
        // finishes the activity.
        HttpFactory.getInstance()
                .createService(LiveService.class, HttpUtil.getBaseUrl())
                .getLiveStatus(transcriptionId)
                .compose(TransformUtil.defaultSchedulers(null))
                .subscribe(new ObjectSubscriber<ShareOldInfo>() {
                    @Override
                    public void doSuccess(ShareOldInfo info) {
                        shareOldInfo = info;
                        // Cleared before refilling so that a repeat call after reconnecting does
                        // not duplicate sentences.
                        datas.clear();
                        transDatas.clear();
                        XLog.tag("listview").d("1");
                        // Tags are replaced only when the snapshot carries them; otherwise the
                        // previous tags stay shown.
                        if (shareOldInfo.tags != null) {
                            tags.clear();
                            tags.addAll(shareOldInfo.tags);
                            XLog.tag("listview").d("2");
                        }
                        // Sentences of any other type are ignored; any translation present reveals
                        // the original and translation toggle buttons.
                        for (int i = 0; i < shareOldInfo.transcriptionSentences.size(); i++) {
                            TranscriptionSentence transcriptionSentence = shareOldInfo.transcriptionSentences.get(i);
                            if ("original".equals(transcriptionSentence.type)) {
                                datas.add(transcriptionSentence);
                            } else if ("translation".equals(transcriptionSentence.type)) {
                                setTransVisible();
                                transDatas.add(transcriptionSentence);
                            }
                        }
                        XLog.tag("listview").d("3");
                        refreshAdapter();
                        connectWebSocket();
                    }

                    @Override
                    public void doError(int code, String msg) {
                        XLog.tag(TAG).d("checkLiveStatus doError:" + msg);
                        closeActivity();
                        super.doError(code, msg);
                    }
                });
    }

    /**
     * Builds rows by hand: each sentence is inflated from item_textcontent on the calling thread
     * with its tag label, and the clear and add operations are posted to the UI thread in order.
     */
    private void setView() {
        if (shareOldInfo.transcriptionSentences != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.vContent.removeAllViews();
                    binding.vContentTans.removeAllViews();
                }
            });
            for (int i = 0; i < shareOldInfo.transcriptionSentences.size(); i++) {
                TranscriptionSentence transcriptionSentence = shareOldInfo.transcriptionSentences.get(i);
                if ("original".equals(transcriptionSentence.type)) {
                    View content = LayoutInflater.from(this).inflate(R.layout.item_textcontent, null);
                    String tagName = getTag(transcriptionSentence, shareOldInfo.tags);
                    if (tagName != null) {
                        TextView tagContent = content.findViewById(R.id.v_tag);
                        tagContent.setVisibility(View.VISIBLE);
                        tagContent.setText(tagName);
                    }
                    TextView textView = content.findViewById(R.id.v_content);
                    textView.setText(transcriptionSentence.sentence);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.vContent.addView(content);
                        }
                    });
                } else if ("translation".equals(transcriptionSentence.type)) {
                    View contentTans = LayoutInflater.from(this).inflate(R.layout.item_textcontent, null);
                    String tagName = getTag(transcriptionSentence, shareOldInfo.tags);
                    if (tagName != null) {
                        TextView tagContent = contentTans.findViewById(R.id.v_tag);
                        tagContent.setVisibility(View.VISIBLE);
                        tagContent.setText(tagName);
                    }
                    TextView textView = contentTans.findViewById(R.id.v_content);
                    textView.setText(transcriptionSentence.sentence);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.vContentTans.addView(contentTans);
                        }
                    });
                }
            }
        }
    }

    /**
     * Finds the first tag whose mapTime has the sentence's contentId and labels it with the tag
     * name plus the time in whole seconds; e.g. 65999 ms becomes 65 before
     * DateUtils.formatDuration2 formats it. Null tags or no match give null and the tag view stays
     * hidden.
     */
    private String getTag(TranscriptionSentence sentence, ArrayList<TagBean> tags) {
        if (tags == null) return null;
        for (int i = 0; i < tags.size(); i++) {
            Integer time = tags.get(i).mapTime.get(sentence.contentId);
            if (time != null) {
                return tags.get(i).tagName + " " + DateUtils.formatDuration2(time / 1000);
            }
        }
        return null;
    }

    private void closeActivity() {
        finish();
    }

    private void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan_result);
        // Gives the include button a blue shape background with 5 dp corners.
        binding.vInclude.setBackground(DrawableUtils.getShapeDrawable(
                getColor(R.color.colorBlue),
                getColor(R.color.transparent),
                0, 0f, 0f, Utils.dp2Px(5f)
        ));
        binding.setModel(mModel = new ScanResultModel());
        // Any event other than ACTION_UP cancels the pending auto-scroll; on release the time is
        // recorded and the loop restarts, so the five-second pause counts from the release.
        // Returning false leaves normal scrolling to the scroll view.
        binding.vSrcollview.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                mHandler.removeCallbacks(scrollRunnable);
            } else {
                stopTime = System.currentTimeMillis();
                mHandler.post(scrollRunnable);
            }
            return false;
        });
        // Starts the once-per-second auto-scroll loop.
        mHandler.post(scrollRunnable);

        mAdapter = new ContentAdapter(this, datas, tags);
        binding.vContent.setAdapter(mAdapter);

        mTransAdapter = new ContentAdapter(this, transDatas, tags);
        binding.vContentTans.setAdapter(mTransAdapter);
    }

    /**
     * Notifications are posted to the UI thread because callers include network and socket
     * callbacks.
     */
    private void refreshAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mTransAdapter != null) {
                    mTransAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Layout-bound model with click handlers; speech starts muted (isTts false) and the original
     * text is shown first (isOrig true).
     */
    public class ScanResultModel {
        private boolean isTts = false;
        boolean isOrig = true;
        public ShareTransIncludeReq shareTransIncludeReq = new ShareTransIncludeReq();

        public void onBackClick() {
            closeActivity();
        }

        public void onIncludeClick() {
            apiIncludeLive();
        }

        public void onOrigClick() {
            switchToOrig(true);

        }

        public void onTtsClick() {
            switchTts();
        }

        /**
         * Turning speech off stops any current utterance; turning it on speaks nothing at once,
         * the next completed translation is the first one read.
         */
        private void switchTts() {
            isTts = !isTts;
            binding.vTts.setImageDrawable(getResources().getDrawable(isTts ? R.mipmap.tts : R.mipmap.mute));
            if (textToSpeech != null && !isTts) {
                if (textToSpeech.isSpeaking()) {
                    textToSpeech.stop();
                }
            }
        }

        public void onTransClick() {
            switchToOrig(false);
        }

        /**
         * true shows originals, hides the speech button and stops speech; false shows translations
         * and the speech button. The isTts flag itself is left unchanged.
         */
        private void switchToOrig(boolean showOrig) {
            isOrig = showOrig;
            binding.vContent.setVisibility(showOrig ? View.VISIBLE : View.GONE);
            binding.vContentTans.setVisibility(showOrig ? View.GONE : View.VISIBLE);
            binding.vYuanwen.setImageDrawable(getResources().getDrawable(showOrig ? R.mipmap.share_original_open : R.mipmap.share_original));
            binding.vYiwen.setImageDrawable(getResources().getDrawable(showOrig ? R.mipmap.share_translation : R.mipmap.share_translation_open));
            binding.vTts.setVisibility(showOrig ? View.GONE : View.VISIBLE);
            if (showOrig) {
                if (textToSpeech != null) {
                    if (textToSpeech.isSpeaking()) {
                        textToSpeech.stop();
                    }
                }
            }
        }

        /**
         * Sends the session id as a JSON body; on success the include button is relabelled, dimmed
         * to 0.4 alpha and disabled so it cannot be sent again, while errors are only logged and
         * passed to the base handler.
         */
        private void apiIncludeLive() {
            shareTransIncludeReq.transcriptionId = transcriptionId;
            HttpFactory.getInstance()
                    .createService(LiveService.class, HttpUtil.getBaseUrl())
                    .includeLive(shareTransIncludeReq.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<Response<Void>>() {
                        @Override
                        public void doSuccess(Response<Void> response) {
                            XLog.tag(TAG).d("onIncludeClick doError:" + response.toString());
                            binding.vInclude.setText(getResources().getString(R.string.str_included));
                            binding.vInclude.setAlpha(0.4f);
                            binding.vInclude.setEnabled(false);
                        }

                        @Override
                        public void doError(int code, String msg) {
                            XLog.tag(TAG).d("onIncludeClick doError:" + msg);
                            super.doError(code, msg);
                        }
                    });
        }
    }

    /**
     * Time of the last touch release; starting at 0 lets auto-scroll act immediately.
     */
    private long stopTime = 0L;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Scrolls whichever list is visible; the original list is checked first.
            if (binding.vContent.getVisibility() == View.VISIBLE) {
                judgeWhetherScroll(binding.vContent);
            } else if (binding.vContentTans.getVisibility() == View.VISIBLE) {
                judgeWhetherScroll(binding.vContentTans);
            }
        }

        private void judgeWhetherScroll(MyListView myListView) {
            // Height by which the list exceeds the viewport, e.g. a 2400 px list in a 1600 px
            // scroll view gives 800, so scrolling is needed; zero or less just reschedules the
            // check in one second.
            int scrollY = myListView.getMeasuredHeight() - binding.vSrcollview.getHeight();
            if (scrollY > 0) {
                // Within five seconds of the user releasing the view no scroll happens, so they
                // can read earlier text.
                if (System.currentTimeMillis() - stopTime > 5000) {
                    binding.vSrcollview.smoothScrollTo(0, myListView.getBottom());
                }
                if (binding.vSrcollview.getScaleY() == scrollY) {
                    Thread.currentThread().interrupt();
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Opens a STOMP socket with browser-style headers, the app session id as a cookie and
     * 10-second heart-beats both ways, logs lifecycle changes and then subscribes to the session
     * topics.
     */
    private void connectWebSocket() {
        // A reload replaces the connection it made before, so no message arrives twice.
        disconnectWebSocket();
        MyApplication myApplication = MyApplication.getInstance();
        Map<String, String> header = new HashMap<>();
        header.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36");
        header.put("Accept-Encoding", "gzip, deflate");
        header.put("Accept-Language", "zh-CN,zh;q=0.9");
        header.put("Cache-Control", "no-cache");
        header.put("Pragma", "no-cache");
        header.put("Cookie", "AUTHSESSIONID=" + myApplication.getSessionId());
        header.put("heart-beat", "10000,10000");
        mStompClient = Stomp.over(Stomp.ConnectionProvider.JWS, HttpUtil.getWebSocketBaseUrl() + "/stomp/websocket", header);
        mStompClient.connect();
        mStompClient.withClientHeartbeat(10000).withServerHeartbeat(10000);
        // Lifecycle events are only logged; no reconnect is attempted here, a new connection only
        // comes from checkLiveStatus succeeding again.
        mStompClient.lifecycle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> {
                    switch (lifecycleEvent.getType()) {
                        case OPENED:
                            Log.i("stomp", "Connect: stomp connection opened!");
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
                        default:
                            break;
                    }
                });
        regMessageWebSocket();
    }

    private void regMessageWebSocket() {
        // Each topic name is a string resource formatted with transcriptionId. Audio payloads are
        // Base64 PCM, decoded and queued, and a writer thread is started if none is running.
        mStompClient.topic(String.format(getResources().getString(R.string.websocket_topic_audio), transcriptionId))
                .subscribe(topicMessage -> {
                    byte[] data = Base64.decode(topicMessage.getPayload(), Base64.DEFAULT);
                    synchronized (pcmBytes) {
                        pcmBytes.add(data);
                        if (!inWrite) {
                            writeByte();
                        }
                    }
                });
        // Transcription, translation and modification messages all share addToDatas; only the
        // translation topic also reveals the toggle buttons.
        mStompClient.topic(String.format(getResources().getString(R.string.websocket_topic_transcriptions), transcriptionId))
                .subscribe((topicMessage) -> {
                    JSONObject jsonObject = new JSONObject(topicMessage.getPayload());
                    XLog.tag("stompMessage").i("Receive 2 : " + jsonObject.toString());
                    addToDatas(jsonObject);
                });
        mStompClient.topic(String.format(getResources().getString(R.string.websocket_topic_translations), transcriptionId))
                .subscribe((topicMessage) -> {
                    JSONObject jsonObject = new JSONObject(topicMessage.getPayload());
                    XLog.tag("stompMessage").i("Receive 3 : " + jsonObject.toString());
                    setTransVisible();
                    addToDatas(jsonObject);
                });

        mStompClient.topic(String.format(getResources().getString(R.string.websocket_topic_modify_transcriptions), transcriptionId))
                .subscribe((topicMessage) -> {
                    JSONObject jsonObject = new JSONObject(topicMessage.getPayload());
                    XLog.tag("stompMessage").i("Receive 4 : " + jsonObject.toString());

                    addToDatas(jsonObject);
                });
        mStompClient.topic(String.format(getResources().getString(R.string.websocket_topic_tags), transcriptionId))
                .subscribe((topicMessage) -> {
                    JSONObject jsonObject = new JSONObject(topicMessage.getPayload());
                    XLog.tag("stompMessage").i("Receive 5 : " + jsonObject.toString());
                    //星标更新到界面
                    addTagToView(jsonObject);
                });

        mStompClient.topic(String.format(getResources().getString(R.string.websocket_topic_end), transcriptionId))
                .subscribe((topicMessage) -> {
                    String payload = topicMessage.getPayload();
                    XLog.tag("stompMessage").i("Receive 6 : " + payload);
                    //结束语
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.vEnded.setVisibility(View.VISIBLE);
                            // Banner text follows the current view: str_ended when originals are
                            // shown, str_ended_en when translations are.
                            binding.vEndedTv.setText(getResources().getString(mModel.isOrig ? R.string.str_ended : R.string.str_ended_en));
                        }
                    });
                });
    }

    /**
     * Reveals both view-toggle buttons once any translation exists; posted to the UI thread
     * because socket callbacks call it.
     */
    private void setTransVisible() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.vYiwen.setVisibility(View.VISIBLE);
                binding.vYuanwen.setVisibility(View.VISIBLE);
            }
        });
    }

    private void addTagToView(JSONObject jsonObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole tag set with the payload's "tags" array, each entry holding
                // tagId, tagName and a mapTime of contentId to milliseconds. A JSONException
                // partway leaves shareOldInfo.tags partly rebuilt while tags, which the adapters
                // read, keeps its previous content.
                if (Utils.isJsonHasField(jsonObject, "tags")) {
                    try {
                        JSONArray tagArray = jsonObject.getJSONArray("tags");
                        if (shareOldInfo.tags != null) {
                            shareOldInfo.tags.clear();
                        } else {
                            shareOldInfo.tags = new ArrayList<>();
                        }
                        for (int i = 0; i < tagArray.length(); i++) {
                            TagBean tagBean = new TagBean();
                            JSONObject tagJson = tagArray.getJSONObject(i);
                            tagBean.tagId = tagJson.getString("tagId");
                            tagBean.tagName = tagJson.getString("tagName");
                            tagBean.mapTime = toMap(tagJson.getJSONObject("mapTime"));

                            shareOldInfo.tags.add(tagBean);
                        }
                        tags.clear();
                        tags.addAll(shareOldInfo.tags);
                        XLog.tag("listview").d("4");
                        refreshAdapter();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Copies each key of the JSON object into a String to Integer map, e.g. {"c1":65000} gives c1
     * to 65000; org.json's getInt also accepts numeric strings and throws JSONException for
     * anything else.
     */
    public static Map<String, Integer> toMap(JSONObject object) throws JSONException {
        Map<String, Integer> map = new HashMap();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, object.getInt(key));
        }
        return map;
    }

    private void addToDatas(JSONObject jsonObject) {
        // Applies one sentence message on the UI thread: drop the interim sentence, append a
        // completed one, replace everything from a sentenceVos list, append a new interim one,
        // then rebuild both display lists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The interim sentence added by an earlier defineSentenceVo is dropped here,
                    // so a later interim or completed version replaces it instead of piling up.
                    ArrayList<TranscriptionSentence> temp = new ArrayList<>();
                    temp.addAll(shareOldInfo.transcriptionSentences);

                    for (int i = 0; i < shareOldInfo.transcriptionSentences.size(); i++) {
                        if (shareOldInfo.transcriptionSentences.get(i).isTmp) {
                            temp.remove(i);
                        }
                    }

                    shareOldInfo.transcriptionSentences.clear();
                    shareOldInfo.transcriptionSentences.addAll(temp);

                    // A completed sentence; fields absent from the payload keep the
                    // TranscriptionSentence defaults.
                    if (Utils.isJsonHasField(jsonObject, "completeSentenceVo")) {
                        TranscriptionSentence transcriptionSentence = new TranscriptionSentence();
                        JSONObject completeSentenceVo = jsonObject.getJSONObject("completeSentenceVo");
                        if (Utils.isJsonHasField(completeSentenceVo, "beginTime")) {
                            transcriptionSentence.beginTime = completeSentenceVo.getLong("beginTime");
                        }
                        if (Utils.isJsonHasField(completeSentenceVo, "endTime")) {
                            transcriptionSentence.endTime = completeSentenceVo.getLong("endTime");
                        }
                        if (Utils.isJsonHasField(completeSentenceVo, "transcriptionId")) {
                            transcriptionSentence.transcriptionId = completeSentenceVo.getString("transcriptionId");
                        }
                        if (Utils.isJsonHasField(completeSentenceVo, "type")) {
                            transcriptionSentence.type = completeSentenceVo.getString("type");
                        }
                        if (Utils.isJsonHasField(completeSentenceVo, "contentId")) {
                            transcriptionSentence.contentId = completeSentenceVo.getString("contentId");
                        }
                        if (Utils.isJsonHasField(completeSentenceVo, "sentence")) {
                            transcriptionSentence.sentence = completeSentenceVo.getString("sentence");
                        }
                        if (Utils.isJsonHasField(completeSentenceVo, "language")) {
                            transcriptionSentence.language = completeSentenceVo.getString("language");
                        }
                        transcriptionSentence.isTmp = false;
                        shareOldInfo.transcriptionSentences.add(transcriptionSentence);
                        // Speaks only translations, only with speech on and the translation view
                        // shown, and only when the engine is idle; if it is busy, onDone later
                        // moves on to the newest translation. The language is the new sentence's.
                        if ("translation".equalsIgnoreCase(transcriptionSentence.type) && mModel.isTts && !mModel.isOrig) {
                            if (textToSpeech != null && !textToSpeech.isSpeaking()) {
                                int result = TextToSpeech.LANG_MISSING_DATA;
                                if ("en".equalsIgnoreCase(transcriptionSentence.language)) {
                                    result = textToSpeech.setLanguage(Locale.ENGLISH);
                                } else if ("zh".equalsIgnoreCase(transcriptionSentence.language)) {
                                    result = textToSpeech.setLanguage(Locale.CHINA);
                                }
                                if (judgeIfSupported(result)) {
                                    ttsSpeak(transcriptionSentence);
                                }
                            }
                        }
                    }

                    // A non-empty sentenceVos array is a full resync that replaces the whole
                    // master list, including a completed sentence added earlier in this same
                    // message; an empty array changes nothing.
                    if (Utils.isJsonHasField(jsonObject, "sentenceVos")) {
                        if (jsonObject.getJSONArray("sentenceVos").length() > 0) {
                            shareOldInfo.transcriptionSentences.clear();
                            JSONArray array = jsonObject.getJSONArray("sentenceVos");
                            for (int i = 0; i < array.length(); i++) {
                                TranscriptionSentence transcriptionSentence = new TranscriptionSentence();
                                JSONObject object = array.getJSONObject(i);
                                if (Utils.isJsonHasField(object, "beginTime")) {
                                    transcriptionSentence.beginTime = object.getLong("beginTime");
                                }
                                if (Utils.isJsonHasField(object, "endTime")) {
                                    transcriptionSentence.endTime = object.getLong("endTime");
                                }
                                if (Utils.isJsonHasField(object, "transcriptionId")) {
                                    transcriptionSentence.transcriptionId = object.getString("transcriptionId");
                                }
                                if (Utils.isJsonHasField(object, "language")) {
                                    transcriptionSentence.language = object.getString("language");
                                }
                                if (Utils.isJsonHasField(object, "type")) {
                                    transcriptionSentence.type = object.getString("type");
                                }
                                if (Utils.isJsonHasField(object, "contentId")) {
                                    transcriptionSentence.contentId = object.getString("contentId");
                                }
                                if (Utils.isJsonHasField(object, "sentence")) {
                                    transcriptionSentence.sentence = object.getString("sentence");
                                }
                                transcriptionSentence.isTmp = false;
                                shareOldInfo.transcriptionSentences.add(transcriptionSentence);
                            }
                        }
                    }
                    // An interim sentence whose text is its sentence plus the top-level "text"
                    // field, e.g. "Hello" and " wor" gives "Hello wor"; isTmp marks it for removal
                    // when the next message arrives.
                    if (Utils.isJsonHasField(jsonObject, "defineSentenceVo")) {
                        TranscriptionSentence transcriptionSentence = new TranscriptionSentence();
                        JSONObject defineSentenceVo = jsonObject.getJSONObject("defineSentenceVo");
                        if (Utils.isJsonHasField(defineSentenceVo, "beginTime")) {
                            transcriptionSentence.beginTime = defineSentenceVo.getLong("beginTime");
                        }
                        if (Utils.isJsonHasField(defineSentenceVo, "endTime")) {
                            transcriptionSentence.endTime = defineSentenceVo.getLong("endTime");
                        }
                        if (Utils.isJsonHasField(defineSentenceVo, "transcriptionId")) {
                            transcriptionSentence.transcriptionId = defineSentenceVo.getString("transcriptionId");
                        }
                        if (Utils.isJsonHasField(defineSentenceVo, "type")) {
                            transcriptionSentence.type = defineSentenceVo.getString("type");
                        }
                        if (Utils.isJsonHasField(defineSentenceVo, "contentId")) {
                            transcriptionSentence.contentId = defineSentenceVo.getString("contentId");
                        }
                        if (Utils.isJsonHasField(defineSentenceVo, "sentence")) {
                            transcriptionSentence.sentence = defineSentenceVo.getString("sentence") +
                                    (Utils.isJsonHasField(jsonObject, "text") ? jsonObject.getString("text") : "");
                        }
                        if (Utils.isJsonHasField(defineSentenceVo, "language")) {
                            transcriptionSentence.language = defineSentenceVo.getString("language");
                        }
                        transcriptionSentence.isTmp = true;
                        shareOldInfo.transcriptionSentences.add(transcriptionSentence);
                    }
                    // Both display lists are rebuilt in master-list order, so originals and
                    // translations keep their arrival order.
                    datas.clear();
                    transDatas.clear();
                    XLog.tag("listview").d("5");
                    for (TranscriptionSentence transcriptionSentence : shareOldInfo.transcriptionSentences) {
                        if ("original".equals(transcriptionSentence.type)) {
                            datas.add(transcriptionSentence);
                        } else if ("translation".equals(transcriptionSentence.type)) {
                            transDatas.add(transcriptionSentence);
                        }
                    }
                    XLog.tag("listview").d("7");
                    refreshAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(CCIEvent event) {
        switch (event.getmEventType()) {
            case NETWORK_ERROR:
                Utils.showTips(getResources().getString(R.string.str_network_error));
                break;
            case NETWORK_CONNECT:
                checkLiveStatus();
                break;
            default:
                break;
        }
    }
}
