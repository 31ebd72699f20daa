/*
 * End-to-end Robolectric tests in which a viewer signs in, a QR code of a share link is fed to the
 * camera preview, and the live screen that opens is checked. A second STOMP client, signed in as
 * the session's owner, pushes sentences, translations, tags, audio and an end notice to that
 * screen. Static counters give every test fresh phone numbers and session ids on the backend
 * started once per class. Bytes the app writes to any AudioTrack are gathered into one buffer by a
 * Robolectric listener that is added before each test and removed after it. Clients opened by a
 * test are kept so teardown can disconnect them before the app's screens are closed.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelmenix.translation.Zxing.CaptureActivity;
import com.pelmenix.translation.codescan.ScanResultActivity;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.databinding.ActivityScanResultBinding;
import com.pelmenix.translation.datas.ContentBean;
import com.pelmenix.translation.datas.RecorderFileInfo;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.http.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import stubserver.StubServer;
import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

/** Scan a share code, follow the live session over STOMP, include it into the own list. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /**
     * Incremented twice per test, once for the owner and once for the viewer, so the two never
     * share a number; the first test gets 13707000001 and 13707000002. It is static so it keeps
     * counting across the class's tests.
     */
    private static int phones;
    /**
     * Suffix for session ids, padded to two digits, so each test registers a different id on the
     * same server.
     */
    private static int sessions;
    /**
     * Every client made by connect, disconnected in close so no socket outlives its test.
     */
    private final List<StompClient> clients = new ArrayList<>();
    /**
     * Concatenation of all audio the app writes during one test; the tests compare it byte for
     * byte with what was sent.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Appends each written chunk in the order AudioTrack receives it, holding the buffer's lock so
     * that writes and the tests' size checks do not interleave.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker =
            (AudioTrack track, byte[] data, AudioFormat format) -> {
                synchronized (played) {
                    played.write(data, 0, data.length);
                }
            };
    private StubServer.User owner;
    private StubServer.User viewer;

    @BeforeClass
    public static void backend() {
        // Brings up the stub backend before any test needs the server, its broker or its maps.
        AppDriver.server();
    }

    @Before
    public void users() {
        owner = AppDriver.user("1370700" + String.format("%04d", ++phones), "secret1");
        viewer = AppDriver.user("1370700" + String.format("%04d", ++phones), "secret2");
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH); // the device has an English voice
        // Registered per test and removed in close, so no earlier test's listener is left writing
        // into its old buffer.
        ShadowAudioTrack.addAudioDataListener(speaker);
    }

    @After
    public void close() {
        // The extra clients are disconnected first, then the audio listener is removed, and only
        // then are the app's screens closed.
        for (StompClient client : clients) {
            client.disconnect();
        }
        ShadowAudioTrack.removeAudioDataListener(speaker);
        AppDriver.closeAll();
    }

    // ---------------- scan ----------------

    @Test
    public void scanningAShareCodeOpensTheLiveView() throws Exception {
        StubServer.Transcription t = session(true);
        HomepageActivity home = AppDriver.signIn(viewer);
        // The live screen is expected to take the last path segment of the link as its
        // transcription id.
        scan(home, "https://app.translate.example/share/" + t.info.id);
        ScanResultActivity live = AppDriver.next(ScanResultActivity.class);
        assertEquals(t.info.id, live.getIntent().getStringExtra("transId"));
        ActivityScanResultBinding binding = AppDriver.binding(live);
        // Sentences load asynchronously after the screen opens, so the test polls instead of
        // asserting at once.
        AppDriver.waitUntil(() -> AppDriver.texts(binding.vContent).contains("Hello everyone"));
    }

    @Test
    public void testAndPreviewLinksOpenTheLiveViewOtherTextShowsAHint() throws Exception {
        HomepageActivity home = AppDriver.signIn(viewer);
        // The test host is accepted even though no session abc1 exists on the server.
        scan(home, "https://test.translate.example/share/abc1");
        ScanResultActivity live = AppDriver.next(ScanResultActivity.class);
        assertEquals("abc1", live.getIntent().getStringExtra("transId"));
        // no such session on the server: the screen closes with the server's message
        AppDriver.waitUntil(() -> live.isFinishing() && ShadowToast.showedToast("No such transcription"));
        // Without this reset the preview check below would already pass on the first toast.
        ShadowToast.reset();
        scan(home, "http://preview.translate.example/share/abc2");
        ScanResultActivity preview = AppDriver.next(ScanResultActivity.class);
        assertEquals("abc2", preview.getIntent().getStringExtra("transId"));
        // Any server message is accepted here; only the screen closing with a toast is checked.
        AppDriver.waitUntil(() -> preview.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        // A host outside the accepted ones gets a hint toast and no live screen.
        scan(home, "https://elsewhere.example/share/abc3");
        AppDriver.waitUntil(() -> ShadowToast.showedToast(home.getString(R.string.str_scan_hint)));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    // ---------------- live view ----------------

    @Test
    public void liveViewShowsTheSessionAndFollowsItLive() throws Exception {
        StubServer.Transcription t = session(true);
        ScanResultActivity live = open(t);
        ActivityScanResultBinding b = AppDriver.binding(live);
        // Exactly the two originals that session(true) placed in the stored original file.
        assertEquals(Arrays.asList("Hello everyone", "Welcome"), AppDriver.texts(b.vContent));
        // The translation toggle is shown because the session has a translation file.
        assertEquals(View.VISIBLE, b.vYiwen.getVisibility());
        StompClient other = connect(owner);
        String id = t.info.id;
        // A completeSentenceVo on the transcriptions topic appends a new original line after the
        // stored ones.
        send(other, topic(live, R.string.websocket_topic_transcriptions, id),
                "{\"completeSentenceVo\":{\"contentId\":\"c3\",\"type\":\"original\",\"sentence\":\"Today we talk\"}}");
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContent).contains("Today we talk"));

        // Switching to the translation pane hides the originals list and shows the translated
        // lines.
        b.vYiwen.performClick();
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContentTans).equals(Arrays.asList("[en] Hello everyone", "[en] Welcome")));
        assertEquals(View.GONE, b.vContent.getVisibility());
        send(other, topic(live, R.string.websocket_topic_translations, id), translation("c3t", "[en] Today we talk"));
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContentTans).contains("[en] Today we talk"));
        // mapTime holds 65000 ms for c3t, which the pane shows as 01:05 (65 s is 1 min 5 s) beside
        // the tag name.
        send(other, topic(live, R.string.websocket_topic_tags, id),
                "{\"tags\":[{\"tagId\":\"t1\",\"tagName\":\"Key\",\"mapTime\":{\"c3t\":65000}}]}");
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContentTans).contains("Key 01:05"));

        // the recorder's audio reaches the viewer's speaker
        byte[] pcm = new byte[3200];
        // Values 0..255 repeat across the buffer, so any reordering or dropped chunk changes the
        // comparison.
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) i;
        }
        // Audio goes as Base64 text to the app destination; the viewer must decode it and write
        // the exact PCM bytes.
        send(other, "/app/transcriptions/" + id + "/audio", Base64.getEncoder().encodeToString(pcm));
        AppDriver.waitUntil(() -> played.size() == pcm.length);
        assertArrayEquals(pcm, played.toByteArray());

        // The banner text is the English one because the translation pane is showing at this
        // point.
        send(other, topic(live, R.string.websocket_topic_end, id), "end");
        AppDriver.waitUntil(() -> b.vEnded.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.str_ended_en), b.vEndedTv.getText().toString());
    }

    @Test
    public void interimLinesAreReplacedAndASentenceListReplacesAll() throws Exception {
        // Without a translation file the toggle starts hidden.
        StubServer.Transcription t = session(false);
        ScanResultActivity live = open(t);
        ActivityScanResultBinding b = AppDriver.binding(live);
        assertEquals(View.GONE, b.vYiwen.getVisibility());
        StompClient other = connect(owner);
        String sentences = topic(live, R.string.websocket_topic_transcriptions, t.info.id);
        // An interim line is its sentence plus the extra text field: Tod plus ay shows as Today.
        send(other, sentences, "{\"defineSentenceVo\":{\"contentId\":\"c3\",\"type\":\"original\",\"sentence\":\"Tod\"},\"text\":\"ay\"}");
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContent).equals(Arrays.asList("Hello everyone", "Welcome", "Today")));
        // A second interim message with the same contentId replaces the line instead of adding
        // one.
        send(other, sentences, "{\"defineSentenceVo\":{\"contentId\":\"c3\",\"type\":\"original\",\"sentence\":\"Today we\"}}");
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContent).equals(Arrays.asList("Hello everyone", "Welcome", "Today we")));
        // The modify topic turns the interim c3 into its final text in place, keeping three lines.
        send(other, topic(live, R.string.websocket_topic_modify_transcriptions, t.info.id),
                "{\"completeSentenceVo\":{\"contentId\":\"c3\",\"type\":\"original\",\"sentence\":\"Today we talk\"}}");
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContent).equals(Arrays.asList("Hello everyone", "Welcome", "Today we talk")));

        // A sentenceVos list replaces every line; only its original entry reaches vContent, and
        // its translation goes to the other pane.
        send(other, sentences, "{\"sentenceVos\":[{\"contentId\":\"c1\",\"type\":\"original\",\"sentence\":\"Hello all\"},"
                + "{\"contentId\":\"c1t\",\"type\":\"translation\",\"language\":\"en\",\"sentence\":\"[en] Hello all\"}]}");
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContent).equals(Collections.singletonList("Hello all")));
        send(other, topic(live, R.string.websocket_topic_translations, t.info.id),
                "{\"completeSentenceVo\":{\"contentId\":\"c2t\",\"type\":\"translation\",\"language\":\"en\",\"sentence\":\"[en] Bye\"}}");
        // The first translation to arrive makes the toggle appear for a session that had none.
        AppDriver.waitUntil(() -> b.vYiwen.getVisibility() == View.VISIBLE);

        // the end banner in the shown pane's language
        send(other, topic(live, R.string.websocket_topic_end, t.info.id), "end");
        AppDriver.waitUntil(() -> b.vEnded.getVisibility() == View.VISIBLE);
        // The originals pane is showing, so the banner uses the non-English string.
        assertEquals(live.getString(R.string.str_ended), b.vEndedTv.getText().toString());
    }

    @Test
    public void aNewTranslationIsSpokenOnlyWithSpeechOnAndTheTranslationShown() throws Exception {
        StubServer.Transcription t = session(true);
        ScanResultActivity live = open(t);
        ActivityScanResultBinding b = AppDriver.binding(live);
        // The shadow of the engine the live screen created, used to read what was spoken.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        StompClient other = connect(owner);
        String translations = topic(live, R.string.websocket_topic_translations, t.info.id);

        b.vYiwen.performClick();
        // Speech is turned on while translations are shown, the one state that should speak.
        b.vTts.performClick();
        send(other, translations, translation("c3t", "[en] Spoken"));
        AppDriver.waitUntil(() -> "[en] Spoken".equals(speech.getLastSpokenText()));

        // originals shown, or speech off: nothing more is spoken
        b.vYuanwen.performClick();
        send(other, translations, translation("c4t", "[en] Originals shown"));
        // Four rows are two stored translations plus c3t and c4t; waiting for the count makes sure
        // c4t arrived while originals were shown.
        AppDriver.waitUntil(() -> b.vContentTans.getAdapter().getCount() == 4);
        b.vYiwen.performClick();
        // The second click on the speech button turns speech off again.
        b.vTts.performClick();
        send(other, translations, translation("c5t", "[en] Muted"));
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContentTans).contains("[en] Muted"));
        // Only the first translation was spoken, even though three arrived.
        assertEquals(Collections.singletonList("[en] Spoken"), speech.getSpokenTextList());
    }

    @Test
    public void audioChunksArrivingBackToBackArePlayedOnceEachInOrder() throws Exception {
        StubServer.Transcription t = session(true);
        open(t);
        StompClient other = connect(owner);
        // many short chunks, sent as fast as the socket takes them, while the player drains them
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // 1500 chunks of 32 bytes, 48000 in all; each chunk is filled with n cast to a byte, so
        // the fill value wraps every 256 chunks.
        for (int n = 0; n < 1500; n++) {
            byte[] chunk = new byte[32];
            Arrays.fill(chunk, (byte) n);
            sent.write(chunk);
            send(other, "/app/transcriptions/" + t.info.id + "/audio", Base64.getEncoder().encodeToString(chunk));
        }
        // Waiting for at least the sent size lets any chunk played twice make the buffer longer,
        // which the array comparison then rejects.
        AppDriver.waitUntil(() -> played.size() >= sent.size());
        assertArrayEquals(sent.toByteArray(), played.toByteArray());
    }

    @Test
    public void aSpokenTranslationThatAResyncRemovesEndsWithoutACrash() throws Exception {
        StubServer.Transcription t = session(true);
        ScanResultActivity live = open(t);
        ActivityScanResultBinding b = AppDriver.binding(live);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        b.vYiwen.performClick();
        b.vTts.performClick();
        // the new translation is spoken, and the same message's sentence list holds no translation
        send(connect(owner), topic(live, R.string.websocket_topic_translations, t.info.id),
                "{\"completeSentenceVo\":{\"contentId\":\"c3t\",\"type\":\"translation\",\"language\":\"en\",\"sentence\":\"[en] Bye\"},"
                        + "\"sentenceVos\":[{\"contentId\":\"c1\",\"type\":\"original\",\"sentence\":\"Hello all\"}]}");
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContentTans).isEmpty());
        assertEquals("[en] Bye", speech.getLastSpokenText());
    }

    @Test
    public void withoutAnEnglishVoiceSpeechStaysOff() throws Exception {
        ShadowTextToSpeech.reset(); // no voice at all
        ScanResultActivity live = open(session(true));
        ActivityScanResultBinding b = AppDriver.binding(live);
        // the engine reports that it is ready
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppDriver.waitUntil(() -> ShadowToast.showedToast(live.getString(R.string.str_tts_not_supported)));
        // The speech button keeps the mute icon, checked by the resource its drawable came from.
        assertEquals(R.mipmap.mute, shadowOf(b.vTts.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closingTheLiveViewEndsItsAutoScroll() throws Exception {
        ScanResultActivity live = open(session(true));
        // Internal handler and scroll task, read by reflection because the screen exposes neither.
        Handler handler = ReflectionHelpers.getField(live, "mHandler");
        Runnable scroll = ReflectionHelpers.getField(live, "scrollRunnable");
        // The auto-scroll is posted while the screen is open; after closing it must no longer be
        // queued.
        assertTrue(handler.hasCallbacks(scroll));
        AppDriver.closeAll();
        assertFalse(handler.hasCallbacks(scroll));
    }

    @Test
    public void aRestoredNetworkReloadsTheSession() throws Exception {
        StubServer.Transcription t = session(true);
        ScanResultActivity live = open(t);
        ActivityScanResultBinding b = AppDriver.binding(live);
        // The server's stored originals gain a third line, which only a reload can show.
        t.info.files.set(0, file("original", "Hello everyone", "Welcome", "Meanwhile"));
        // A snapshot of the broker's connections, used to prove later that all of them were
        // replaced.
        List<Object> before = new ArrayList<>(AppDriver.server().broker.connections);
        EventBus.getDefault().post(new CCIEvent(CCIEvent.EventType.NETWORK_CONNECT));
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContent).contains("Meanwhile"));
        // Three lines and not five: the reload replaces the list rather than appending the stored
        // lines again.
        assertEquals(3, AppDriver.texts(b.vContent).size());
        // and follows it on a new connection in place of the old: a new line shows once
        String sentences = topic(live, R.string.websocket_topic_transcriptions, t.info.id);
        // No old connection remains and exactly one client is subscribed, so the next message can
        // be shown only once.
        AppDriver.waitUntil(() -> Collections.disjoint(before, AppDriver.server().broker.connections)
                && AppDriver.server().broker.subscribers(sentences) == 1);
        send(connect(owner), sentences, "{\"completeSentenceVo\":{\"contentId\":\"c4\",\"type\":\"original\",\"sentence\":\"Go on\"}}");
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContent).contains("Go on"));
        assertEquals(Arrays.asList("Hello everyone", "Welcome", "Meanwhile", "Go on"), AppDriver.texts(b.vContent));
    }

    // ---------------- include ----------------

    @Test
    public void includeAddsTheSessionToTheOwnList() throws Exception {
        StubServer.Transcription t = session(true);
        ScanResultActivity live = open(t);
        ActivityScanResultBinding b = AppDriver.binding(live);
        b.vInclude.performClick();
        // A disabled button shows that the include request finished.
        AppDriver.waitUntil(() -> !b.vInclude.isEnabled());
        assertEquals(live.getString(R.string.str_included), b.vInclude.getText().toString());
        // The included state is also dimmed to 0.4 alpha, compared with a small tolerance for
        // float rounding.
        assertEquals(0.4f, b.vInclude.getAlpha(), 0.001f);
        assertTrue(t.includedBy.contains(viewer.id));
    }

    // ---------------- helpers ----------------

    /** Another user's going transcription with two sentences and, if asked, their translations. */
    private StubServer.Transcription session(boolean translated) {
        // The session belongs to the owner, so the viewer sees another user's transcription.
        StubServer.Transcription t = new StubServer.Transcription(owner, "Live talk");
        // zxing's reader misses about one in a hundred flawless codes, so the ids are ones whose
        // share links it reads
        t.info.id = String.format("5f881410c68b3269f13334%02d", ++sessions);
        // Marked as still running, so the live screen follows it.
        t.info.going = true;
        t.info.files.add(file("original", "Hello everyone", "Welcome"));
        if (translated) {
            t.info.files.add(file("translation", "[en] Hello everyone", "[en] Welcome"));
        }
        // Stored under its id, the key the share link and the topics carry.
        AppDriver.server().transcriptions.put(t.info.id, t);
        return t;
    }

    private static RecorderFileInfo file(String type, String... texts) {
        RecorderFileInfo file = new RecorderFileInfo();
        file.type = type;
        for (int i = 0; i < texts.length; i++) {
            ContentBean content = new ContentBean();
            // The id is the type's first letter plus a 1-based index, so originals get o1, o2 and
            // translations t1, t2.
            content.contentId = type.charAt(0) + String.valueOf(i + 1);
            content.text = texts[i];
            // Each line spans 1500 ms starting every 2000 ms; the second runs from 2000 to 3500.
            content.beginTime = i * 2000L;
            content.endTime = i * 2000L + 1500;
            file.contents.add(content);
        }
        return file;
    }

    /** Signs the viewer in and scans the transcription's share code; waits for its sentences. */
    private ScanResultActivity open(StubServer.Transcription t) throws Exception {
        HomepageActivity home = AppDriver.signIn(viewer);
        scan(home, "https://app.translate.example/share/" + t.info.id);
        ScanResultActivity live = AppDriver.next(ScanResultActivity.class);
        ActivityScanResultBinding b = AppDriver.binding(live);
        // Waiting for a subscriber on the end topic as well as for content means the screen is
        // listening before a test publishes anything.
        AppDriver.waitUntil(() -> AppDriver.texts(b.vContent).size() > 0
                && AppDriver.server().broker.subscribers(topic(live, R.string.websocket_topic_end, t.info.id)) > 0);
        return live;
    }

    /** Clicks the scan button, shows the camera a QR code of the text and hands the result home. */
    private static void scan(HomepageActivity home, String text) throws WriterException {
        // The scan button is reached through the binding's generated field for it.
        View button = ReflectionHelpers.getField(AppDriver.binding(home), "mboundView3");
        button.performClick();
        CaptureActivity capture = AppDriver.next(CaptureActivity.class);
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        // The frame has to match the camera's preview size for the decoder to read it.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Passes the synthetic frame to the preview callback as if the camera had captured it.
        shadowOf(camera).invokePreviewCallback(nv21(text, size.width, size.height));
        AppDriver.waitUntil(capture::isFinishing);
        // Robolectric delivers the capture screen's result to home here, as its activity result.
        shadowOf(home).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Runs the main-looper tasks already queued, so whatever handling of the result was posted
        // has happened.
        AppDriver.idleFor(0);
    }

    /** A camera preview frame (NV21) whose luminance shows a QR code of the text. */
    private static byte[] nv21(String text, int width, int height) throws WriterException {
        // The code takes three quarters of the shorter edge: for a 640x480 preview that is 360
        // pixels.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane followed by half as many chroma bytes; 640x480
        // gives 307200 + 153600 = 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        // White luminance with neutral chroma (128) gives a plain white frame.
        Arrays.fill(frame, 0, width * height, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // Offsets that centre the code; (640 - 360) / 2 = 140 on the x axis.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Each dark module becomes a black luminance pixel at row top + y and column
                    // left + x.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /**
     * Builds a completed English translation message for the given content id.
     */
    private static String translation(String contentId, String sentence) {
        return "{\"completeSentenceVo\":{\"contentId\":\"" + contentId + "\",\"type\":\"translation\",\"language\":\"en\",\"sentence\":\"" + sentence + "\"}}";
    }

    private static String topic(ScanResultActivity live, int format, String id) {
        // The topic resources are format strings that take the transcription id.
        return String.format(live.getString(format), id);
    }

    /** A second STOMP client, signed in as the user. */
    private StompClient connect(StubServer.User user) {
        // A random session id is mapped to the user on the server and sent as the AUTHSESSIONID
        // cookie, which signs the client in.
        String sid = UUID.randomUUID().toString();
        AppDriver.server().sessions.put(sid, user.id);
        StompClient client = Stomp.over(Stomp.ConnectionProvider.OKHTTP, HttpUtil.getWebSocketBaseUrl() + "/stomp/websocket",
                Collections.singletonMap("Cookie", "AUTHSESSIONID=" + sid));
        clients.add(client);
        client.connect();
        // Waiting for the connection lets sends made right after this call reach the broker.
        AppDriver.waitUntil(client::isConnected);
        return client;
    }

    private static void send(StompClient client, String destination, String payload) {
        // blockingAwait makes each send finish before the next begins, so messages from one client
        // go out in call order.
        client.send(new StompMessage("SEND", Collections.singletonList(new StompHeader("destination", destination)), payload))
                .blockingAwait();
    }
}
