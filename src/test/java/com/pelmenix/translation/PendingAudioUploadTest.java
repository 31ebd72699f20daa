/*
 * Robolectric tests that put a user's unsent recordings into the stub server's OSS store, driven
 * through AppDriver against one shared StubServer. Each test builds a transcription with a WAV
 * file on disk, stores that user's upload settings in shared preferences, then signs in or posts
 * an UPLOAD_AUDIO event. It then checks the stub's ossObjects and audioLogs. recording() and
 * keepSettings() run before the sign-in, so the app finds the file and the settings when it
 * starts.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.login.LoginActivity;
import com.pelmenix.translation.login.LoginUtil;
import com.pelmenix.translation.record.AudioFileUtils;
import com.pelmenix.translation.record.PcmToWav;
import com.pelmenix.translation.settings.SettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** Recordings not yet uploaded go to the OSS store when the user's auto-upload setting allows. */
@RunWith(RobolectricTestRunner.class)
public class PendingAudioUploadTest {
    /**
     * Fetched once for the class, so its maps keep entries across tests; each test therefore uses
     * its own phone number and counts only its own transcription id.
     */
    private static StubServer server;

    @BeforeClass
    public static void backend() {
        server = AppDriver.server();
    }

    @After
    public void close() {
        // Closes every screen after each test, so the next test starts from a fresh sign-in.
        AppDriver.closeAll();
    }

    @Test
    public void autoUploadPutsARecordingOnceAndLogsIt() throws Exception {
        StubServer.User user = AppDriver.user("13800000010", "secret10");
        StubServer.Transcription t = recording(user);
        // The bytes are read before the sign-in, so the expected content is fixed before any
        // upload can happen.
        byte[] wav = Files.readAllBytes(new File(AudioFileUtils.getWavFileAbsolutePath(t.info.id)).toPath());
        keepSettings(user, true, false);

        AppDriver.signIn(user);
        // Waits for exactly one audio-log entry for this transcription, which marks the upload as
        // done.
        AppDriver.waitUntil(() -> logs(t) == 1);
        StubServer.OssObject put = server.ossObjects.get(t.info.audioPath);
        assertEquals("audio/" + t.info.id + ".wav", t.info.audioPath);
        assertArrayEquals(wav, put.data);
        // The logged size must equal the file's byte count, not merely be present.
        assertEquals(wav.length, server.audioLogs.stream().filter(l -> l.transcriptionId.equals(t.info.id)).findFirst().get().size);

        // the next upload event (e.g. the end of a recording) does not put it again
        EventBus.getDefault().post(new CCIEvent(CCIEvent.EventType.UPLOAD_AUDIO));
        // A second put would be something that must not happen, and waiting for a condition cannot
        // prove an absence, so the app's threads just run for a second.
        settle();
        // assertSame shows the stored object was not replaced by a second put of the same key.
        assertSame(put, server.ossObjects.get(t.info.audioPath));
        assertEquals(1, logs(t));
        new File(AudioFileUtils.getWavFileAbsolutePath(t.info.id)).delete();
    }

    @Test
    public void wifiOnlyPutsNothingWithoutWifi() throws Exception {
        StubServer.User user = AppDriver.user("13800000011", "secret11");
        StubServer.Transcription t = recording(user);
        keepSettings(user, true, true);
        // Mobile data is set before the sign-in, so the upload attempted at sign-in sees no Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE);

        AppDriver.signIn(user);
        settle();
        // The key is built from the id in the "audio/<id>.wav" form that the first test checks.
        assertFalse(server.ossObjects.containsKey("audio/" + t.info.id + ".wav"));
        assertEquals(0, logs(t));

        // Switching to Wi-Fi alone is not enough; the UPLOAD_AUDIO event below makes the app try
        // again.
        network(ConnectivityManager.TYPE_WIFI);
        EventBus.getDefault().post(new CCIEvent(CCIEvent.EventType.UPLOAD_AUDIO));
        AppDriver.waitUntil(() -> logs(t) == 1);
        new File(AudioFileUtils.getWavFileAbsolutePath(t.info.id)).delete();
    }

    @Test
    public void anotherUserSignedInAfterALogoutPutsOnlyTheirOwnRecordings() throws Exception {
        StubServer.User first = AppDriver.user("13800000012", "secret12");
        StubServer.User second = AppDriver.user("13800000013", "secret13");
        // The first user is signed in before recording(), so that recording is made while its
        // owner is signed in.
        HomepageActivity home = AppDriver.signIn(first);
        StubServer.Transcription kept = recording(first);
        LoginUtil.apiLogout(home);
        // Waits for the login screen, so the logout has finished before the second user's data is
        // prepared.
        AppDriver.next(LoginActivity.class);

        StubServer.Transcription t = recording(second);
        keepSettings(second, true, false);
        AppDriver.signIn(second);
        AppDriver.waitUntil(() -> logs(t) == 1);
        // Extra time after the second user's upload, so a late put of the first user's file would
        // still show up.
        settle();
        assertFalse(server.ossObjects.containsKey("audio/" + kept.info.id + ".wav"));
    }

    /** A transcription of the user with its WAV recording made as the recorder makes it, while the user is signed in. */
    private static StubServer.Transcription recording(StubServer.User user) {
        // Registered on the stub server, so requests for this id find a transcription.
        StubServer.Transcription t = new StubServer.Transcription(user, "Recording");
        server.transcriptions.put(t.info.id, t);
        // The app's user id is set to the owner, as it would be while that user is signed in.
        MyApplication.getInstance().getUserInfo().id = user.id;
        byte[] pcm = new byte[3200];
        // Fills 3200 bytes with i*7 cut to a byte (for example i=37 gives 259, stored as 3), so
        // the audio is not all zeros.
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) (i * 7);
        }
        AudioFileUtils.writeToPcm(t.info.id, pcm);
        PcmToWav.makePCMFileToWAVFile(t.info.id, true);
        return t;
    }

    /** The user's upload settings as the settings screen keeps them. */
    private static void keepSettings(StubServer.User user, boolean auto, boolean wifiOnly) throws JSONException {
        JSONObject settings = new JSONObject().put(SettingsActivity.auto_synced, auto)
                .put(SettingsActivity.auto_synced_in_wifi, wifiOnly);
        // Replaces the whole stored value: an outer JSON object maps the user id to the settings
        // object as a string, so only this user has settings afterwards.
        SpUtil.setString("SYNCED_SETTING_PREFERENCES", "Key_Settings", new JSONObject().put(user.id, settings.toString()).toString());
    }

    private static void network(int type) {
        ConnectivityManager cm = AppDriver.app().getSystemService(ConnectivityManager.class);
        // Reports a connected active network of the given type, such as TYPE_MOBILE or TYPE_WIFI,
        // through Robolectric's shadow.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private static long logs(StubServer.Transcription t) {
        // Counts audio-log entries for this transcription only, because the server is shared
        // between tests.
        return server.audioLogs.stream().filter(l -> l.transcriptionId.equals(t.info.id)).count();
    }

    /** Lets the app's threads run for a while (for things that must not happen). */
    private static void settle() {
        // The deadline is one second from now; waitUntil keeps polling until the clock has passed
        // it.
        long end = System.currentTimeMillis() + 1000;
        AppDriver.waitUntil(() -> System.currentTimeMillis() > end);
    }
}
