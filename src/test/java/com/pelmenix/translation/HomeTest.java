/*
 * Robolectric tests of the home page against the stub server: the transcription list's ordering,
 * paging, polling, refresh and opening of a detail; the swipe menu's rename and confirmed delete,
 * including after a poll has shifted rows; the drawer's usage figures, bars, avatar, entries and
 * editable name. Tests seed data by writing straight into the server's maps, sign in through
 * AppDriver, then wait for the page to show the result. The static helpers create transcriptions
 * with start times in minutes, read row names through the adapter and open a row's menu with a
 * dispatched left swipe.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.pelmenix.translation.databinding.ActivityHomepageBinding;
import com.pelmenix.translation.datas.ContentBean;
import com.pelmenix.translation.datas.RecorderFileInfo;
import com.pelmenix.translation.datas.RecorderInfo;
import com.pelmenix.translation.exchange.ExchangeActivity;
import com.pelmenix.translation.homepage.FeedbackActivity;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.homepage.RecorderDetailActivity;
import com.pelmenix.translation.order.OrderListActivity;
import com.pelmenix.translation.order.bean.OrderBean;
import com.pelmenix.translation.record.AudioFileUtils;
import com.pelmenix.translation.settings.SettingsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The home page: the list, its swipe menu (rename, delete) and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Filled once for the class; tests change its transcriptions and orders maps directly to
     * control what the app loads next.
     */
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
    public void listIsNewestFirstPagedRefreshedPolledAndOpensTheDetail() {
        // Each test uses its own phone number, so its transcriptions and orders stay apart on the
        // shared server.
        StubServer.User user = AppDriver.user("13800004001", "secret1");
        List<StubServer.Transcription> talks = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Start times of 1 to 12 minutes give a newest-first order from Talk 12 down; the
            // first page of ten ends at Talk 3.
            talks.add(transcription(user, "Talk " + i, i));
        }
        // Another user's transcription, newer than all of these, must never appear, which the row
        // counts check.
        transcription(AppDriver.user("13800004002", "secret2"), "Not mine", 100);
        ActivityHomepageBinding home = AppDriver.binding(AppDriver.signIn(user));
        AppDriver.waitUntil(() -> names(home.vList).size() == 10);
        assertEquals("Talk 12", names(home.vList).get(0));
        assertEquals("Talk 3", names(home.vList).get(9));

        // load more appends page 2, the last
        assertTrue(home.vRefreshlayout.autoLoadMore());
        AppDriver.waitUntil(() -> names(home.vList).size() == 12);
        assertEquals("Talk 1", names(home.vList).get(11));
        // Lets the page-2 load finish; since it was the last page, a further load-more must not
        // start.
        AppDriver.idleFor(2000);
        assertFalse(home.vRefreshlayout.autoLoadMore());

        // the 10-second poll puts a new one on top
        transcription(user, "Talk 13", 13);
        // Talk 13 has the latest start time, so after ten seconds of polling it appears at the
        // top.
        AppDriver.idleFor(10000);
        AppDriver.waitUntil(() -> names(home.vList).size() == 13);
        assertEquals("Talk 13", names(home.vList).get(0));

        // pull to refresh reloads page 1, after which page 2 can be loaded again
        server.transcriptions.remove(talks.get(11).info.id);
        assertTrue(home.vRefreshlayout.autoRefresh());
        AppDriver.waitUntil(() -> names(home.vList).size() == 10);
        assertEquals("Talk 11", names(home.vList).get(1));
        AppDriver.idleFor(2000);
        assertTrue(home.vRefreshlayout.autoLoadMore());
        AppDriver.waitUntil(() -> names(home.vList).size() == 12);

        // Row 1 is Talk 11, which is talks index 10.
        home.vList.performItemClick(home.vList.getChildAt(1), 1, 1);
        Intent intent = AppDriver.nextIntent();
        assertEquals(RecorderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen gets the row's RecorderInfo as a serializable extra keyed by the
        // class's simple name.
        RecorderInfo info = (RecorderInfo) intent.getSerializableExtra(RecorderInfo.class.getSimpleName());
        assertEquals(talks.get(10).info.id, info.id);
        assertEquals("Talk 11", info.name);
    }

    @Test
    public void swipeMenuRenamesAndDeletes() throws IOException {
        StubServer.User user = AppDriver.user("13800004011", "secret1");
        // The larger start time puts "Old name" in row 0, the row the menu is opened on.
        StubServer.Transcription first = transcription(user, "Old name", 2);
        StubServer.Transcription second = transcription(user, "Second", 1);
        HomepageActivity activity = AppDriver.signIn(user);
        ActivityHomepageBinding home = AppDriver.binding(activity);
        AppDriver.waitUntil(() -> names(home.vList).size() == 2);

        // rename: an empty name is refused with its tip
        openMenuItem(activity, home.vList, 0, 0);
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        EditText name = popup.getContentView().findViewById(R.id.v_name);
        View ok = popup.getContentView().findViewById(R.id.v_ok);
        ok.performClick();
        AppDriver.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.str_title_empty_hint)));
        assertTrue(popup.isShowing());
        name.setText("New name");
        ok.performClick();
        AppDriver.waitUntil(() -> !popup.isShowing());
        // The server's record has the new name, proving the rename was sent, not only shown.
        assertEquals("New name", first.info.name);
        assertEquals(List.of("New name", "Second"), names(home.vList));

        // delete asks first: cancel keeps it
        File wav = new File(AudioFileUtils.getWavFileAbsolutePath(first.info.id));
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(new byte[44]);
        }
        // Menu item 1 is delete, which first shows a confirmation dialog.
        openMenuItem(activity, home.vList, 0, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.str_delete_translation_hint), shadowOf(dialog).getMessage().toString());
        // The negative button cancels; the server must still hold the transcription.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idleFor(0);
        assertTrue(server.transcriptions.containsKey(first.info.id));

        openMenuItem(activity, home.vList, 0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> names(home.vList).size() == 1);
        assertEquals("Second", names(home.vList).get(0));
        assertFalse(server.transcriptions.containsKey(first.info.id));
        assertTrue(server.transcriptions.containsKey(second.info.id));
        assertFalse(wav.exists());
    }

    @Test
    public void deleteTakesTheRowItWasAskedForWhenThePollHasMovedIt() {
        StubServer.User user = AppDriver.user("13800004012", "secret1");
        StubServer.Transcription asked = transcription(user, "Asked", 2);
        transcription(user, "Other", 1);
        HomepageActivity activity = AppDriver.signIn(user);
        ActivityHomepageBinding home = AppDriver.binding(activity);
        AppDriver.waitUntil(() -> names(home.vList).size() == 2);

        // "Asked" is row 0 when its delete question opens.
        openMenuItem(activity, home.vList, 0, 1);
        // while the question shows, the poll puts a new one on top
        StubServer.Transcription added = transcription(user, "New on top", 3);
        // The poll inserts "New on top" above it, so "Asked" moves to row 1 while the dialog is
        // still up.
        AppDriver.idleFor(10000);
        AppDriver.waitUntil(() -> names(home.vList).size() == 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> names(home.vList).size() == 2);
        // Confirming deleted "Asked", not the row that now sits at position 0.
        assertEquals(List.of("New on top", "Other"), names(home.vList));
        assertFalse(server.transcriptions.containsKey(asked.info.id));
        assertTrue(server.transcriptions.containsKey(added.info.id));
    }

    @Test
    public void drawerShowsUsageAndAvatarAndOpensItsScreens() {
        StubServer.User user = AppDriver.user("13800004021", "secret1");
        StubServer.Transcription t = transcription(user, "Talk", 1);
        // 1800 seconds is half an hour, shown as "0.5" hours used.
        t.info.durationSeconds = 1800;
        t.info.fileStorageType = "aliyun";
        RecorderFileInfo translation = new RecorderFileInfo();
        translation.type = "translation";
        ContentBean line = new ContentBean();
        // 5000 characters is half of ten thousand, shown as "0.5" ten-thousands.
        line.text = "x".repeat(5000);
        translation.contents.add(line);
        t.info.files.add(translation);
        HomepageActivity activity = AppDriver.signIn(user);
        ActivityHomepageBinding home = AppDriver.binding(activity);

        // no orders yet: zero totals give empty bars
        home.vHead.performClick();
        AppDriver.slideDrawer(home.vDrawlayout, true);
        String hour = activity.getString(R.string.str_hour2);
        String tenThousand = activity.getString(R.string.str_ten_thousand);
        AppDriver.waitUntil(() -> home.vTranscribeTimeTv.getText().length() > 0);
        // The text is used over total; with no orders the total is 0.
        assertEquals("0.5" + hour + "/0" + hour, home.vTranscribeTimeTv.getText().toString());
        assertEquals("0.5" + tenThousand + "/0" + tenThousand, home.vTranslationCharsTv.getText().toString());
        assertEquals("0.5" + hour + "/0" + hour, home.vStorageTv.getText().toString());
        assertBars(home, 0);

        // the avatar is the user's icon
        AppDriver.waitUntil(() -> home.vLeftHead.getScaleType() == ImageView.ScaleType.CENTER_CROP);
        // The scale type changes once the icon is set, so the test waits on it before reading the
        // bitmap.
        assertEquals(60, ((BitmapDrawable) home.vLeftHead.getDrawable()).getBitmap().getWidth());

        // a redeemed order: used a quarter of each
        OrderBean order = new OrderBean();
        order.exchangeTime = System.currentTimeMillis();
        // Totals of 2 hours in milliseconds and 20000 words make the 0.5 hours and 5000 characters
        // already used 25 percent of each.
        order.transcriptionDuration = 2 * 3600 * 1000;
        order.translationWordCount = 20000;
        order.storage = 2 * 3600 * 1000;
        server.orders.put(user.id, Collections.singletonList(order));
        // The drawer is closed and reopened so the usage is read again with the new order.
        home.vDrawlayout.closeDrawers();
        AppDriver.slideDrawer(home.vDrawlayout, false);
        home.vHead.performClick();
        AppDriver.slideDrawer(home.vDrawlayout, true);
        AppDriver.waitUntil(() -> home.vTranscribeTimePb.getProgress() == 25);
        assertEquals("0.5" + hour + "/2" + hour, home.vTranscribeTimeTv.getText().toString());
        assertBars(home, 25);

        assertOpens(home.vOrders, OrderListActivity.class);
        AppDriver.slideDrawer(home.vDrawlayout, false);
        assertOpens(home.vRights, ExchangeActivity.class);
        assertOpens(home.vAdvises, FeedbackActivity.class);
        assertOpens(home.vSet, SettingsActivity.class);
    }

    @Test
    public void drawerNameIsSavedOnDoneOrClosingUnlessUnchangedOrEmpty() {
        StubServer.User user = AppDriver.user("13800004031", "secret1");
        ActivityHomepageBinding home = AppDriver.binding(AppDriver.signIn(user));
        home.vHead.performClick();
        AppDriver.slideDrawer(home.vDrawlayout, true);
        // The name label starts with the user's full name from the server.
        assertEquals(user.fullname, home.vNameTv.getText().toString());

        // unchanged or empty: the label is back at once, nothing is sent
        home.vNameTv.performClick();
        assertEquals(View.VISIBLE, home.vNameEt.getVisibility());
        assertEquals(user.fullname, home.vNameEt.getText().toString());
        // Simulates the keyboard's Done key on the name editor.
        home.vNameEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, home.vNameTv.getVisibility());
        home.vNameTv.performClick();
        home.vNameEt.setText("");
        home.vNameEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, home.vNameTv.getVisibility());
        assertEquals(user.fullname, home.vNameTv.getText().toString());

        // Done saves a new name
        home.vNameTv.performClick();
        home.vNameEt.setText("Ada");
        home.vNameEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The editor hides at once; the label only comes back after the save, hence the wait.
        assertEquals(View.GONE, home.vNameEt.getVisibility());
        AppDriver.waitUntil(() -> home.vNameTv.getVisibility() == View.VISIBLE);
        assertEquals("Ada", home.vNameTv.getText().toString());
        // The server's user record now holds the new name.
        assertEquals("Ada", user.fullname);

        // so does closing the drawer while editing
        home.vNameTv.performClick();
        home.vNameEt.setText("Grace");
        // Closing the drawer while the editor is open saves what was typed.
        home.vDrawlayout.closeDrawers();
        AppDriver.slideDrawer(home.vDrawlayout, false);
        AppDriver.waitUntil(() -> "Grace".equals(home.vNameTv.getText().toString()));
        assertEquals("Grace", user.fullname);
    }

    // ---- helpers, also used by the search tests ----

    /** A transcription of the user's on the server, started at the given time. */
    static StubServer.Transcription transcription(StubServer.User owner, String name, long startTime) {
        StubServer.Transcription t = new StubServer.Transcription(owner, name);
        // Start times are given in minutes and stored in milliseconds, so 13 becomes 780000.
        t.info.startTime = startTime * 60000;
        // Stored by id, so the app sees it on its next load.
        AppDriver.server().transcriptions.put(t.info.id, t);
        return t;
    }

    /** The names that the list's rows show, top to bottom. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view makes the adapter build a fresh row for each position, so rows
            // off screen are read as well.
            View row = adapter.getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.v_name)).getText().toString());
        }
        return names;
    }

    /** Swipes the row open with a finger drag to the left, then taps the menu item. */
    static void openMenuItem(Activity activity, ListView list, int position, int item) {
        // Lets pending work settle so the row positions read below are current.
        AppDriver.idleFor(0);
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The row's centre in window coordinates, where the drag is aimed.
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // The drag starts 100 px right of centre and moves left 20 px in each of ten steps, ending
        // 100 px left of centre after 110 ms; going through the decor view routes it like a real
        // touch.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x + 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + 100 - 20 * i, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x - 100, y, 0));
        ((ViewGroup) row.getChildAt(1)).getChildAt(item).performClick();
    }

    private static void assertBars(ActivityHomepageBinding home, int percent) {
        // All three bars are expected to show the same percentage.
        for (ProgressBar bar : new ProgressBar[]{home.vTranscribeTimePb, home.vTranlationCharsPb, home.vStoragePb}) {
            assertEquals(percent, bar.getProgress());
        }
    }

    /** The drawer entry holding this icon opens that screen. */
    private static void assertOpens(View icon, Class<? extends Activity> screen) {
        ((View) icon.getParent()).performClick();
        // The next started intent must target the given screen.
        assertEquals(screen.getName(), AppDriver.nextIntent().getComponent().getClassName());
    }
}
