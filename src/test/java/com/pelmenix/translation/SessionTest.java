/*
 * Robolectric tests of how a signed-in session is kept: a periodic user refresh, renewal of a
 * session the server dropped once the app returns to the foreground, resending of cached recording
 * endings, and connectivity broadcasts turned into EventBus events. Time is mostly advanced with
 * AppDriver.idleFor instead of being waited out. One test registers this instance on EventBus so
 * onEvent collects event types in order, and every test unregisters it afterwards. Cached endings
 * sit in ACache under RECORD_FILE as a JSON array, and only the signed-in user's entries may be
 * sent and removed.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.pelmenix.translation.common.utils.ACache;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.databinding.ActivityHomepageBinding;
import com.pelmenix.translation.homepage.HomepageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Keeping the session: the heartbeat, the check on coming back, and connectivity changes. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private static StubServer server;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list; it fills only
     * while this instance is registered.
     */
    private final List<CCIEvent.EventType> events = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        server = AppDriver.server();
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        AppDriver.closeAll();
    }

    @Subscribe
    public void onEvent(CCIEvent event) {
        // Only the type is kept, in arrival order, so tests can compare whole sequences.
        events.add(event.getmEventType());
    }

    @Test
    public void heartbeatRefreshesTheUserEvery15Minutes() {
        StubServer.User user = AppDriver.user("13800004301", "secret1");
        HomepageActivity home = AppDriver.signIn(user);
        MyApplication app = (MyApplication) AppDriver.app();
        // the home page's own requests are answered
        AppDriver.waitUntil(() -> !app.getALiBean().getToken().isEmpty()
                && !SpUtil.getString("translation", "Key_Token", "").isEmpty()
                && !SpUtil.getString("translation", "Key_UserInfo", "").isEmpty()
                && AppDriver.<ActivityHomepageBinding>binding(home)
                .vLeftHead.getScaleType() == ImageView.ScaleType.CENTER_CROP);
        // Taken after the first requests settle, so a later change can only come from a refresh.
        String name = app.getUserInfo().fullname;

        // Changing the stub user changes what the next user fetch returns; the app must not see it
        // before the timer fires.
        user.fullname = "Renamed";
        // Fourteen minutes stays under the 15-minute period, so the old name remains; one more
        // minute reaches it.
        AppDriver.idleFor(14 * 60 * 1000);
        assertEquals(name, app.getUserInfo().fullname);
        AppDriver.idleFor(60 * 1000);
        AppDriver.waitUntil(() -> "Renamed".equals(app.getUserInfo().fullname));

        user.fullname = "Renamed again";
        // A full second period brings the next change, so the refresh repeats rather than firing
        // once.
        AppDriver.idleFor(15 * 60 * 1000);
        AppDriver.waitUntil(() -> "Renamed again".equals(app.getUserInfo().fullname));
        // The refresh also writes the user JSON back to preferences.
        assertTrue(SpUtil.getString("translation", "Key_UserInfo", "").contains("Renamed again"));
    }

    @Test
    public void backInTheForegroundALostSessionIsRenewedByToken() {
        StubServer.User user = AppDriver.user("13800004311", "secret1");
        HomepageActivity home = AppDriver.signIn(user);
        AppDriver.waitUntil(() -> !SpUtil.getString("translation", "Key_Token", "").isEmpty());
        MyApplication app = (MyApplication) AppDriver.app();
        String lost = app.getSessionId();
        // Dropping the session on the server makes the app's stored session id invalid.
        server.sessions.remove(lost);

        // Going to the background and back starts the check, which must sign in again with the
        // saved token.
        AppDriver.background();
        AppDriver.foreground(home);
        AppDriver.waitUntil(() -> !lost.equals(app.getSessionId()) && server.sessions.containsKey(app.getSessionId()));
        // The new session belongs to the same user.
        assertEquals(user.id, server.sessions.get(app.getSessionId()));
    }

    @Test
    public void homeResendsTheUsersCachedEndingsOnStart() throws JSONException {
        StubServer.User user = AppDriver.user("13800004322", "secret1");
        StubServer.Transcription first = going(user, "First");
        StubServer.Transcription second = going(user, "Second");
        // Two endings are this user's; the third belongs to "someone" and reuses the first
        // transcription with five seconds, so sending it by mistake would overwrite the first
        // one's data.
        ACache.get(AppDriver.app()).put("RECORD_FILE", new JSONArray().put(ending(user.id, first, 60))
                .put(ending(user.id, second, 90)).put(ending("someone", first, 5)));
        AppDriver.signIn(user);
        // Starting home sends this user's endings, which ends both recordings on the server.
        AppDriver.waitUntil(() -> !first.info.going && !second.info.going);
        AppDriver.waitUntil(() -> ACache.get(AppDriver.app()).getAsJSONArray("RECORD_FILE").length() == 1);
        // Only the other user's entry is left in the cache.
        assertEquals("someone", ACache.get(AppDriver.app()).getAsJSONArray("RECORD_FILE").getJSONObject(0).getString("userId"));
    }

    @Test
    public void connectivityBroadcastsBecomeDebouncedEventsAndReconnectingResendsCachedEndings()
            throws JSONException, InterruptedException {
        StubServer.User user = AppDriver.user("13800004321", "secret1");
        AppDriver.signIn(user);
        EventBus.getDefault().register(this);
        // The shadow lets the test set the active network before each broadcast.
        ShadowConnectivityManager network = shadowOf(AppDriver.app().getSystemService(ConnectivityManager.class));

        // A null active network reads as disconnected.
        network.setActiveNetworkInfo(null);
        broadcast();
        // The second broadcast falls inside the debounce window, so exactly one NETWORK_ERROR is
        // recorded.
        broadcast();
        assertEquals(List.of(CCIEvent.EventType.NETWORK_ERROR), events);
        AppDriver.waitUntil(() -> ShadowToast.showedToast(AppDriver.app().getString(R.string.str_network_error)));

        // endings that could not be sent meanwhile, one of them another user's
        StubServer.Transcription first = going(user, "First");
        StubServer.Transcription second = going(user, "Second");
        JSONArray cached = new JSONArray().put(ending(user.id, first, 60)).put(ending(user.id, second, 90))
                .put(ending("someone", first, 5));
        ACache.get(AppDriver.app()).put("RECORD_FILE", cached);

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast();
        // Again the repeat broadcast is dropped, leaving exactly one NETWORK_CONNECT.
        broadcast();
        assertEquals(List.of(CCIEvent.EventType.NETWORK_ERROR, CCIEvent.EventType.NETWORK_CONNECT), events);
        AppDriver.waitUntil(() -> !first.info.going && !second.info.going);
        // The values come from the cached ending: 60 seconds and the text "First said" that ending
        // builds from the name.
        assertEquals(60, first.info.durationSeconds);
        assertEquals("First said", first.info.files.get(0).contents.get(0).text);
        assertEquals(90, second.info.durationSeconds);
        AppDriver.waitUntil(() -> ACache.get(AppDriver.app()).getAsJSONArray("RECORD_FILE").length() == 1);
        assertEquals("someone", ACache.get(AppDriver.app()).getAsJSONArray("RECORD_FILE").getJSONObject(0).getString("userId"));

        // a loss after the 1-second window counts again
        Thread.sleep(1000);
        // A real one-second sleep and a one-second idle both pass, so the window has ended
        // whichever clock it uses.
        AppDriver.idleFor(1000);
        network.setActiveNetworkInfo(null);
        broadcast();
        // The third recorded event is the new loss.
        assertEquals(CCIEvent.EventType.NETWORK_ERROR, events.get(2));
    }

    private static void broadcast() {
        AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling for zero runs the queued main-looper work, so the receiver has handled the
        // broadcast before any assertion.
        AppDriver.idleFor(0);
    }

    /** A transcription still being recorded on the server. */
    private static StubServer.Transcription going(StubServer.User user, String name) {
        StubServer.Transcription t = HomeTest.transcription(user, name, 1);
        // Marked as still recording, so sending an ending must clear this flag.
        t.info.going = true;
        return t;
    }

    /** A cached ending as the recorder leaves it: user, transcription, files and duration. */
    private static JSONObject ending(String userId, StubServer.Transcription t, int seconds) throws JSONException {
        // The text is the name plus " said", so the first transcription yields "First said",
        // spanning 0 to 1000.
        JSONObject content = new JSONObject().put("text", t.info.name + " said").put("beginTime", 0).put("endTime", 1000);
        JSONObject file = new JSONObject().put("type", "original").put("name", t.info.name)
                .put("contents", new JSONArray().put(content));
        // The same keys the cache is filtered and sent by: userId, transcriptionId, recordFile and
        // durationSeconds.
        return new JSONObject().put("userId", userId).put("transcriptionId", t.info.id)
                .put("recordFile", new JSONArray().put(file)).put("durationSeconds", seconds);
    }
}
