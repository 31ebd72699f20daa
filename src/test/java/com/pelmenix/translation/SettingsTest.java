/*
 * Robolectric tests of the settings and about screens opened from the home page's drawer. Upload
 * choices are stored as one JSON object in SYNCED_SETTING_PREFERENCES under Key_Settings, keyed by
 * user id, each value the string form of an object built like upload. The first test checks that
 * writes keep other users' entries and that both settings and home read the choice back into
 * MyApplication's isAutoUpload and isWifiUpload flags. The second follows About's version and web
 * pages, then logs out and checks that the session, user info and saved token are cleared. Rows
 * are found by their visible text through a recursive view search.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.databinding.ActivityAboutBinding;
import com.pelmenix.translation.databinding.ActivityHomepageBinding;
import com.pelmenix.translation.databinding.ActivitySettingsBinding;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.login.LoginActivity;
import com.pelmenix.translation.settings.AboutActivity;
import com.pelmenix.translation.settings.SettingsActivity;
import com.pelmenix.translation.webbrowser.WebBrowserActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Settings (upload toggles, logout) and About, reached from the home page's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static StubServer server;

    @BeforeClass
    public static void backend() {
        server = AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void uploadTogglesAreSavedPerUserAndReadBack() throws JSONException {
        StubServer.User user = AppDriver.user("13800004201", "secret1");
        HomepageActivity home = AppDriver.signIn(user);
        MyApplication app = (MyApplication) AppDriver.app();
        // another user's choice is theirs only
        SpUtil.setString("SYNCED_SETTING_PREFERENCES", "Key_Settings",
                new JSONObject().put("someone", upload(true, true).toString()).toString());
        ActivitySettingsBinding settings = AppDriver.binding(openSettings(home));
        assertEquals(View.GONE, settings.vWifi.getVisibility());

        // the Wi-Fi row shows only with auto-upload on
        settings.vAutoToggle.performClick();
        assertEquals(View.VISIBLE, settings.vWifi.getVisibility());
        settings.vAutoToggle.performClick();
        assertEquals(View.GONE, settings.vWifi.getVisibility());
        settings.vAutoToggle.performClick();
        settings.vWifiToggle.performClick();
        assertTrue(app.isAutoUpload && app.isWifiUpload);
        JSONObject saved = new JSONObject(SpUtil.getString("SYNCED_SETTING_PREFERENCES", "Key_Settings", ""));
        assertEquals(upload(true, true).toString(), saved.getString(user.id));
        // Saving this user's choice rewrites the object but keeps the other user's entry.
        assertEquals(upload(true, true).toString(), saved.getString("someone"));

        // read back on the next open: the Wi-Fi row shows and its toggle turns off from on
        app.isAutoUpload = false;
        app.isWifiUpload = false;
        ActivitySettingsBinding again = AppDriver.binding(AppDriver.open(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)));
        assertEquals(View.VISIBLE, again.vWifi.getVisibility());
        assertTrue(app.isAutoUpload && app.isWifiUpload);
        again.vWifiToggle.performClick();
        saved = new JSONObject(SpUtil.getString("SYNCED_SETTING_PREFERENCES", "Key_Settings", ""));
        // Turning Wi-Fi from on to off saves auto on and Wi-Fi off.
        assertEquals(upload(true, false).toString(), saved.getString(user.id));

        // and by the home page
        app.isAutoUpload = false;
        app.isWifiUpload = true;
        // Home reloads the stored choice, setting auto on and overriding the Wi-Fi flag from true
        // to false.
        AppDriver.open(HomepageActivity.class, new Intent(app, HomepageActivity.class));
        assertTrue(app.isAutoUpload);
        assertFalse(app.isWifiUpload);
    }

    @Test
    public void aboutShowsTheVersionAndItsPagesThenLogoutEndsTheSession() {
        StubServer.User user = AppDriver.user("13800004211", "secret1");
        HomepageActivity home = AppDriver.signIn(user);
        // Waiting until the token and user info are saved makes their clearing at logout
        // observable.
        AppDriver.waitUntil(() -> !SpUtil.getString("translation", "Key_Token", "").isEmpty()
                && !SpUtil.getString("translation", "Key_UserInfo", "").isEmpty());
        MyApplication app = (MyApplication) AppDriver.app();
        // Kept to check that the server drops this session at logout.
        String session = app.getSessionId();
        SettingsActivity settings = openSettings(home);

        withText(settings, R.string.str_about_rapid_record).performClick();
        AboutActivity about = AppDriver.next(AboutActivity.class);
        ActivityAboutBinding page = AppDriver.binding(about);
        // The label starts with the version prefix and may carry more after it.
        assertTrue(page.vVersion.getText().toString().startsWith("v1.2.1"));
        assertPage(withText(about, R.string.str_user_service), R.string.str_user_service, R.string.url_service);
        assertPage(withText(about, R.string.str_login_policy), R.string.str_login_policy, R.string.url_private);

        // Logout is clicked on the settings activity, which is still open beneath About.
        withText(settings, R.string.lbl_logout).performClick();
        AppDriver.next(LoginActivity.class);
        // Logout finishes settings and opens the login screen.
        assertTrue(settings.isFinishing());
        assertFalse(server.sessions.containsKey(session));
        assertEquals("", app.getSessionId());
        assertEquals(null, app.getUserInfo().id);
        assertEquals("", SpUtil.getString("translation", "Key_Token", ""));
        assertEquals("", SpUtil.getString("translation", "Key_UserInfo", ""));
    }

    private static JSONObject upload(boolean auto, boolean wifiOnly) throws JSONException {
        // Uses the keys SettingsActivity itself defines; callers compare the toString form with
        // the stored per-user strings.
        return new JSONObject().put(SettingsActivity.auto_synced, auto).put(SettingsActivity.auto_synced_in_wifi, wifiOnly);
    }

    /** Opens the drawer's settings entry. */
    private static SettingsActivity openSettings(HomepageActivity home) {
        ActivityHomepageBinding binding = AppDriver.binding(home);
        ((View) binding.vSet.getParent()).performClick();
        return AppDriver.next(SettingsActivity.class);
    }

    /** The row (or text) that shows this string. */
    private static View withText(android.app.Activity activity, int text) {
        // Searches the whole window and fails the test when no view shows the text.
        View view = find(activity.getWindow().getDecorView(), activity.getString(text));
        if (view == null) {
            throw new AssertionError("nothing shows " + activity.getString(text));
        }
        // A view without its own click listener is taken to sit inside a clickable row, so its
        // parent is returned without checking the parent's listener.
        return view.hasOnClickListeners() ? view : (View) view.getParent();
    }

    private static View find(View view, String text) {
        // Depth first in child order, with exact text equality, so the first matching view wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertPage(View row, int title, int url) {
        // The click must start the in-app browser with the string resources' title and URL as
        // extras.
        row.performClick();
        Intent intent = AppDriver.nextIntent();
        assertEquals(WebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppDriver.app().getString(title), intent.getStringExtra(WebBrowserActivity.KEY_TITLE));
        assertEquals(AppDriver.app().getString(url), intent.getStringExtra(WebBrowserActivity.KEY_URL));
    }
}
