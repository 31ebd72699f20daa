/*
 * Checks the transcription detail screen as a user reaches it. Each test puts a new user and
 * transcriptions on the backend, signs in through AppDriver and taps a row of the home list or of
 * a search. It then inspects the text panes, the player controls and the More and Share popups.
 * Paragraphs are built 4 s apart, so a test can work out which paragraph a playback time falls in.
 * The player is read from a private field by reflection, and AppDriver.closeAll runs after each
 * test.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.google.android.exoplayer2.Player;
import com.pelmenix.translation.databinding.ActivityHomepageBinding;
import com.pelmenix.translation.databinding.ActivityRecorderPlayBinding;
import com.pelmenix.translation.databinding.ActivitySearchBinding;
import com.pelmenix.translation.datas.ContentBean;
import com.pelmenix.translation.datas.RecorderFileInfo;
import com.pelmenix.translation.datas.RecorderInfo;
import com.pelmenix.translation.datas.TagBean;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.homepage.RecorderDetailActivity;
import com.pelmenix.translation.homepage.SearchActivity;
import com.pelmenix.translation.homepage.Testctivity;
import com.pelmenix.translation.record.AudioFileUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.StubServer;

/** The detail of a transcription: its text, playback of each audio source, the More and Share popups. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Each newUser takes the next value, so no two users made in one run share a phone number.
     */
    private static final AtomicLong PHONES = new AtomicLong(13960000000L);

    /**
     * The server and everything tests put on it stay for the whole run, which is why every test
     * makes its own user.
     */
    @BeforeClass
    public static void backend() {
        AppDriver.server();
    }

    /**
     * Without this, the screens of one test would stay in AppDriver's list and be found by current
     * or background in the next.
     */
    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void openedFromHomeShowsTitleParagraphsTagsAndTranslation() {
        StubServer.User user = newUser();
        // Three paragraphs give the original pane a title row plus three paragraph rows, hence the
        // count of 4 below.
        StubServer.Transcription t = transcription(user, "Weekly meeting", 3, true);
        TagBean tag = new TagBean();
        tag.tagName = "Decision";
        tag.mapTime = new HashMap<>();
        // Key c1 ties the tag to the second paragraph, row 2 after the title, and 65000 ms shows
        // as 01:05.
        tag.mapTime.put("c1", 65000);
        t.info.tags.add(tag);

        ActivityRecorderPlayBinding b = AppDriver.binding(openFirst(AppDriver.signIn(user)));
        assertEquals(4, b.vContent.getChildCount());
        assertEquals("Weekly meeting", text(b.vContent, 0, R.id.v_title));
        for (int i = 0; i < 3; i++) {
            assertEquals("Paragraph " + i, text(b.vContent, i + 1, R.id.v_content));
        }
        // Row 1, paragraph c0, has no tag, so its tag view is gone.
        assertEquals(View.GONE, b.vContent.getChildAt(1).findViewById(R.id.v_tag).getVisibility());
        assertEquals(View.VISIBLE, b.vContent.getChildAt(2).findViewById(R.id.v_tag).getVisibility());
        assertEquals("Decision 01:05", text(b.vContent, 2, R.id.v_tag));
        // the translation pane has its own title and rows; it shows when chosen in the More popup
        assertEquals(4, b.vTranslationContent.getChildCount());
        assertEquals("Weekly meeting", text(b.vTranslationContent, 0, R.id.v_title));
        // Row 3 of the translation pane holds paragraph 2 with the prefix file() gave the
        // translation.
        assertEquals("[en] Paragraph 2", text(b.vTranslationContent, 3, R.id.v_content));
        assertEquals("Decision 01:05", text(b.vTranslationContent, 2, R.id.v_tag));
        // Only the original pane shows at first.
        assertEquals(View.GONE, b.vgTranslation.getVisibility());
    }

    @Test
    public void openedFromSearchHighlightsTheKeyAndScrollsToTheFirstMatch() {
        StubServer.User user = newUser();
        // Thirty paragraphs make the content taller than the pane, so reaching a match needs a
        // scroll.
        StubServer.Transcription t = transcription(user, "Q3 budget review", 30, true);
        // Both files get the phrase since the transcription is translated; paragraphs 20 and 25
        // are rows 21 and 26.
        for (int i : new int[]{20, 25}) {
            for (RecorderFileInfo f : t.info.files) {
                f.contents.get(i).text += " on the budget";
            }
        }
        // Has no "budget" anywhere, so the search finds a single row.
        transcription(user, "Unrelated", 2, false);
        HomepageActivity home = AppDriver.signIn(user);
        ((ActivityHomepageBinding) AppDriver.binding(home)).vSearch.performClick();
        ActivitySearchBinding search = AppDriver.binding(AppDriver.next(SearchActivity.class));
        search.vSearch.setText("budget");
        AppDriver.waitUntil(() -> search.vListview.getAdapter().getCount() == 1);
        search.vListview.performItemClick(search.vListview.getAdapter().getView(0, null, search.vListview), 0, 0);
        RecorderDetailActivity detail = AppDriver.next(RecorderDetailActivity.class);
        ActivityRecorderPlayBinding b = AppDriver.binding(detail);
        // 31 rows: the title plus 30 paragraphs.
        AppDriver.waitUntil(() -> b.vContent.getChildCount() == 31);

        int orange = detail.getColor(R.color.color_ef4a02);
        // The title has three characters before the key, so the span starts at 3.
        assertHighlighted(b.vContent.getChildAt(0).findViewById(R.id.v_title), 3, orange);
        assertHighlighted(b.vContent.getChildAt(21).findViewById(R.id.v_content), "Paragraph 20 on the ".length(), orange);
        assertHighlighted(b.vContent.getChildAt(26).findViewById(R.id.v_content), "Paragraph 25 on the ".length(), orange);
        // Row 20 is paragraph 19, which has no match and so no span.
        assertEquals(0, spans(b.vContent.getChildAt(20).findViewById(R.id.v_content)).length);
        // The screen scrolls by itself to the first match, row 21.
        AppDriver.waitUntil(() -> b.vSrcollview.getScrollY() > 0);
        assertTrue(shown(b.vSrcollview, b.vContent.getChildAt(21)));

        // both panes: each half of the screen shows its first match
        more(b);
        // v_double shows both panes, and each must scroll to its own first match.
        latestPopup().getContentView().findViewById(R.id.v_double).performClick();
        AppDriver.waitUntil(() -> shown(b.vSrcollview, b.vContent.getChildAt(21))
                && shown(b.vgTranslation, b.vTranslationContent.getChildAt(21)));
    }

    @Test
    public void serverStreamPlaysWithItsControls() throws Exception {
        StubServer.User user = newUser();
        StubServer.Transcription t = transcription(user, "Stream", 3, false);
        // 12 × 32000 bytes is 12 s of 16 kHz mono 16-bit pcm, which the screen reports as 00:12.
        t.pcm.write(new byte[12 * 32000]);
        RecorderDetailActivity detail = openFirst(AppDriver.signIn(user));
        ActivityRecorderPlayBinding b = AppDriver.binding(detail);
        AppDriver.waitUntil(() -> b.vSeekBar.isEnabled());
        assertTrue(b.vMedia.isEnabled());
        assertEquals("00:12", b.vTotaltime.getText().toString());
        assertEquals("00:00", b.vCurtime.getText().toString());

        // -5 s stops at 0; seeking moves the highlight to the paragraph that holds the time
        control(b, 2).performClick();
        // 0 − 5000 stays at 0; idling 1.1 s lets the seek settle before the check.
        AppDriver.idleFor(1100);
        assertEquals(0, b.vSeekBar.getProgress());
        // 6000 ms lies in paragraph 2, which spans 4000 to 8000 ms.
        drag(b.vSeekBar, 6000);
        AppDriver.waitUntil(() -> b.vCurtime.getText().toString().equals("00:06"));
        assertEquals(6000, b.vSeekBar.getProgress());
        assertHighlight(detail, b, 2);
        control(b, 2).performClick();
        // 6000 − 5000 = 1000, inside paragraph 1, which spans 0 to 4000 ms.
        waitForPosition(b, 1000);
        assertHighlight(detail, b, 1);
        control(b, 2).performClick();
        // 1000 − 5000 is held at 0.
        waitForPosition(b, 0);
        control(b, 4).performClick();
        // 0 + 5000 lands in paragraph 2; the next +5 s gives 10000, in paragraph 3 (8000 to 12000
        // ms).
        waitForPosition(b, 5000);
        assertHighlight(detail, b, 2);
        control(b, 4).performClick();
        waitForPosition(b, 10000);
        assertHighlight(detail, b, 3);

        // play and pause switch the icon
        b.vMedia.performClick();
        assertEquals(R.mipmap.icon_pause, shadowOf(b.vMedia.getDrawable()).getCreatedFromResId());
        b.vMedia.performClick();
        assertEquals(R.mipmap.icon_play, shadowOf(b.vMedia.getDrawable()).getCreatedFromResId());
        // +5 s stops at the end; played from there, the player rewinds to the start and pauses
        control(b, 4).performClick();
        // 10000 + 5000 would pass the 12000 ms end and stops there; the wait also accepts 11999.
        AppDriver.waitUntil(() -> b.vSeekBar.getProgress() >= 11999);
        assertEquals(12000, b.vSeekBar.getMax());
        b.vMedia.performClick();
        assertEquals(R.mipmap.icon_pause, shadowOf(b.vMedia.getDrawable()).getCreatedFromResId());
        // Played from the end, playback ends at once: the icon turns back to play and the position
        // returns to 0.
        AppDriver.waitUntil(() -> shadowOf(b.vMedia.getDrawable()).getCreatedFromResId() == R.mipmap.icon_play);
        waitForPosition(b, 0);

        Player player = player(detail);
        // The four arrays line up by index; v_speed3 comes last, so the loop also checks going
        // back to 1.0X after other speeds.
        int[] ids = {R.id.v_speed1, R.id.v_speed2, R.id.v_speed4, R.id.v_speed3};
        String[] labels = {"0.5X", "0.75X", "1.25X", "1.0X"};
        float[] speeds = {0.5f, 0.75f, 1.25f, 1f};
        for (int i = 0; i < ids.length; i++) {
            control(b, 0).performClick();
            PopupWindow popup = latestPopup();
            popup.getContentView().findViewById(ids[i]).performClick();
            // Choosing a speed closes the popup.
            assertFalse(popup.isShowing());
            assertEquals(labels[i], b.vSpeed.getText().toString());
            assertEquals(speeds[i], player.getPlaybackParameters().speed, 0f);
        }
    }

    @Test
    public void localWavNamedByTheIdPlays() throws Exception {
        StubServer.User user = newUser();
        StubServer.Transcription t = transcription(user, "On this phone", 2, false);
        HomepageActivity home = AppDriver.signIn(user);
        // The wav is named by the transcription id and written after sign-in, before the row is
        // tapped.
        File file = new File(AudioFileUtils.getWavFileAbsolutePath(t.info.id));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav(7));
        }
        try {
            ActivityRecorderPlayBinding b = AppDriver.binding(openFirst(home));
            AppDriver.waitUntil(() -> b.vSeekBar.isEnabled());
            assertTrue(b.vMedia.isEnabled());
            assertEquals("00:07", b.vTotaltime.getText().toString());
        } finally {
            // Deleting in finally keeps the file from reaching later tests, and assertTrue checks
            // it was still there.
            assertTrue(file.delete());
        }
    }

    @Test
    public void ossAudioPlaysFromTheSignedUrl() {
        StubServer.User user = newUser();
        StubServer.Transcription t = transcription(user, "Uploaded", 2, false);
        // With this storage type the audio comes from the object under audioPath, which is put on
        // the server below.
        t.info.fileStorageType = "aliyun";
        t.info.audioPath = "audio/" + t.info.id + ".wav";
        StubServer.OssObject object = new StubServer.OssObject();
        object.data = wav(9);
        object.contentType = "audio/wav";
        // The id in double quotes, the quoted form an HTTP ETag takes.
        object.etag = "\"" + t.info.id + "\"";
        AppDriver.server().ossObjects.put(t.info.audioPath, object);

        ActivityRecorderPlayBinding b = AppDriver.binding(openFirst(AppDriver.signIn(user)));
        AppDriver.waitUntil(() -> b.vSeekBar.isEnabled());
        assertTrue(b.vMedia.isEnabled());
        // The 9-second wav gives 00:09.
        assertEquals("00:09", b.vTotaltime.getText().toString());
    }

    @Test
    public void leavingBeforeTheDetailArrivesBuildsNoPlayer() {
        StubServer.User user = newUser();
        StubServer.Transcription t = transcription(user, "Left at once", 2, false);
        t.info.fileStorageType = "local";
        AppDriver.signIn(user);
        // the server's answer is held back until the screen is gone
        TestScheduler io = new TestScheduler();
        // Requests made on the io scheduler during setup go to the TestScheduler, which runs
        // nothing until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        ActivityController<RecorderDetailActivity> controller;
        try {
            controller = Robolectric.buildActivity(RecorderDetailActivity.class, new Intent(AppDriver.app(),
                    RecorderDetailActivity.class).putExtra(RecorderInfo.class.getSimpleName(), t.info)).setup();
            // The screen is destroyed while its request is still queued.
            controller.pause().stop().destroy();
        } finally {
            // Restored in finally, so later tests get the real io scheduler even if setup fails.
            RxJavaPlugins.reset();
        }
        // Delivers the detail after the screen is gone: the rows still fill, but no player may be
        // built.
        io.triggerActions();
        ActivityRecorderPlayBinding b = AppDriver.binding(controller.get());
        AppDriver.waitUntil(() -> b.vContent.getChildCount() > 0);
        assertNull(player(controller.get()));
    }

    @Test
    public void missingAudioShowsTheTipOrLeavesTheControlsOff() {
        StubServer.User user = newUser();
        // Storage type local with no pcm written on the server, so the screen shows the
        // no-resources tip.
        StubServer.Transcription noAudio = transcription(user, "Stream without audio", 2, false);
        noAudio.info.fileStorageType = "local";
        StubServer.Transcription noWav = transcription(user, "No file on this phone", 2, false);
        // One second older puts it second in the home list, so openFirst opens the stream and
        // open(home, 1) opens this one.
        noWav.info.startTime = noAudio.info.startTime - 1000;
        HomepageActivity home = AppDriver.signIn(user);

        // Counted from here, so tips shown earlier in the run do not count.
        int shown = ShadowToast.shownToastCount();
        RecorderDetailActivity detail = openFirst(home);
        ActivityRecorderPlayBinding b = AppDriver.binding(detail);
        AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == shown + 1);
        assertEquals(detail.getString(R.string.str_no_resources), ShadowToast.getTextOfLatestToast());
        assertFalse(b.vSeekBar.isEnabled());
        assertFalse(b.vMedia.isEnabled());
        // The first child of the title bar is the back button.
        b.vTitle.getChildAt(0).performClick();
        assertTrue(detail.isFinishing());

        // no storage type and no WAV of that id: nothing plays and no control reacts
        detail = open(home, 1);
        ActivityRecorderPlayBinding b2 = AppDriver.binding(detail);
        AppDriver.idleFor(1000);
        assertNull(player(detail));
        assertFalse(b2.vSeekBar.isEnabled());
        // Taps on play, speed and forward below must not open a popup, change the icon or show
        // another tip.
        PopupWindow before = latestPopup();
        b2.vMedia.performClick();
        control(b2, 0).performClick();
        control(b2, 4).performClick();
        AppDriver.idleFor(1000);
        // Still the same popup object, so no new popup was made.
        assertTrue(before == latestPopup());
        assertEquals(R.mipmap.icon_play, shadowOf(b2.vMedia.getDrawable()).getCreatedFromResId());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void morePopupSwitchesPanesAndFontSizeAndShowsDurationAndCreation() {
        StubServer.User user = newUser();
        StubServer.Transcription t = transcription(user, "More", 3, true);
        // 125 s shows as 2 minutes and 5 seconds in the duration line.
        t.info.durationSeconds = 125;
        // Date's constructor counts years from 1900 and months from 0; the expected text formats
        // the same value with the same pattern.
        t.info.startTime = new Date(121, 2, 4, 9, 30).getTime();
        TagBean tag = new TagBean();
        tag.tagName = "Todo";
        tag.mapTime = new HashMap<>();
        tag.mapTime.put("c0", 1000);
        t.info.tags.add(tag);
        RecorderDetailActivity detail = openFirst(AppDriver.signIn(user));
        ActivityRecorderPlayBinding b = AppDriver.binding(detail);

        more(b);
        View popup = latestPopup().getContentView();
        assertEquals(detail.getString(R.string.str_duration2, "00:02" + detail.getString(R.string.str_m) + "05" + detail.getString(R.string.str_s)),
                text(popup, R.id.v_duration));
        assertEquals(detail.getString(R.string.str_create_time2, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(t.info.startTime)),
                text(popup, R.id.v_create_time));
        // The user owns this transcription, so no sharer is named.
        assertEquals(View.GONE, popup.findViewById(R.id.v_share_by).getVisibility());
        // Enabled because a translation file exists.
        assertTrue(popup.findViewById(R.id.v_translation).isEnabled());

        popup.findViewById(R.id.v_translation).performClick();
        assertEquals(View.GONE, b.vSrcollview.getVisibility());
        assertEquals(View.VISIBLE, b.vgTranslation.getVisibility());
        assertEquals(View.VISIBLE, b.vTranslationContent.getChildAt(0).getVisibility());
        popup.findViewById(R.id.v_double).performClick();
        assertEquals(View.VISIBLE, b.vSrcollview.getVisibility());
        assertEquals(View.VISIBLE, b.vgTranslation.getVisibility());
        assertEquals(View.GONE, b.vTranslationContent.getChildAt(0).getVisibility()); // one title for both
        popup.findViewById(R.id.v_original).performClick();
        assertEquals(View.VISIBLE, b.vSrcollview.getVisibility());
        assertEquals(View.GONE, b.vgTranslation.getVisibility());

        // font sizes apply to both panes: titles and text, tags 2 sp smaller
        popup.findViewById(R.id.tv_large).performClick();
        // Large is 18 sp and small 14 sp for titles and text, so tags get 16 and 12.
        assertFontSize(b, 18);
        popup.findViewById(R.id.tv_small).performClick();
        assertFontSize(b, 14);
        // The choice outlives the popup: a new More popup marks small in blue and middle in gray.
        latestPopup().dismiss();
        more(b);
        popup = latestPopup().getContentView();
        assertEquals(detail.getColor(R.color.colorBlue), ((TextView) popup.findViewById(R.id.tv_small)).getCurrentTextColor());
        assertEquals(detail.getColor(R.color.colorGray9), ((TextView) popup.findViewById(R.id.tv_middle)).getCurrentTextColor());
    }

    @Test
    public void morePopupNamesTheSharerAndOffersNoTranslationWithoutOne() {
        StubServer.User owner = newUser();
        owner.fullname = "Alice Owner";
        StubServer.User user = newUser();
        StubServer.Transcription ended = transcription(owner, "Shared", 2, false);
        // includedBy lists the user, who then sees it as shared by the owner.
        ended.includedBy.add(user.id);
        StubServer.Transcription live = transcription(owner, "Shared live", 2, false);
        // A live transcription; one second older than the ended one, it comes second.
        live.info.going = true;
        live.info.startTime = ended.info.startTime - 1000;
        live.includedBy.add(user.id);
        StubServer.Transcription emptyTranslation = transcription(user, "Empty translation", 2, false);
        // A translation file with no paragraphs, so the translation pane stays empty.
        emptyTranslation.info.files.add(file("translation", 0, ""));
        emptyTranslation.info.startTime = ended.info.startTime - 2000;
        HomepageActivity home = AppDriver.signIn(user);
        // Waits for all three rows: ended, live, then empty translation, by start time.
        AppDriver.waitUntil(() -> ((ActivityHomepageBinding) AppDriver.binding(home)).vList.getAdapter().getCount() == 3);

        for (int i = 0; i < 3; i++) {
            RecorderDetailActivity detail = open(home, i);
            ActivityRecorderPlayBinding b = AppDriver.binding(detail);
            more(b);
            View popup = latestPopup().getContentView();
            TextView sharer = popup.findViewById(R.id.v_share_by);
            if (i < 2) { // EMPLOY, then EMPLOY_SHARING
                assertEquals(View.VISIBLE, sharer.getVisibility());
                assertEquals(detail.getString(R.string.str_shared_by, "Alice Owner"), sharer.getText().toString());
            } else {
                assertEquals(View.GONE, sharer.getVisibility());
                assertEquals(0, b.vTranslationContent.getChildCount());
            }
            // None of the three offers translation or both panes: two have no translation file and
            // one has an empty one.
            assertFalse(popup.findViewById(R.id.v_translation).isEnabled());
            assertFalse(popup.findViewById(R.id.v_double).isEnabled());
            latestPopup().dismiss();
            // Back closes the detail before the next row is opened.
            b.vTitle.getChildAt(0).performClick();
        }
    }

    @Test
    public void shareCopiesTheLinkAndTellsWhenTheAppsAreMissing() {
        StubServer.User user = newUser();
        StubServer.Transcription t = transcription(user, "Share me", 2, false);
        RecorderDetailActivity detail = openFirst(AppDriver.signIn(user));
        ActivityRecorderPlayBinding b = AppDriver.binding(detail);

        // One tip for each tap: the copied link, then the missing-app tips.
        share(b, R.id.v_link, 1);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link carries the transcription id as tid.
        assertEquals("http://share.example/transcription?tid=" + t.info.id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.str_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        share(b, R.id.v_wechat, 1);
        assertEquals(detail.getString(R.string.str_wx_not_install), ShadowToast.getTextOfLatestToast());
        share(b, R.id.v_friends, 1);
        assertEquals(detail.getString(R.string.str_wx_not_install), ShadowToast.getTextOfLatestToast());
        share(b, R.id.v_dingding, 1);
        assertEquals(detail.getString(R.string.str_dd_not_install), ShadowToast.getTextOfLatestToast());
        // No share target was started and the screen stayed open.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void shareHandsTheWebPageToTheSdks() {
        StubServer.User user = newUser();
        StubServer.Transcription t = transcription(user, "Share me", 2, false);
        RecorderDetailActivity detail = openFirst(AppDriver.signIn(user));
        ActivityRecorderPlayBinding b = AppDriver.binding(detail);
        // a package named as WeChat, without WeChat's signature, and DingTalk with its SDK level
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(detail.getPackageManager()).installPackage(weChat);
        PackageInfo dingTalk = new PackageInfo();
        dingTalk.packageName = "com.alibaba.android.rimet";
        dingTalk.applicationInfo = new ApplicationInfo();
        dingTalk.applicationInfo.packageName = dingTalk.packageName;
        dingTalk.applicationInfo.metaData = new Bundle();
        dingTalk.applicationInfo.metaData.putInt("android.intent.ding.SHARE_SDK_KEY", 20200101);
        shadowOf(detail.getPackageManager()).installPackage(dingTalk);

        // the WeChat SDK takes the message for friends and for moments and refuses the app
        share(b, R.id.v_wechat, 0);
        share(b, R.id.v_friends, 0);
        // One refusal per tap, for friends and for moments.
        assertEquals(2, ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(l -> l.msg.equals("sendReq failed for wechat app signature check failed")).count());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        // DingTalk receives the web page
        share(b, R.id.v_dingding, 0);
        // The DingTalk SDK starts an activity with a dingtalk URI, and its extras rebuild the
        // request.
        Intent sent = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals("dingtalk", sent.getData().getScheme());
        SendMessageToDD.Req req = new SendMessageToDD.Req(sent.getExtras());
        assertEquals("Share me", req.mMediaMessage.mTitle);
        // The content is the paragraphs joined by a space.
        assertEquals("Paragraph 0 Paragraph 1", req.mMediaMessage.mContent);
        assertEquals("http://share.example/transcription?tid=" + t.info.id, ((DDWebpageMessage) req.mMediaMessage.mMediaObject).mUrl);
        assertFalse(detail.isFinishing());
    }

    /**
     * The password is the same for every user; only the phone differs.
     */
    private static StubServer.User newUser() {
        return AppDriver.user(String.valueOf(PHONES.incrementAndGet()), "secret6");
    }

    /** A finished transcription with paragraphs of 4 s each, put on the server. */
    private static StubServer.Transcription transcription(StubServer.User owner, String name, int paragraphs, boolean translated) {
        // The duration follows the paragraph count: 3 paragraphs give 12 s.
        StubServer.Transcription t = new StubServer.Transcription(owner, name);
        t.info.durationSeconds = paragraphs * 4;
        t.info.files.add(file("original", paragraphs, ""));
        if (translated) {
            t.info.files.add(file("translation", paragraphs, "[en] "));
        }
        AppDriver.server().transcriptions.put(t.info.id, t);
        return t;
    }

    /**
     * Paragraph i spans i × 4000 to (i + 1) × 4000 ms and has id c + i, the key tags use in
     * mapTime; prefix marks translation text.
     */
    private static RecorderFileInfo file(String type, int paragraphs, String prefix) {
        RecorderFileInfo f = new RecorderFileInfo();
        f.type = type;
        for (int i = 0; i < paragraphs; i++) {
            ContentBean c = new ContentBean();
            c.contentId = "c" + i;
            c.text = prefix + "Paragraph " + i;
            c.beginTime = i * 4000L;
            c.endTime = (i + 1) * 4000L;
            f.contents.add(c);
        }
        return f;
    }

    private static RecorderDetailActivity openFirst(HomepageActivity home) {
        return open(home, 0);
    }

    /** Taps a row of the home list and waits for the detail's text. */
    private static RecorderDetailActivity open(HomepageActivity home, int position) {
        // Waits until the list has a row at position before tapping it, then waits for the
        // detail's first row.
        ActivityHomepageBinding hb = AppDriver.binding(home);
        AppDriver.waitUntil(() -> hb.vList.getAdapter() != null && hb.vList.getAdapter().getCount() > position);
        hb.vList.performItemClick(hb.vList.getAdapter().getView(position, null, hb.vList), position, position);
        RecorderDetailActivity detail = AppDriver.next(RecorderDetailActivity.class);
        ActivityRecorderPlayBinding b = AppDriver.binding(detail);
        AppDriver.waitUntil(() -> b.vContent.getChildCount() > 0);
        return detail;
    }

    /**
     * Row 0 of a pane is its title; paragraph rows start at 1.
     */
    private static String text(ViewGroup pane, int row, int id) {
        return text(pane.getChildAt(row), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A plain String holds no spans, so an empty array stands for no highlight.
     */
    private static ForegroundColorSpan[] spans(TextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)
                : new ForegroundColorSpan[0];
    }

    /**
     * Exactly one span, of the color, covering the six characters of "budget" from start.
     */
    private static void assertHighlighted(TextView view, int start, int color) {
        ForegroundColorSpan[] spans = spans(view);
        assertEquals(1, spans.length);
        assertEquals(color, spans[0].getForegroundColor());
        assertEquals(start, ((Spanned) view.getText()).getSpanStart(spans[0]));
        assertEquals(start + "budget".length(), ((Spanned) view.getText()).getSpanEnd(spans[0]));
    }

    /** The row lies inside the visible part of its scrolling pane. */
    private static boolean shown(ScrollView pane, View row) {
        // A pane not yet laid out has height 0 and never counts as showing the row.
        return pane.getHeight() > 0 && row.getTop() >= pane.getScrollY() && row.getBottom() <= pane.getScrollY() + pane.getHeight();
    }

    /** Only this paragraph (1-based) of the original is highlighted in blue (bold too, which Robolectric's Paint does not keep). */
    private static void assertHighlight(Context context, ActivityRecorderPlayBinding b, int paragraph) {
        // Starts at 1 to skip the title row, so row i is paragraph i.
        for (int i = 1; i < b.vContent.getChildCount(); i++) {
            TextView content = b.vContent.getChildAt(i).findViewById(R.id.v_content);
            assertEquals(context.getColor(i == paragraph ? R.color.color_1f52ca : R.color.colorTextBlack), content.getCurrentTextColor());
        }
    }

    /**
     * Both panes, including the translation pane when hidden; tags must be 2 sp smaller than text.
     */
    private static void assertFontSize(ActivityRecorderPlayBinding b, int sp) {
        for (ViewGroup pane : new ViewGroup[]{b.vContent, b.vTranslationContent}) {
            assertEquals(px(sp), ((TextView) pane.getChildAt(0).findViewById(R.id.v_title)).getTextSize(), 0.01f);
            for (int i = 1; i < pane.getChildCount(); i++) {
                assertEquals(px(sp), ((TextView) pane.getChildAt(i).findViewById(R.id.v_content)).getTextSize(), 0.01f);
                assertEquals(px(sp - 2), ((TextView) pane.getChildAt(i).findViewById(R.id.v_tag)).getTextSize(), 0.01f);
            }
        }
    }

    /**
     * Converts sp to pixels with the app's display metrics, as the text sizes are read in pixels.
     */
    private static float px(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, AppDriver.app().getResources().getDisplayMetrics());
    }

    /** The bottom row: 0 speed, 2 back 5 s, 3 play, 4 forward 5 s. */
    private static View control(ActivityRecorderPlayBinding b, int index) {
        // Index 1 is not used by the tests.
        return ((ViewGroup) b.vSpeed.getParent()).getChildAt(index);
    }

    private static void more(ActivityRecorderPlayBinding b) {
        b.vMore.performClick();
    }

    /**
     * The newest popup of the whole app; tests compare it by identity to see whether a tap made a
     * new one.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(AppDriver.app()).getLatestPopupWindow();
    }

    /** Opens the share popup, taps the target, checks that the popup is gone and waits for the tips it shows. */
    private static void share(ActivityRecorderPlayBinding b, int target, int tips) {
        // The share button is the first child of the More button's parent; with tips at 0 the wait
        // ends at once.
        int shown = ShadowToast.shownToastCount();
        ((ViewGroup) b.vMore.getParent()).getChildAt(0).performClick();
        PopupWindow popup = latestPopup();
        popup.getContentView().findViewById(target).performClick();
        assertFalse(popup.isShowing());
        AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == shown + tips);
    }

    /** Drags the seek bar's thumb to the time as a finger would. */
    private static void drag(SeekBar bar, int millis) {
        // The time's share of the maximum, placed between the paddings: 6000 of 12000 ms lands in
        // the middle of the track.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (float) millis / bar.getMax();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /**
     * Waits for the exact value, so a seek that ends off by even 1 ms times out.
     */
    private static void waitForPosition(ActivityRecorderPlayBinding b, int millis) {
        AppDriver.waitUntil(() -> b.vSeekBar.getProgress() == millis);
    }

    private static Player player(RecorderDetailActivity detail) {
        // Null means no player was built.
        try {
            java.lang.reflect.Field field = RecorderDetailActivity.class.getDeclaredField("player");
            field.setAccessible(true);
            return (Player) field.get(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A WAV of 16 kHz mono 16-bit silence. */
    private static byte[] wav(int seconds) {
        // 16000 samples × 2 bytes × 1 channel is 32000 bytes a second; copyOf pads the header with
        // zeros, so 7 s gives 44 + 224000 bytes.
        int n = seconds * 32000;
        return Arrays.copyOf(Testctivity.writeWaveFileHeader(n, 36 + n, 16000, 1), 44 + n);
    }
}
