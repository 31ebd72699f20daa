/*
 * Shows one recording's transcript alongside its audio. A detail request fills the original and
 * translated paragraph lists, picks the audio source and builds an ExoPlayer that the on-screen
 * controls drive. Once the player is ready, a main-thread Handler message re-runs setVideoProgress
 * 1000 ms after each run; each run moves the seek bar and time labels, and highlights and scrolls
 * to the paragraph whose time range covers the playback position. Each list keeps a title view at
 * child 0, so paragraph i sits at child i + 1. Popups let the user share, switch between original,
 * translation and side-by-side views, and change text size or playback speed.
 */
package com.pelmenix.translation.homepage;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.DateUtils;
import com.pelmenix.translation.common.utils.ShareUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.common.views.ContentTypeView;
import com.pelmenix.translation.common.views.FontSizeView;
import com.pelmenix.translation.common.views.PlaySpeedPopup;
import com.pelmenix.translation.databinding.ActivityRecorderPlayBinding;
import com.pelmenix.translation.databinding.PopopShareBinding;
import com.pelmenix.translation.datas.ContentBean;
import com.pelmenix.translation.datas.RecorderFileInfo;
import com.pelmenix.translation.datas.RecorderInfo;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.RecorderService;
import com.pelmenix.translation.record.AudioFileUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.List;

public class RecorderDetailActivity extends BaseActivity implements Handler.Callback, View.OnTouchListener {

    private static String TAG = "RecorderPlayActivity";
    /**
     * Message code of the periodic refresh. handleMessage reacts only to this code, and releaseRes
     * removes any pending message with it.
     */
    private static final int UPDATE_SEEK_BAR_STATUS = 101;


    ActivityRecorderPlayBinding binding;
    private String path;
    private SimpleExoPlayer player;
    RecorderInfo info;

    /**
     * Playback position in milliseconds. setVideoProgress and the seek bar update it, and the 5 s
     * skip buttons step from it.
     */
    private int mProgress;
    /**
     * Created on the main looper in initViews. releaseRes sets it to null so that setVideoProgress
     * stops posting refreshes after the screen is destroyed.
     */
    private Handler mHandler;
    RecorderDetailModel model;
    /**
     * Set when the fetched detail has a file of type "original". getCurrentOrdPosition reads its
     * time ranges.
     */
    RecorderFileInfo originalFile;
    /**
     * Set only for a "translation" file that has at least one paragraph, so translation
     * highlighting stays at 0 otherwise.
     */
    RecorderFileInfo translationFile;
    /**
     * Child index of the highlighted original paragraph (paragraph index + 1), or -1 before any is
     * chosen. With a search key it first holds the first paragraph containing the key, so the list
     * opens there.
     */
    int mPosition = -1;
    /**
     * Same meaning as mPosition, but for vTranslationContent.
     */
    int mTransPosition = -1;
    /**
     * Search word from the intent. When it is non-empty, matches in the title and paragraphs are
     * coloured and the lists open at the first match.
     */
    String key = "";

    /**
     * Time in milliseconds when the user last lifted a finger from a list. Auto-scroll waits until
     * 5000 ms have passed since then.
     */
    private long stopTime = 0;
    private boolean isStop = false;//判断是否自动下滑
    /**
     * Stays true until the user seeks or taps play/pause. While it is true, setVideoProgress
     * neither re-highlights nor auto-scrolls, so the search-hit position chosen on load stays in
     * view.
     */
    private boolean isFirst = true;


    /**
     * Only the end of a drag acts. Intermediate progress changes are ignored, so the player seeks
     * once per drag.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isFirst = false;
            // The bar's max is the duration in milliseconds (see setVideoProgress), so its
            // progress maps directly to a player position. The bar stays disabled until
            // STATE_READY, so player exists by the time this runs.
            mProgress = seekBar.getProgress();
            player.seekTo(mProgress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recorder_play);
        model = new RecorderDetailModel();
        binding.setModel(model);
        // Order matters. The intent supplies info.id, which the detail request needs, and
        // initViews creates the handler before the refresh loop can post to it.
        getIntentData();
        initViews();

        model.getTranslationDetail();


    }


    /**
     * Expects the extras to hold a RecorderInfo under its simple class name. "key" is optional and
     * defaults to an empty string.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        info = (RecorderInfo) bundle.get(RecorderInfo.class.getSimpleName());
        key = bundle.getString("key", "");
    }

    private void initViews() {
        mHandler = new Handler(getMainLooper(), this);
        binding.vSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        binding.vSeekBar.getThumb().setColorFilter(Color.parseColor("#053fc5"), PorterDuff.Mode.SRC_ATOP);

        // Both controls stay disabled until the player reports STATE_READY, because player is null
        // until an audio path has been resolved.
        binding.vSeekBar.setEnabled(false);
        binding.vMedia.setEnabled(false);
        // Both lists report touches to onTouch, which pauses auto-scroll while the user drags.
        binding.vSrcollview.setOnTouchListener(this);
        binding.vgTranslation.setOnTouchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseRes();
        super.onDestroy();
    }

    /**
     * Stops and releases the player and drops any pending refresh. The handler is nulled so that a
     * refresh already running does not post another one.
     */
    private void releaseRes() {
        if (player != null) {
            player.stop();
            player.release();
        }
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_SEEK_BAR_STATUS);
            mHandler = null;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == UPDATE_SEEK_BAR_STATUS) {
            model.setVideoProgress(0);
        }
        return false;
    }

    /**
     * Set once a translation file with paragraphs is shown. It is passed to the content-type view
     * in the More popup.
     */
    boolean isHaveTranslation = false;

    /**
     * Set as the layout's binding model in onCreate. It holds the player listener, popups and
     * display settings, and works on the outer activity's fields.
     */
    public class RecorderDetailModel implements View.OnClickListener {

        private PopupWindow mPopupWindow;
        /**
         * Speed code from 1 to 4, mapping to 0.5X, 0.75X, 1.0X and 1.25X. Code 3 is normal speed.
         */
        private int playSpeed = 3;
        /**
         * Last playback state the player reported.
         */
        private int state = 0;

        private Player.EventListener eventListener
                = new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                state = playbackState;
                // READY starts the refresh loop through setVideoProgress and enables the seek bar
                // and play button.
                if (playbackState == Player.STATE_READY) {
                    setVideoProgress(0);
                    binding.vSeekBar.setEnabled(true);
                    binding.vMedia.setEnabled(true);

                }
                // At the end, playback rewinds to the start and pauses, so the next tap plays from
                // the beginning with the play icon shown.
                if (playbackState == Player.STATE_ENDED) {

                    player.seekTo(0);
                    pausePlayer();

                    binding.vMedia.setImageResource(R.mipmap.icon_play);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only source errors, such as missing or unreadable audio, show a tip. Other error
                // types are ignored.
                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    Utils.showTips(getString(R.string.str_no_resources));
                }
            }
        };

        public void closeActivity() {
            finish();
        }

        /**
         * Controls call this before touching player. path is assigned just before playOnLineMedia
         * builds the player, so a null path means no player exists.
         */
        private boolean isHavePath() {
            if (path == null) {
                return false;
            }
            return true;
        }

        /**
         * Fetches the detail for info.id. On success, info is replaced by the fetched copy and
         * audio resolution starts. Then vContent gets a title row at child 0 and one row per
         * original paragraph. A translation file with paragraphs fills vTranslationContent the
         * same way.
         */
        public void getTranslationDetail() {
            HttpFactory.getInstance().createService(RecorderService.class, HttpUtil.getBaseUrl())
                    .getTranscriptionDetail(info.id)
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<RecorderInfo>() {
                        @Override
                        public void doSuccess(RecorderInfo recorderInfo) {
                            info = recorderInfo;

                            setAudioPath(recorderInfo);

                            View view = LayoutInflater.from(RecorderDetailActivity.this).inflate(R.layout.item_content_title, null);
                            TextView title = view.findViewById(R.id.v_title);
                            // When key is non-empty, its matches in the title are coloured.
                            // Otherwise the plain name is shown.
                            title.setText(Utils.StringIsEmpty(key) ? info.name : Utils.getHighlightedWords(info.name, key, getColor(R.color.color_ef4a02)));
                            binding.vContent.addView(view);

                            if (recorderInfo.files != null) {
                                for (int i = 0; i < recorderInfo.files.size(); i++) {
                                    RecorderFileInfo file = recorderInfo.files.get(i);
                                    // File types are matched against literal strings. Files of any
                                    // other type add nothing.
                                    if ("original".equals(file.type)) {
                                        originalFile = file;
                                        for (int j = 0; j < file.contents.size(); j++) {
                                            View itemView = LayoutInflater.from(RecorderDetailActivity.this).inflate(R.layout.item_textcontent, null);
                                            // A time tag is shown only when some recording tag
                                            // maps this paragraph's contentId.
                                            String tagTime = model.getTag(file.contents.get(j));
                                            if (tagTime != null) {
                                                TextView tags = itemView.findViewById(R.id.v_tag);
                                                tags.setVisibility(View.VISIBLE);
                                                tags.setText(tagTime);
                                            }

                                            TextView content = itemView.findViewById(R.id.v_content);
                                            // Only the first match is kept, because mPosition is
                                            // no longer -1 afterwards. For example, if the key
                                            // occurs in paragraphs at indexes 2 and 5, mPosition
                                            // becomes 3, the child just under the title.
                                            if (!Utils.StringIsEmpty(key) && mPosition == -1 && Utils.searchAllIndex(file.contents.get(j).text, key).size() > 0) {
                                                mPosition = j + 1;

                                            }
                                            content.setText(Utils.StringIsEmpty(key) ? file.contents.get(j).text : Utils.getHighlightedWords(file.contents.get(j).text, key, getColor(R.color.color_ef4a02)));
                                            binding.vContent.addView(itemView);
                                        }

                                        //延时等待布局完成后滚动到定位位置
                                        new Thread(() -> {
                                            // The worker thread sleeps so that the scroll happens
                                            // after the new rows are laid out and report real
                                            // positions. The scroll itself must then run on the UI
                                            // thread.
                                            try {
                                                Thread.sleep(500);
                                                RecorderDetailActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        model.scrollToContent();
                                                    }
                                                });
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }).start();
                                    }
                                    if ("translation".equals(file.type)) {
                                        // An empty translation file adds nothing, leaving
                                        // isHaveTranslation false and translationFile null.
                                        if (file.contents.size() > 0) {


                                            View titleView = LayoutInflater.from(RecorderDetailActivity.this).inflate(R.layout.item_content_title, null);
                                            TextView title1 = titleView.findViewById(R.id.v_title);
                                            title1.setText(Utils.StringIsEmpty(key) ? info.name : Utils.getHighlightedWords(info.name, key, getColor(R.color.color_ef4a02)));
                                            // This title is child 0 of the translation list.
                                            // Translation-only view shows it, and side-by-side
                                            // view hides it.
                                            binding.vTranslationContent.addView(titleView);

                                            isHaveTranslation = true;
                                            translationFile = file;
                                            for (int j = 0; j < file.contents.size(); j++) {
                                                View itemView = LayoutInflater.from(RecorderDetailActivity.this).inflate(R.layout.item_textcontent, null);

                                                String tagTime = model.getTag(file.contents.get(j));
                                                if (tagTime != null) {
                                                    TextView tags = itemView.findViewById(R.id.v_tag);
                                                    tags.setVisibility(View.VISIBLE);
                                                    tags.setText(tagTime);
                                                }

                                                TextView content1 = itemView.findViewById(R.id.v_content);

                                                // Same first-match rule as the original list,
                                                // tracked separately in mTransPosition.
                                                if (!Utils.StringIsEmpty(key) && mTransPosition == -1 && Utils.searchAllIndex(file.contents.get(j).text, key).size() > 0) {
                                                    mTransPosition = j + 1;

                                                }

                                                content1.setText(Utils.StringIsEmpty(key) ? file.contents.get(j).text : Utils.getHighlightedWords(file.contents.get(j).text, key, getColor(R.color.color_ef4a02)));
                                                binding.vTranslationContent.addView(itemView);
                                            }

                                            //延时等待布局完成后滚动到定位位置
                                            new Thread(() -> {
                                                try {
                                                    Thread.sleep(500);
                                                    RecorderDetailActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            model.scrollToContent();

                                                        }
                                                    });
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }).start();
                                        }
                                    }
                                }
                            }

                        }

                    });
        }

        /**
         * Returns "<tagName> <time>" for the first tag in info.tags whose mapTime has an entry for
         * this paragraph's contentId, or null if none does. The mapped value is divided by 1000
         * before formatDuration2, so an entry of 65000 is formatted from 65.
         */
        final String getTag(ContentBean bean) {
            if (info.tags != null) {
                for (int k = 0; k < info.tags.size(); k++) {
                    if (info.tags.get(k).mapTime.get(bean.contentId) != null) {
                        return info.tags.get(k).tagName + " " + DateUtils.formatDuration2(info.tags.get(k).mapTime.get(bean.contentId) / 1000);
                    }
                }
            }
            return null;
        }

        /**
         * Chooses the audio source by storage type. A null type looks for a local wav named after
         * the id, "local" streams from the server, and "aliyun" presigns the OSS object at
         * audioPath. Any other value leaves path null, so no player is built and the controls do
         * nothing.
         */
        final void setAudioPath(RecorderInfo info) {
            if (info.fileStorageType == null) {
                List<String> allFileNames = AudioFileUtils.getAllFileNames(AudioFileUtils.getWavBasePath());

                if (allFileNames != null) {
                    for (int i = 0; i < allFileNames.size(); i++) {
                        // path is set only when a file name equals the id exactly.
                        if (info.id.equals(allFileNames.get(i))) {
                            path = AudioFileUtils.getWavFileAbsolutePath(info.id);
                        }
                    }
                }

                // When no local file matched, path is still null and playOnLineMedia returns at
                // once.
                playOnLineMedia();
            } else if ("local".equals(info.fileStorageType)) {
                // The session id goes into the URL as a JSESSIONID query parameter, so the
                // player's own HTTP request carries the session.
                path = HttpUtil.getBaseUrl() + "file/" + RecorderDetailActivity.this.info.id + "/player?JSESSIONID=" + MyApplication.getInstance().getSessionId();
                playOnLineMedia();
            } else if ("aliyun".equals(info.fileStorageType)) {
                getPriObjectURL(info.audioPath);
            }
        }

        /**
         * Signing runs on a new worker thread; path is set and playOnLineMedia runs on the main
         * thread, where the player is used. The URL expires 30 * 60 = 1800 s after it is signed.
         * A URL that cannot be signed shows the same tip as missing audio.
         */
        private void getPriObjectURL(String object) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MyApplication app = MyApplication.getInstance();
                        // 过期时间为 1800 秒
                        String url = app.getOss().presignConstrainedObjectURL("shenqisuji", object, 30 * 60);
                        Log.d("TAG", "audiopath presigned");

                        RecorderDetailActivity.this.runOnUiThread(() -> {
                            path = url;
                            playOnLineMedia();
                        });

                    } catch (ClientException e) {
                        e.printStackTrace();
                        Utils.showTips(getString(R.string.str_no_resources));
                    }
                }
            }).start();
        }

        public int setVideoProgress(int progress) {
            // A positive argument is taken as the position; every shown caller passes 0, so the
            // player's current position is read instead.
            mProgress = progress > 0 ? progress : (int) player.getCurrentPosition();
            int max = (int) player.getDuration();
            int position = getCurrentOrdPosition(mProgress);

            int transPosition = getCurrentTransPosition(mProgress);

            // Example: at 12000 ms, inside a paragraph spanning 10000 to 15000 at index 1,
            // position is 2. The previously highlighted child is reset to black and regular
            // weight, and child 2 turns blue and bold.
            if (position != mPosition && !isFirst) {
                setContentColor(binding.vContent, mPosition, getColor(R.color.colorTextBlack), false);
                mPosition = position;
                setContentColor(binding.vContent, mPosition, getColor(R.color.color_1f52ca), true);
            }
            if (transPosition != mTransPosition && !isFirst) {
                setContentColor(binding.vTranslationContent, mTransPosition, getColor(R.color.colorTextBlack), false);
                mTransPosition = transPosition;
                setContentColor(binding.vTranslationContent, mTransPosition, getColor(R.color.color_1f52ca), true);
            }

            // Auto-scroll runs only when no finger is dragging a list, at least 5000 ms have
            // passed since the last lift, and playback has been started or sought. Side-by-side
            // view (contentType 3) uses the half-screen offsets.
            if (!isStop && System.currentTimeMillis() - stopTime > 5000 && !isFirst) {
                if (model.contentType == 3) {
                    halfScrollToContent();
                } else {
                    scrollToContent();
                }


            }

            binding.vSeekBar.setMax(max);
            binding.vSeekBar.setProgress(mProgress);
            binding.vCurtime.setText(DateUtils.formatDuration2(mProgress / 1000));
            binding.vTotaltime.setText(DateUtils.formatDuration2(max / 1000));
            // Posts the next refresh for 1000 ms later. Once releaseRes has nulled the handler,
            // nothing is posted and the loop ends.
            Message message = new Message();
            message.what = UPDATE_SEEK_BAR_STATUS;

            if (mHandler != null) {
                mHandler.sendMessageDelayed(message, 1000);
            }

            return mProgress;
        }

        private void setContentColor(LinearLayout linearLayout, int position, int color, boolean bold) {
            // A position of 0 (no paragraph covers the time) or -1 (none chosen yet) changes
            // nothing. This check also keeps the title at child 0 from being recoloured.
            if (position > 0) {
                TextView textView = linearLayout.getChildAt(position).findViewById(R.id.v_content);
                textView.setTextColor(color);
                textView.getPaint().setFakeBoldText(bold);
            }
        }

        /***
         * 获取原文当前定位位置
         */
        private int getCurrentOrdPosition(int time) {
            // Returns the child index of the paragraph whose [beginTime, endTime) contains time,
            // or 0 if none does. Because the end is exclusive, with paragraphs 0–4000 and
            // 4000–9000, a time of 4000 gives 2.
            if (originalFile == null || originalFile.contents == null) return 0;
            for (int i = 0; i < originalFile.contents.size(); i++) {
                ContentBean bean = originalFile.contents.get(i);
                if (time >= bean.beginTime && time < bean.endTime)
                    return i + 1;
            }
            return 0;
        }

        /***
         * 获取翻译当前定位位置
         */
        private int getCurrentTransPosition(int time) {
            // Same lookup as getCurrentOrdPosition, over the translation's time ranges.
            if (translationFile == null || translationFile.contents == null) return 0;
            for (int i = 0; i < translationFile.contents.size(); i++) {
                ContentBean bean = translationFile.contents.get(i);
                if (time >= bean.beginTime && time < bean.endTime)
                    return i + 1;
            }
            return 0;
        }

        /***
         * 跟随滚动
         */
        final void scrollToContent() {
            // Scrolls so the row sits near the middle of the screen. Example: screen height 2000,
            // row top 3000 and row height 100 scroll to 3000 - 1000 + 100 = 2100.
            int height = getWindowManager().getDefaultDisplay().getHeight();
            //滚动到屏幕可见区域中央
            if (mPosition > 0) {
                View view = binding.vContent.getChildAt(mPosition);
                float y = view.getY();
                binding.vSrcollview.scrollTo(0, (int) y - height / 2 + view.getHeight());
            }
            if (mTransPosition > 0) {
                View view = binding.vTranslationContent.getChildAt(mTransPosition);
                float y = view.getY();
                binding.vgTranslation.scrollTo(0, (int) y - height / 2 + view.getHeight());
            }
        }

        /***
         * 双栏跟随滚动
         */
        final void halfScrollToContent() {
            // Uses a quarter of the screen height for the side-by-side layout. Example: height
            // 2000 and row top 3000 give 3000 - 500 + 100 = 2600 for the original. The translation
            // adds two thirds of the row height with integer division, so a 100 px row adds 100 /
            // 3 * 2 = 66.
            int height = getWindowManager().getDefaultDisplay().getHeight();
            if (mPosition > 0) {
                View view = binding.vContent.getChildAt(mPosition);
                float y = view.getY();
                binding.vSrcollview.scrollTo(0, (int) y - height / 2 / 2 + view.getHeight());
            }
            if (mTransPosition > 0) {
                View view = binding.vTranslationContent.getChildAt(mTransPosition);
                float y = view.getY();
                binding.vgTranslation.scrollTo(0, (int) y - height / 2 / 2 + view.getHeight() / 3 * 2);
            }
        }

        public void playBack() {
            if (isHavePath()) {
                // Steps back 5000 ms, clamped at 0. For example, 12000 becomes 7000 and 3000
                // becomes 0.
                mProgress = mProgress - 5000 >= 0 ? mProgress - 5000 : 0;
                player.seekTo(mProgress);
            }
        }

        /***
         * 快进5s
         */
        public void playStep() {
            if (isHavePath()) {
                // Steps forward 5000 ms, clamped at the duration. For example, 58000 with a 60000
                // ms duration becomes 60000.
                mProgress = mProgress + 5000 <= player.getDuration() ? mProgress + 5000 : (int) player.getDuration();
                player.seekTo(mProgress);
            }
        }

        public void showPlaySpeedPopup() {
            if (!isHavePath()) {
                return;
            }
            PlaySpeedPopup popup = new PlaySpeedPopup();
            // The popup receives the current code so it can mark the selection. A code outside 1
            // to 4 would only be stored, with no label or speed change.
            popup.createPlaySpeedPopup(RecorderDetailActivity.this, playSpeed);
            popup.setOnPlaySpeedChangeListener(
                    speed -> {
                        playSpeed = speed;
                        switch (playSpeed) {
                            case 4:
                                binding.vSpeed.setText("1.25X");
                                player.setPlaybackParameters(new PlaybackParameters(1.25f));
                                break;
                            case 3:
                                binding.vSpeed.setText("1.0X");
                                player.setPlaybackParameters(new PlaybackParameters(1f));
                                break;
                            case 2:
                                binding.vSpeed.setText("0.75X");
                                player.setPlaybackParameters(new PlaybackParameters(0.75f));
                                break;
                            case 1:
                                binding.vSpeed.setText("0.5X");
                                player.setPlaybackParameters(new PlaybackParameters(0.5f));
                                break;

                        }
                    }
            );
        }

        /**
         * Clearing isFirst turns on highlighting and auto-scroll from the next refresh.
         */
        public void changeStaus() {
            if (!isHavePath()) {
                return;
            }
            isFirst = false;
            // If play is already requested but the player is not READY (for example, still
            // buffering), play is requested again and the pause icon is shown. Only a READY,
            // playing player is paused.
            if (player.getPlayWhenReady()) {
                if (player.getPlaybackState() == Player.STATE_READY) {
                    pausePlayer();
                    binding.vMedia.setImageResource(R.mipmap.icon_play);
                } else {
                    startPlayer();
                    binding.vMedia.setImageResource(R.mipmap.icon_pause);
                }
            } else {

                startPlayer();
                binding.vMedia.setImageResource(R.mipmap.icon_pause);
            }
        }


        private void hidePopWindow() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        /**
         * Builds a new player for path and prepares it without starting. Playback waits for
         * changeStaus. A null path leaves player null, and the controls check for that through
         * isHavePath. After the screen is destroyed, releaseRes has run, so no player is built.
         */
        public void playOnLineMedia() {
            if (path == null || isDestroyed()) {
                return;
            }
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(RecorderDetailActivity.this).setTrackSelector(trackSelector).build();
            // "audio" is the user-agent string that this data source sends with HTTP requests.
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(RecorderDetailActivity.this, "audio");
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(path));
            player.prepare(mediaSource);
            player.addListener(eventListener);
        }

        /**
         * Only clears play-when-ready, so the position and buffered data are kept for the next
         * startPlayer.
         */
        public void pausePlayer() {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }

        public void startPlayer() {
            player.setPlayWhenReady(true);
            player.getPlaybackState();

        }

        /**
         * Shows a full-screen, focusable popup anchored at the bottom; a touch on its root view
         * dismisses it. Each call builds a new popup and replaces mPopupWindow, which
         * hidePopWindow later dismisses.
         */
        public void showSharePop() {

            PopopShareBinding binding;
            binding = DataBindingUtil.inflate(LayoutInflater.from(RecorderDetailActivity.this), R.layout.popop_share, null, false);
            View popView = binding.getRoot();
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initSharePopup(binding);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
            popView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hidePopWindow();
                    return false;
                }
            });

        }

        private void initSharePopup(PopopShareBinding binding) {
            // The share link is built from info.id, and the title and summary come from the
            // fetched detail.
            String shareUrl = "http://share.example/transcription?tid=" + info.id;
            String title = info.name;
            String content = info.fileSummary;
            binding.vWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtils.sendToWeiXin(RecorderDetailActivity.this, title, content, shareUrl, 0, null);
                    hidePopWindow();
                }
            });
            binding.vFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two WeChat buttons differ only in the integer passed to sendToWeiXin: 0
                    // here and 1 above.
                    ShareUtils.sendToWeiXin(RecorderDetailActivity.this, title, content, shareUrl, 1, null);
                    hidePopWindow();
                }
            });
            binding.vDingding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtils.shareToDingDing(RecorderDetailActivity.this, title, content, shareUrl, false, null);
                    hidePopWindow();
                }
            });
            binding.vLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtils.copyToClipboard(RecorderDetailActivity.this, shareUrl);
                    hidePopWindow();
                }
            });

        }

        /**
         * Uses the same popup pattern as showSharePop, holding the display settings and facts
         * about the recording.
         */
        public void showMorePop() {
            View infoMoreView = getLayoutInflater().inflate(R.layout.popup_info_more, null, false);
            mPopupWindow = new PopupWindow(infoMoreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initMorePopViews(infoMoreView);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.showAtLocation(infoMoreView, Gravity.BOTTOM, 0, 0);
            infoMoreView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hidePopWindow();
                    return false;
                }
            });
        }


        /***
         * 内容类型
         */
        int contentType = 1;
        /***
         * 内容尺寸，1：大，2：中，3：小
         */
        private int sizeState = 2;

        /**
         * The content-type view receives the current choice and whether a translation exists. Its
         * listener records contentType (1 original only, 2 translation only, 3 side by side) and
         * switches the two lists' visibility to match.
         */
        private void initMorePopViews(View view) {
            ContentTypeView contentTypeView;
            FontSizeView fontSizeView;
            view.findViewById(R.id.v_root).setOnClickListener(this);

            contentTypeView = view.findViewById(R.id.v_content_type);
            contentTypeView.setCurrentContentType(contentType);
            contentTypeView.setHaveTranslation(isHaveTranslation);
            contentTypeView.setOnContentTypeListener(new ContentTypeView.OnContentTypeListener() {
                @Override
                public void onOriginalContent() {
                    contentType = 1;
                    binding.vSrcollview.setVisibility(View.VISIBLE);
                    binding.vgTranslation.setVisibility(View.GONE);
                }

                @Override
                public void onTranslationContent() {
                    contentType = 2;
                    binding.vSrcollview.setVisibility(View.GONE);
                    binding.vgTranslation.setVisibility(View.VISIBLE);
                    binding.vgTranslation.setBackgroundColor(getColor(R.color.white));
                    // Translation-only view shows the translation's own title, because the
                    // original list with its title is hidden.
                    binding.vTranslationContent.getChildAt(0).setVisibility(View.VISIBLE);
                    new Thread(() -> {
                        try {
                            // The delay gives the newly visible list time to lay out before
                            // scrolling to mTransPosition and mPosition.
                            Thread.sleep(500);
                            RecorderDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    model.scrollToContent();

                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }).start();

                }

                @Override
                public void onDoubleContnet() {
                    contentType = 3;
                    binding.vSrcollview.setVisibility(View.VISIBLE);
                    binding.vgTranslation.setVisibility(View.VISIBLE);
                    binding.vgTranslation.setBackground(getDrawable(R.drawable.rounded_white_25dp));
                    // In side-by-side view the translation title is hidden, so only the original
                    // list shows a title.
                    binding.vTranslationContent.getChildAt(0).setVisibility(View.GONE);
                    new Thread(() -> {
                        try {
                            Thread.sleep(500);
                            RecorderDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    model.halfScrollToContent();

                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }).start();


                }
            });


            // Each size choice is applied first and then stored in sizeState, which is passed back
            // when the popup opens again.
            fontSizeView = view.findViewById(R.id.v_fontsizeview);
            fontSizeView.setOnFontSizeListener(new FontSizeView.OnFontSizeListener() {
                @Override
                public void onSmallSizeSelected() {
                    setContentSize(14);
                    sizeState = 3;
                }

                @Override
                public void onMiddleSizeSelected() {
                    setContentSize(16);
                    sizeState = 2;
                }

                @Override
                public void onLargeSizeSelected() {
                    setContentSize(18);
                    sizeState = 1;
                }


            });
            fontSizeView.setFontSize(sizeState);
            TextView textView = view.findViewById(R.id.v_duration);
            // Duration comes from info.durationSeconds, and the creation time from info.startTime
            // formatted with DateUtils.
            textView.setText(String.format(getString(R.string.str_duration2), DateUtils.formatDuration4(info.durationSeconds)));
            TextView create_time = view.findViewById(R.id.v_create_time);
            create_time.setText(String.format(getString(R.string.str_create_time2), DateUtils.longToString(info.startTime, DateUtils.dateFormat5)));
            TextView v_share_by = view.findViewById(R.id.v_share_by);
            // The shared-by line appears only for the two EMPLOY share types and stays hidden
            // otherwise.
            if (TextUtils.equals("EMPLOY", info.shareType) || TextUtils.equals("EMPLOY_SHARING", info.shareType)) {
                v_share_by.setVisibility(View.VISIBLE);
                v_share_by.setText(String.format(getString(R.string.str_shared_by), info.sharer));
            }


        }

        /**
         * Applies the size to the title at child 0 and to every paragraph row in both lists. Tags
         * are two units smaller, so 16 gives 14.
         */
        private void setContentSize(int size) {
            for (int i = 0; i < binding.vContent.getChildCount(); i++) {
                View view = binding.vContent.getChildAt(i);
                if (i == 0) {
                    ((TextView) view.findViewById(R.id.v_title)).setTextSize(size);
                }
                if (i > 0) {

                    TextView textView = view.findViewById(R.id.v_content);
                    textView.setTextSize(size);
                    TextView tag = view.findViewById(R.id.v_tag);
                    tag.setTextSize(size - 2);

                }
            }

            for (int i = 0; i < binding.vTranslationContent.getChildCount(); i++) {

                View view2 = binding.vTranslationContent.getChildAt(i);
                if (i == 0) {
                    ((TextView) view2.findViewById(R.id.v_title)).setTextSize(size);
                }
                if (i > 0) {
                    TextView textView2 = view2.findViewById(R.id.v_content);
                    textView2.setTextSize(size);
                    TextView tag = view2.findViewById(R.id.v_tag);
                    tag.setTextSize(size - 2);

                }
            }
        }


        @Override
        public void onClick(View v) {
        }

    }


    /**
     * Returns false so the scroll views still handle the touch. MOVE sets isStop, which blocks
     * auto-scroll. UP clears it and stamps stopTime, so following resumes 5000 ms after the finger
     * lifts.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                isStop = true;

                break;
            case MotionEvent.ACTION_UP:
                isStop = false;
                stopTime = System.currentTimeMillis();
                break;
        }
        return false;
    }
}
