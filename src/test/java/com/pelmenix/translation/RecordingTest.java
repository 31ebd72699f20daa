/*
 * Robolectric tests of the shorthand recording screen, fed by Mic, which stands in for every
 * AudioRecord and plays back speech.pcm. record() signs in, taps the home page's record button and
 * opens ShorthandActivity; it stores the fields home and started, which later steps reuse. Those
 * steps hand the result back to the home page or open another screen with the same intent. speak()
 * feeds audio and waits until the content view shows the expected lines. The tests then check the
 * pause icon, the duration, the stub server's transcription, the WAV file size, the auto-upload
 * popup, the translation panel and the ACache "RECORD_FILE" entry. Some tests hold back work on
 * the RxJava io scheduler to act before the server's answer arrives.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmenix.translation.common.utils.ACache;
import com.pelmenix.translation.common.utils.ALiBean;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.databinding.ActivityHomepageBinding;
import com.pelmenix.translation.databinding.ActivityShorthandBinding;
import com.pelmenix.translation.datas.ContentBean;
import com.pelmenix.translation.datas.RecorderFileInfo;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.homepage.ShorthandActivity;
import com.pelmenix.translation.record.AudioFileUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Shorthand recording: the microphone is Robolectric's AudioRecord fed with speech.pcm, 3.7 s of
 * 16 kHz mono 16-bit speech with quiet noise (never zero) under it, two sentences each followed
 * by a pause of more than 600 ms, made with
 * <pre>
 * espeak-ng -v en -s 170 -g 12 -m -w s.wav '&lt;speak>Hello there. &lt;break time="800ms"/> Good morning to you. &lt;break time="800ms"/>&lt;/speak>'
 * sox -R s.wav -r 16000 -c 1 -b 16 -e signed-integer speech.wav
 * sox -R -n -r 16000 -c 1 -b 16 -e signed-integer noise.wav synth 4.009 whitenoise vol 0.004
 * sox -R -m -v 1 speech.wav -v 1 noise.wav -t raw -e signed-integer -b 16 -L - | head -c 118400 > speech.pcm
 * </pre>
 * The recognizer stand-in hears in it the two sentences below, the first from 40 to 800 ms, the
 * second from 1720 to 3060 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    private static final String S1 = "Sentence 1: 2 words, 0.76 s.";
    private static final String S2 = "Sentence 2: 4 words, 1.34 s.";
    /** What the stand-in has heard of the second sentence when the clip is cut at 2.9 s. */
    private static final String S2_SO_FAR = "Sentence 2: 3 words, 1.04 s.";

    /**
     * Loaded once for the class; 118400 bytes of 16-bit mono audio is 59200 samples, which is 3.7
     * s at 16 kHz.
     */
    private static byte[] clip;
    /**
     * JUnit makes a new test instance for each test, so every test gets an empty microphone.
     */
    private final Mic mic = new Mic();
    private HomepageActivity home;
    /**
     * The intent that record() or tapRecord() started; it is reused to hand a result back to home
     * and to open another ShorthandActivity.
     */
    private Intent started;

    @BeforeClass
    public static void backend() throws IOException {
        AppDriver.server();
        // The resource is looked up next to this class's package; try-with-resources closes the
        // stream after readAllBytes.
        try (InputStream in = RecordingTest.class.getResourceAsStream("speech.pcm")) {
            clip = in.readAllBytes();
        }
    }

    @Before
    public void microphone() {
        // Every AudioRecord the app makes reads from this test's Mic.
        ShadowAudioRecord.setSourceProvider(record -> mic);
    }

    @After
    public void close() {
        AppDriver.closeAll();
        // The source is cleared so later tests do not read from a Mic left behind here.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordPauseResumeAndFinishFromTheHomePage() throws InterruptedException {
        StubServer.User user = AppDriver.user("13800000510", "secret510");
        ShorthandActivity rec = record(user);
        ActivityShorthandBinding b = AppDriver.binding(rec);
        StubServer.Transcription t = transcription(user);
        assertTrue(t.info.going);

        speak(b, clip, S1 + "\n" + S2 + "\n");
        // 3.7 s of audio shows as 00:03, so whole seconds are shown and the rest is dropped.
        assertEquals("00:03", b.vDuration.getText().toString());

        // paused, the microphone is not read
        b.vPause.performClick();
        assertTrue(shows(b.vPause, R.mipmap.play));
        // Waits until the PCM file holds the whole clip, so the recorder has stopped reading
        // before new audio is fed.
        recorded(t, clip.length);
        mic.feed(clip);
        Thread.sleep(50);
        // feed() keeps no leftover bytes and resets read, so left() equals clip.length when
        // nothing was read during the 50 ms.
        assertEquals(clip.length, mic.left());
        // resumed, the text goes on
        b.vPause.performClick();
        assertTrue(shows(b.vPause, R.mipmap.pause));
        // The same clip is read again after the resume, so the two sentences appear a second time.
        AppDriver.waitUntil(() -> mic.drained() && text(b.vContent).equals(S1 + "\n" + S2 + "\n" + S1 + "\n" + S2 + "\n"));
        // Two clips make 7.4 s, shown as 00:07.
        assertEquals("00:07", b.vDuration.getText().toString());

        finish(rec);
        AppDriver.waitUntil(rec::isFinishing);
        assertEquals(ShorthandActivity.ResultCode, shadowOf(rec).getResultCode());
        assertFalse(t.info.going);
        assertEquals(7, t.info.durationSeconds);
        assertEquals(1, t.info.files.size());
        RecorderFileInfo original = t.info.files.get(0);
        assertEquals("original", original.type);
        assertEquals(Arrays.asList(S1, S2, S1, S2), texts(original.contents));
        // the second recognizer task counts from 0 again: its times follow the 3.7 s before it
        assertEquals(Arrays.asList(40L, 1720L, 3740L, 5420L), begins(original.contents));
        // 3060+3700=6760.
        assertEquals(6760L, original.contents.get(3).endTime);
        assertEquals(4, original.sentences.size());
        assertEquals(3740L, original.sentences.get(2).words.get(0).beginTime);
        assertEquals(6760L, original.sentences.get(3).words.get(3).endTime);

        File wav = new File(AudioFileUtils.getWavFileAbsolutePath(t.info.id));
        // The 44-byte header plus two clips, because the audio was fed twice.
        AppDriver.waitUntil(() -> wav.length() == 44 + 2L * clip.length);

        // back home, the first recording asks whether to upload automatically
        shadowOf(home).receiveResult(started, shadowOf(rec).getResultCode(), shadowOf(rec).getResultIntent());
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Gives the popup's content a moment to be shown before it is clicked.
        AppDriver.idleFor(100);
        click(popup.getContentView(), home.getString(R.string.lbl_synced_always));
        assertFalse(popup.isShowing());
        String saved = SpUtil.getString("SYNCED_SETTING_PREFERENCES", "Key_Settings", "");
        // The quotes are escaped because the per-user settings are stored as a string inside the
        // outer JSON object.
        assertTrue(saved, saved.contains(user.id) && saved.contains("\\\"auto_synced\\\":true"));
        assertTrue(((MyApplication) AppDriver.app()).isAutoUpload);
        // which puts the WAV file up at once
        AppDriver.waitUntil(() -> AppDriver.server().audioLogs.stream().anyMatch(l -> l.transcriptionId.equals(t.info.id) && l.size == wav.length()));
        // and does not ask again
        shadowOf(home).receiveResult(started, ShorthandActivity.ResultCode, new Intent());
        // The latest popup is still the first one, so no new popup was shown for the second
        // result.
        assertEquals(popup, shadowOf(AppDriver.app()).getLatestPopupWindow());
    }

    @Test
    public void translationPanelFollowsTheChosenLanguage() {
        StubServer.User user = AppDriver.user("13800000511", "secret511");
        ShorthandActivity rec = record(user);
        ActivityShorthandBinding b = AppDriver.binding(rec);
        // names[1] picks a translation language and names[0] turns translation off, as the two
        // clicks below show.
        String[] names = rec.getResources().getStringArray(R.array.trans_lang);
        StubServer.Transcription t = transcription(user);

        b.vTranslation.performClick();
        click(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), names[1]);
        assertEquals(View.VISIBLE, b.transScrollview.getVisibility());
        assertTrue(shows(b.vTranslation, R.mipmap.translation));
        // one sentence at a time, as translations are shown in the order they come back
        speak(b, Arrays.copyOf(clip, 70 * 640), S1 + "\n");
        AppDriver.waitUntil(() -> text(b.vTranslationContent).equals("[en] " + S1 + "\n"));
        // The rest of the clip continues in the same recognizer task, so the content view keeps S1
        // and adds S2.
        speak(b, Arrays.copyOfRange(clip, 70 * 640, clip.length), S1 + "\n" + S2 + "\n");
        AppDriver.waitUntil(() -> text(b.vTranslationContent).equals("[en] " + S1 + "\n[en] " + S2 + "\n"));

        b.vTranslation.performClick();
        click(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), names[0]);
        assertEquals(View.GONE, b.transScrollview.getVisibility());
        assertTrue(shows(b.vTranslation, R.mipmap.translation_none));
        // finishing while paused still turns the audio into the WAV file
        b.vPause.performClick();
        // Waits for the PCM file to hold the whole clip before finishing while paused.
        recorded(t, clip.length);
        finish(rec);
        AppDriver.waitUntil(rec::isFinishing);

        assertEquals(2, t.info.files.size());
        RecorderFileInfo translation = t.info.files.get(1);
        assertEquals("translation", translation.type);
        assertEquals(Arrays.asList("[en] " + S1, "[en] " + S2), texts(translation.contents));
        // Each translation keeps the begin time of its original sentence.
        assertEquals(begins(t.info.files.get(0).contents), begins(translation.contents));
        File wav = new File(AudioFileUtils.getWavFileAbsolutePath(t.info.id));
        // One header plus one clip, because the clip was fed once, in two parts.
        AppDriver.waitUntil(() -> wav.length() == 44 + clip.length);
    }

    @Test
    public void recognitionLanguageRestartsTheRecognizerAndFontSizeChangesBothPanels() throws Exception {
        StubServer.User user = AppDriver.user("13800000512", "secret512");
        ShorthandActivity rec = record(user);
        ActivityShorthandBinding b = AppDriver.binding(rec);
        speak(b, clip, S1 + "\n" + S2 + "\n");

        b.vLanguage.performClick();
        shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.v_english).performClick();
        assertEquals(rec.getString(R.string.str_english), b.vLanguage.getText().toString());
        // Waits until the first clip is fully in the PCM file, so the restart with the English key
        // happens after it.
        recorded(transcription(user), clip.length);
        AppDriver.idleFor(500);
        // aliKey is private, so reflection is used to read which recognizer key the screen now
        // uses.
        java.lang.reflect.Field key = ShorthandActivity.class.getDeclaredField("aliKey");
        key.setAccessible(true);
        assertEquals(((MyApplication) AppDriver.app()).getALiBean().getAppKeyEnglish(), key.get(rec));
        // a new recognizer task: its sentences are counted from 1 again
        speak(b, clip, S1 + "\n" + S2 + "\n" + S1 + "\n" + S2 + "\n");

        ((ViewGroup) b.vPause.getParent()).getChildAt(3).performClick();
        shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_large).performClick();
        // tv_large is expected to set 18 sp; getTextSize returns pixels, so it is 18 times
        // scaledDensity.
        float large = 18 * rec.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(large, b.vContent.getTextSize(), 0.01);
        assertEquals(large, b.vTranslationContent.getTextSize(), 0.01);
    }

    @Test
    public void aFailedEndingIsCachedOnceAndSentLater() throws Exception {
        StubServer.User user = AppDriver.user("13800000513", "secret513");
        ShorthandActivity rec = record(user);
        ActivityShorthandBinding b = AppDriver.binding(rec);
        StubServer.Transcription t = transcription(user);
        // finished in the middle of the second sentence
        speak(b, Arrays.copyOf(clip, 145 * 640), S1 + "\n" + S2_SO_FAR);
        // Removing the transcription makes the server refuse the ending, which the screen reports
        // as RESULT_CANCELED and caches.
        AppDriver.server().transcriptions.remove(t.info.id);
        finish(rec);
        AppDriver.waitUntil(rec::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rec).getResultCode());

        ACache cache = ACache.get(AppDriver.app());
        JSONArray cached = cache.getAsJSONArray("RECORD_FILE");
        assertEquals(1, cached.length());
        JSONObject entry = cached.getJSONObject(0);
        assertEquals(user.id, entry.getString("userId"));
        assertEquals(t.info.id, entry.getString("transcriptionId"));
        // 2.9 s of audio is stored as 2 whole seconds.
        assertEquals(2, entry.getInt("durationSeconds"));
        JSONArray contents = entry.getJSONArray("recordFile").getJSONObject(0).getJSONArray("contents");
        assertEquals(2, contents.length());
        assertEquals(S2_SO_FAR, contents.getJSONObject(1).getString("text"));

        // another recording that ends leaves it cached
        ShorthandActivity next = AppDriver.open(ShorthandActivity.class, started);
        speak(AppDriver.binding(next), clip, S1 + "\n" + S2 + "\n");
        finish(next);
        AppDriver.waitUntil(next::isFinishing);
        assertEquals(ShorthandActivity.ResultCode, shadowOf(next).getResultCode());
        assertEquals(1, cache.getAsJSONArray("RECORD_FILE").length());

        // a start of the home page while the server still refuses keeps it
        ShadowToast.reset();
        AppDriver.open(HomepageActivity.class, new Intent(AppDriver.app(), HomepageActivity.class));
        AppDriver.waitUntil(() -> ShadowToast.showedToast("No such transcription"));
        assertEquals(1, cache.getAsJSONArray("RECORD_FILE").length());

        // back online, it is sent and dropped
        AppDriver.server().transcriptions.put(t.info.id, t);
        ConnectivityManager cm = AppDriver.app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.waitUntil(() -> !t.info.going);
        // Once it is sent, the cached entry is dropped and the array becomes empty.
        AppDriver.waitUntil(() -> cache.getAsJSONArray("RECORD_FILE").length() == 0);
        assertEquals(2, t.info.durationSeconds);
        assertEquals(Arrays.asList(S1, S2_SO_FAR), texts(t.info.files.get(0).contents));
    }

    @Test
    public void silentAudioLostNetworkAndAFailedRecognizerPause() {
        StubServer.User user = AppDriver.user("13800000514", "secret514");
        ShorthandActivity rec = record(user);
        ActivityShorthandBinding b = AppDriver.binding(rec);

        // a chunk of nothing but zeros
        mic.feed(new byte[11 * 640]);
        AppDriver.waitUntil(() -> shows(b.vPause, R.mipmap.play));

        b.vPause.performClick();
        AppDriver.waitUntil(() -> shows(b.vPause, R.mipmap.pause));
        ConnectivityManager cm = AppDriver.app().getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored after the loss.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With no active network and the broadcast sent, the screen pauses itself.
        AppDriver.waitUntil(() -> shows(b.vPause, R.mipmap.play));

        shadowOf(cm).setActiveNetworkInfo(online);
        b.vPause.performClick();
        AppDriver.waitUntil(() -> shows(b.vPause, R.mipmap.pause));
        // the recognizer refuses a task without a token
        ((MyApplication) AppDriver.app()).setALiBean(new ALiBean());
        b.vLanguage.performClick();
        shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.v_japanese).performClick();
        AppDriver.idleFor(500); // the restart
        AppDriver.waitUntil(() -> ShadowToast.showedToast(rec.getString(R.string.str_server_error)));
        AppDriver.waitUntil(() -> shows(b.vPause, R.mipmap.play));
    }

    @Test
    public void withoutARecognizerTokenTheScreenShowsItsTipAndCloses() throws InterruptedException {
        StubServer.User user = AppDriver.user("13800000515", "secret515");
        home = AppDriver.signIn(user);
        MyApplication app = (MyApplication) AppDriver.app();
        // Waits until the sign-in has fetched a token, then removes it before the screen opens.
        AppDriver.waitUntil(() -> !app.getALiBean().getToken().isEmpty());
        app.setALiBean(new ALiBean());
        ShorthandActivity rec = AppDriver.open(ShorthandActivity.class, tapRecord());
        assertTrue(rec.isFinishing());
        AppDriver.waitUntil(() -> ShadowToast.showedToast(rec.getString(R.string.str_token_null)));
        // and asks the server for no transcription (a request would have been sent from onCreate)
        Thread.sleep(300);
        AppDriver.idleFor(100);
        assertFalse(AppDriver.server().transcriptions.values().stream().anyMatch(t -> t.ownerId().equals(user.id)));
    }

    @Test
    public void pauseStopsTheMicrophoneAndLeavingWhilePausedStillMakesTheWav() throws Exception {
        StubServer.User user = AppDriver.user("13800000516", "secret516");
        ShorthandActivity rec = record(user);
        ActivityShorthandBinding b = AppDriver.binding(rec);
        StubServer.Transcription t = transcription(user);
        speak(b, clip, S1 + "\n" + S2 + "\n");

        b.vPause.performClick();
        java.lang.reflect.Field field = ShorthandActivity.class.getDeclaredField("audioRecord");
        field.setAccessible(true);
        // After the pause, the microphone is stopped, not only left unread.
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, ((AudioRecord) field.get(rec)).getRecordingState());
        recorded(t, clip.length);
        // the screen goes (here with every other) while paused
        AppDriver.closeAll();
        // Closing the screen clears its recorder field.
        assertNull(field.get(rec));
        File wav = new File(AudioFileUtils.getWavFileAbsolutePath(t.info.id));
        // The WAV is still made from the one clip that was recorded before the pause.
        AppDriver.waitUntil(() -> wav.length() == 44 + clip.length);
    }

    @Test
    public void leavingWhileRecordingKeepsTheLastChunkInTheWav() {
        StubServer.User user = AppDriver.user("13800000518", "secret518");
        ShorthandActivity rec = record(user);
        StubServer.Transcription t = transcription(user);
        speak(AppDriver.binding(rec), clip, S1 + "\n" + S2 + "\n");
        // the screen goes (here with every other) while the microphone is read
        AppDriver.closeAll();
        File wav = new File(AudioFileUtils.getWavFileAbsolutePath(t.info.id));
        // The WAV holds the whole clip even though the screen closed while the recorder was still
        // reading.
        AppDriver.waitUntil(() -> wav.length() == 44 + clip.length);
    }

    @Test
    public void finishingBeforeTheServerHasTheSessionEndsItOnceItDoes() {
        StubServer.User user = AppDriver.user("13800000517", "secret517");
        home = AppDriver.signIn(user);
        MyApplication app = (MyApplication) AppDriver.app();
        AppDriver.waitUntil(() -> !app.getALiBean().getToken().isEmpty());
        started = tapRecord();
        // the server's answer to the new session is held back until the user has finished
        TestScheduler io = new TestScheduler();
        // Work scheduled on the io scheduler waits in the TestScheduler until triggerActions(), so
        // the server's answer to the new session is held back.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        ShorthandActivity rec;
        try {
            rec = AppDriver.open(ShorthandActivity.class, started);
            finish(rec);
            AppDriver.idleFor(0);
            // The screen is not finishing, because it waits for the held-back answer before it
            // ends.
            assertFalse(rec.isFinishing());
        } finally {
            // The real scheduler is restored; the actions already queued in io still run only when
            // triggered below.
            RxJavaPlugins.reset();
        }
        io.triggerActions();
        AppDriver.waitUntil(rec::isFinishing);
        assertEquals(ShorthandActivity.ResultCode, shadowOf(rec).getResultCode());
        assertFalse(transcription(user).info.going);
    }

    @Test
    public void pauseTapsAndALanguageBeforeTheServerHasTheSessionWaitForIt() throws Exception {
        StubServer.User user = AppDriver.user("13800000519", "secret519");
        home = AppDriver.signIn(user);
        MyApplication app = (MyApplication) AppDriver.app();
        AppDriver.waitUntil(() -> !app.getALiBean().getToken().isEmpty());
        started = tapRecord();
        // the server's answer to the new session is held back until after the taps
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        ShorthandActivity rec;
        ActivityShorthandBinding b;
        try {
            rec = AppDriver.open(ShorthandActivity.class, started);
            b = AppDriver.binding(rec);
            // A pause and a resume are tapped before the session exists.
            b.vPause.performClick();
            b.vPause.performClick();
            b.vLanguage.performClick();
            shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.v_english).performClick();
            // Lets the restart after the language change run while the session's answer is still
            // held back.
            AppDriver.idleFor(500); // the restart
        } finally {
            RxJavaPlugins.reset();
        }
        io.triggerActions();
        speak(b, clip, S1 + "\n" + S2 + "\n");
        java.lang.reflect.Field key = ShorthandActivity.class.getDeclaredField("aliKey");
        key.setAccessible(true);
        // The English key chosen before the answer arrived is still the one in use.
        assertEquals(app.getALiBean().getAppKeyEnglish(), key.get(rec));
        assertTrue(b.vPause.isEnabled());
        // The button is enabled after the held-back answer, and one more tap pauses the recording.
        b.vPause.performClick();
        recorded(transcription(user), clip.length);
        assertTrue(shows(b.vPause, R.mipmap.play));
    }

    /** Signs in, waits for the recognizer token and taps the record button of the home page. */
    private ShorthandActivity record(StubServer.User user) {
        home = AppDriver.signIn(user);
        MyApplication app = (MyApplication) AppDriver.app();
        AppDriver.waitUntil(() -> !app.getALiBean().getToken().isEmpty());
        started = tapRecord();
        assertEquals(ShorthandActivity.class.getName(), started.getComponent().getClassName());
        return AppDriver.open(ShorthandActivity.class, started);
    }

    /** Taps the record button until the next screen starts: taps within 2 s of the last are ignored. */
    private Intent tapRecord() {
        // The first child of vgButton is taken to be the record button.
        View button = ((ActivityHomepageBinding) AppDriver.binding(home)).vgButton.getChildAt(0);
        AppDriver.waitUntil(() -> {
            // Taps only while no activity has been started, so there are no extra taps after the
            // first one takes effect.
            if (shadowOf(AppDriver.app()).peekNextStartedActivity() == null) {
                button.performClick();
            }
            return shadowOf(AppDriver.app()).peekNextStartedActivity() != null;
        });
        // Takes the intent that the tap started.
        return AppDriver.nextIntent();
    }

    private static StubServer.Transcription transcription(StubServer.User user) {
        // A one-element array lets the lambda hand out the transcription it found.
        StubServer.Transcription[] found = new StubServer.Transcription[1];
        AppDriver.waitUntil(() -> (found[0] = AppDriver.server().transcriptions.values().stream()
                .filter(t -> t.ownerId().equals(user.id)).findFirst().orElse(null)) != null);
        return found[0];
    }

    /** Waits until the recording holds this much audio, that is until the recorder has stopped reading. */
    private static void recorded(StubServer.Transcription t, long bytes) {
        File pcm = new File(AudioFileUtils.getPcmFileAbsolutePath(t.info.id));
        // Polls the PCM file's length until it equals the expected byte count.
        AppDriver.waitUntil(() -> pcm.length() == bytes);
    }

    /** Says the audio into the microphone and waits until the text shows. */
    private void speak(ActivityShorthandBinding b, byte[] audio, String text) {
        mic.feed(audio);
        // drained() as well as the text makes sure the last frame was handled, not only shown.
        AppDriver.waitUntil(() -> mic.drained() && text(b.vContent).equals(text));
    }

    /** Back, then OK in the dialog that asks. */
    private static void finish(ShorthandActivity rec) {
        ((ViewGroup) ((ViewGroup) AppDriver.binding(rec).getRoot()).getChildAt(0)).getChildAt(0).performClick();
        // The clicked view, the first child of the root's first child, is taken to be the back
        // button; the dialog must ask to end the recording before OK is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(rec.getString(R.string.str_confirm_end_record), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static boolean shows(ImageView view, int drawable) {
        // Compares the resource id the shown drawable was made from.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    private static List<String> texts(List<ContentBean> contents) {
        List<String> texts = new ArrayList<>();
        contents.forEach(c -> texts.add(c.text));
        return texts;
    }

    private static List<Long> begins(List<ContentBean> contents) {
        List<Long> times = new ArrayList<>();
        contents.forEach(c -> times.add(c.beginTime));
        return times;
    }

    private static void click(View root, String text) {
        // Searches depth first and clicks every TextView with this exact text, not only the first
        // one.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * The microphone: hands out the audio said into it, in whole 20 ms frames, and nothing while
     * there is none.
     */
    private static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Holds the bytes fed so far; bytes before the index read have already been handed out.
         */
        private byte[] audio = new byte[0];
        private int read;
        /**
         * Set by a read that found nothing, and cleared by feed().
         */
        private boolean idleSinceLastFrame;

        synchronized void feed(byte[] more) {
            // Keeps the unread tail and makes room for the new bytes; for example, 10 bytes with
            // read=4 and 3 more gives 9 bytes: 6 old ones and 3 empty places for the new ones.
            audio = Arrays.copyOfRange(audio, read, audio.length + more.length);
            System.arraycopy(more, 0, audio, audio.length - more.length, more.length);
            // The kept tail now starts at index 0, so read starts again from 0.
            read = 0;
            idleSinceLastFrame = false;
        }

        synchronized int left() {
            return audio.length - read;
        }

        /** Everything was read and the recorder came back for more, so the last frame is handled. */
        synchronized boolean drained() {
            return left() == 0 && idleSinceLastFrame;
        }

        @Override
        public int readInDirectBuffer(ByteBuffer buffer, int size, boolean isBlocking) {
            synchronized (this) {
                // Hands out at most size bytes, and never more than are left.
                int n = Math.min(size, audio.length - read);
                if (n > 0) {
                    buffer.put(audio, read, n);
                    read += n;
                    return n;
                }
                // Only a read that finds nothing sets this flag, so drained() means the recorder
                // came back after taking the last bytes.
                idleSinceLastFrame = true;
            }
            // Sleeps outside the lock so feed() is not blocked, and keeps an empty microphone from
            // being polled in a tight loop.
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so the reading thread can still see that it was
                // interrupted.
                Thread.currentThread().interrupt();
            }
            return 0;
        }
    }
}
