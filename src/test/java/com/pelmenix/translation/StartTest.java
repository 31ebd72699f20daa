/*
 * Robolectric tests for the app's first screens: the splash permission request, the guide's
 * carousel, language switch and first-use privacy dialog, the web page screen, and Testctivity's
 * audio playback. AppDriver.server() runs once before the class and AppDriver.closeAll after every
 * test. The guide tests start the app with AppDriver.launch, and the web page and test screen are
 * built directly with Robolectric. The audio test counts the bytes ShadowAudioTrack receives and
 * reads the private track field after the screen is destroyed.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.text.style.ClickableSpan;
import android.text.Spanned;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import android.app.AlertDialog;

import com.pelmenix.translation.common.utils.ACache;
import com.pelmenix.translation.common.utils.SpUtil;
import com.pelmenix.translation.databinding.ActivityGuideBinding;
import com.pelmenix.translation.homepage.Testctivity;
import com.pelmenix.translation.login.GuideActivity;
import com.pelmenix.translation.login.SplashActivity;
import com.pelmenix.translation.webbrowser.WebBrowserActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** The start: splash, permissions, guide, the web page and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void splashAsksForThePermissionsThenOpensTheGuide() {
        SplashActivity splash = AppDriver.launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The splash asks for exactly the permissions listed in AppDriver.PERMISSIONS.
        assertArrayEquals(AppDriver.PERMISSIONS, request.requestedPermissions);

        // Takes the system's permission dialog off the started queue so AppDriver.next finds the
        // guide.
        shadowOf(AppDriver.app()).getNextStartedActivity(); // the system's permission request
        shadowOf(AppDriver.app()).grantPermissions(AppDriver.PERMISSIONS);
        // A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so this reports every
        // permission granted.
        int[] granted = new int[AppDriver.PERMISSIONS.length];
        splash.onRequestPermissionsResult(request.requestCode, AppDriver.PERMISSIONS, granted);

        AppDriver.next(GuideActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRefusedPermissionShowsTheTipAndCloses() {
        SplashActivity splash = AppDriver.launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Four results with the third one denied, matching the order of AppDriver.PERMISSIONS.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        splash.onRequestPermissionsResult(request.requestCode, AppDriver.PERMISSIONS, results);

        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(splash.getString(R.string.str_no_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        AppDriver.assertNoTipThread();
    }

    @Test
    public void guideLoopsItsPagerAndSwitchesLanguage() {
        AppDriver.launch(true);
        GuideActivity guide = AppDriver.next(GuideActivity.class);
        ActivityGuideBinding binding = AppDriver.binding(guide);
        // The guide pager holds one image, so a single dot is shown and it is enabled.
        assertEquals(1, binding.vgPoint.getChildCount());
        assertTrue(binding.vgPoint.getChildAt(0).isEnabled());
        // releasing the pager starts the 3-second carousel
        int page = binding.vViewpager.getCurrentItem();
        // An ACTION_UP touch counts as the user releasing the pager, which starts the carousel.
        binding.vViewpager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // 3100 ms is just past the 3-second period, so the pager moves exactly one item.
        AppDriver.idleFor(3100);
        assertEquals(page + 1, binding.vViewpager.getCurrentItem());
        assertTrue(binding.vgPoint.getChildAt(0).isEnabled());
        // the page shown and both its neighbours have a view of the one image
        assertEquals(3, binding.vViewpager.getChildCount());

        // The privacy dialog shown on first use is accepted before the language buttons are
        // clicked.
        dismissPrivacyDialog();
        binding.vCn.performClick();
        // idleFor(0) runs the tasks already queued, so the switch takes effect.
        AppDriver.idleFor(0);
        // the carousel of the screen the switch closed stops with it
        page = binding.vViewpager.getCurrentItem();
        AppDriver.idleFor(3100);
        assertEquals(page, binding.vViewpager.getCurrentItem());
        // The language switch replaces the screen, so the current GuideActivity is fetched again
        // along with its binding.
        guide = AppDriver.current(GuideActivity.class);
        assertTrue(AppDriver.texts(guide).contains("登录"));
        binding = AppDriver.binding(guide);
        binding.vEn.performClick();
        AppDriver.idleFor(0);
        guide = AppDriver.current(GuideActivity.class);
        assertTrue(AppDriver.texts(guide).contains("Log in"));
        // The choice is saved in ACache under "LANGUAGE".
        assertEquals("en", ACache.get(guide).getAsString("LANGUAGE"));

        // the choice stays for the screens that open afterwards
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(AppDriver.texts(again).contains("Log in"));
    }

    @Test
    public void privacyDialogOnFirstUse() {
        AppDriver.launch(true);
        GuideActivity guide = AppDriver.next(GuideActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // its link opens the privacy page
        TextView detail = findSpanned(dialog);
        Spanned text = (Spanned) detail.getText();
        // Clicking the first clickable span in the dialog's text opens WebBrowserActivity on the
        // privacy URL.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(detail);
        WebBrowserActivity page = AppDriver.next(WebBrowserActivity.class);
        WebView web = page.findViewById(R.id.v_webview);
        assertEquals(guide.getString(R.string.url_private), shadowOf(web).getLastLoadedUrl());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(0);
        assertTrue(!dialog.isShowing());
        // The flag defaults to true when absent, so false shows that accepting the dialog wrote
        // it.
        assertTrue(!SpUtil.getBoolean("PREF_FIRST_USE_VALUE", "PREF_FIRST_USE", true));
    }

    @Test
    public void webPageShowsTitleAndUrl() {
        // The URL and title travel to WebBrowserActivity as intent extras.
        android.content.Intent intent = new android.content.Intent(AppDriver.app(), WebBrowserActivity.class)
                .putExtra(WebBrowserActivity.KEY_URL, "https://app.translate.example/service.html")
                .putExtra(WebBrowserActivity.KEY_TITLE, "Terms");
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        assertEquals("Terms", ((TextView) page.findViewById(R.id.v_title_tv)).getText().toString());
        WebView web = page.findViewById(R.id.v_webview);
        assertEquals("https://app.translate.example/service.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.v_back_iv).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void testScreenPlaysTheRawClipAndReleasesTheTrackWhenItGoes() throws Exception {
        AtomicInteger played = new AtomicInteger();
        // Every chunk the track writes must be 16 kHz; the byte counts add up toward the clip
        // length.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (AudioTrack track, byte[] data, AudioFormat format) -> {
            assertEquals(16000, format.getSampleRate());
            played.addAndGet(data.length);
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        int clip;
        try (java.io.InputStream in = AppDriver.app().getResources().openRawResource(R.raw.test1)) {
            // The expected total is the full size of the raw test1 resource.
            clip = in.readAllBytes().length;
        }
        ActivityController<Testctivity> screen = Robolectric.buildActivity(Testctivity.class).setup();
        // Waits until every byte of the clip has been written to the track.
        AppDriver.waitUntil(() -> played.get() == clip);
        ShadowAudioTrack.removeAudioDataListener(listener);
        screen.pause().stop().destroy();
        // The track is a private field named "at", read by reflection; after destroy its state
        // must be STATE_UNINITIALIZED.
        java.lang.reflect.Field track = Testctivity.class.getDeclaredField("at");
        track.setAccessible(true);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, ((AudioTrack) track.get(screen.get())).getState());
    }

    private static void dismissPrivacyDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(0);
    }

    private static TextView findSpanned(AlertDialog dialog) {
        // Breadth-first walk from the dialog's decor view that returns the first TextView whose
        // text is Spanned, and throws an AssertionError when none is found.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
                return (TextView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no policy text");
    }
}
