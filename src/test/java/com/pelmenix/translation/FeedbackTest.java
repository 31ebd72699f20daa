/*
 * Robolectric tests that sign in a fresh user, open the feedback screen from the home page drawer
 * and submit feedback, then check what the stub server received. Picking pictures is simulated:
 * the test taps the grid's add cell, checks the picker request the screen started, and hands back
 * a picker-style result holding small PNGs written to the cache. The static counter and the user
 * field tie each test's server records to its own account. openFeedback must run before
 * awaitFeedback, because it sets the user whose feedback is looked for.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelmenix.translation.databinding.ActivityFeedbackBinding;
import com.pelmenix.translation.databinding.ActivityHomepageBinding;
import com.pelmenix.translation.homepage.FeedbackActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Feedback with text, contact and pictures from the picker, reached from the home page's drawer. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Static because JUnit makes a new instance for each test; each openFeedback increments it, so
     * the first call signs up "13700080001", the second "13700080002".
     */
    private static int users;

    /**
     * Set by openFeedback and read by awaitFeedback to pick this test's entry from the server's
     * shared feedback list.
     */
    private StubServer.User user;

    @BeforeClass
    public static void backend() {
        AppDriver.server();
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    @Test
    public void picturesFromThePickerAreUploadedAndSentWithTheFeedback() throws Exception {
        FeedbackActivity page = openFeedback();
        ActivityFeedbackBinding form = AppDriver.binding(page);
        // With no text and no pictures the submit button starts disabled.
        assertFalse(form.vSubmit.isEnabled());
        // Picasso takes its context from its provider, which Android creates when it is first asked for
        AppDriver.app().getContentResolver().acquireContentProviderClient(AppDriver.app().getPackageName() + ".com.squareup.picasso").close();

        File a = picture("a.png", 0xff0000), b = picture("b.png", 0x00ff00), c = picture("c.png", 0x0000ff);
        // Nothing is chosen yet, so the picker must be limited to all five slots.
        pick(page, 5, a, b, c);
        assertEquals(4, form.vGridview.getAdapter().getCount()); // three pictures and the add cell
        assertTrue(form.vSubmit.isEnabled());
        // Picasso loads the thumbnails asynchronously, so the test waits until all three cells
        // have a drawable.
        AppDriver.waitUntil(() -> shown(form.vGridview, 0) && shown(form.vGridview, 1) && shown(form.vGridview, 2));

        File d = picture("d.png", 0xffff00), e = picture("e.png", 0x00ffff);
        // Three pictures are already chosen, so the picker is now limited to the two slots left.
        pick(page, 2, d, e);
        assertEquals(5, form.vGridview.getAdapter().getCount()); // five pictures, no add cell

        cell(form.vGridview, 1).findViewById(R.id.v_delete).performClick(); // remove b
        // Lets the removal reach the grid before its count is read.
        AppDriver.idleFor(0);
        assertEquals(5, form.vGridview.getAdapter().getCount()); // four pictures and the add cell again

        form.vFeedback.setText("The pictures show it");
        form.vPhone.setText("user@example.com");
        form.vSubmit.performClick();
        StubServer.Feedback sent = awaitFeedback();
        assertEquals("The pictures show it", sent.content);
        assertEquals("user@example.com", sent.contact);
        List<String> uploaded = new ArrayList<>();
        for (String path : sent.paths) {
            StubServer.Upload upload = AppDriver.server().uploads.get(path);
            // Each upload is matched to the picked file of the same name in the shared cache
            // folder, proving its bytes were sent unchanged.
            assertArrayEquals(Files.readAllBytes(new File(a.getParentFile(), upload.name).toPath()), upload.data);
            uploaded.add(upload.name);
        }
        // The paths come in no asserted order, so the names are sorted naturally before comparing.
        uploaded.sort(null);
        assertEquals(List.of("a.png", "c.png", "d.png", "e.png"), uploaded);
        thanksAndClosed(page);
    }

    @Test
    public void submitWaitsForTextAndWithoutPicturesSendsAtOnce() {
        FeedbackActivity page = openFeedback();
        ActivityFeedbackBinding form = AppDriver.binding(page);
        assertFalse(form.vSubmit.isEnabled());
        form.vFeedback.setText("Works well");
        assertTrue(form.vSubmit.isEnabled());
        form.vFeedback.setText("");
        assertFalse(form.vSubmit.isEnabled());
        form.vFeedback.setText("Works well");

        // Counted before submitting so the test can show that feedback without pictures adds no
        // upload.
        int uploads = AppDriver.server().uploads.size();
        form.vSubmit.performClick();
        StubServer.Feedback sent = awaitFeedback();
        assertEquals("Works well", sent.content);
        assertTrue(sent.paths.isEmpty());
        assertEquals(uploads, AppDriver.server().uploads.size());
        thanksAndClosed(page);
    }

    private FeedbackActivity openFeedback() {
        user = AppDriver.user(String.format("1370008%04d", ++users), "pass8888");
        ActivityHomepageBinding home = AppDriver.binding(AppDriver.signIn(user));
        // Tapping the head opens the drawer and slideDrawer completes the slide; the click goes to
        // the parent, which is the drawer entry holding the icon.
        home.vHead.performClick();
        AppDriver.slideDrawer(home.vDrawlayout, true);
        ((View) home.vAdvises.getParent()).performClick();
        return AppDriver.next(FeedbackActivity.class);
    }

    /** Taps the add cell, checks the picker the app starts and answers as the picker does. */
    private static void pick(FeedbackActivity page, int max, File... files) {
        GridView grid = ((ActivityFeedbackBinding) AppDriver.binding(page)).vGridview;
        // The add cell is always the grid's last cell while it is shown.
        int add = grid.getAdapter().getCount() - 1;
        // the picker ignores a tap within 800 ms of the one before, by a clock that tests reset
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        grid.performItemClick(cell(grid, add), add, add);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PictureConfig.CHOOSE_REQUEST, started.requestCode);
        // The limit is read from the picker's shared config singleton, which the app fills when it
        // starts the picker.
        assertEquals(max, PictureSelectionConfig.getInstance().maxSelectNum);

        List<LocalMedia> chosen = new ArrayList<>();
        for (File f : files) {
            // a picked image as the picker hands it on after compressing (small ones are kept as they are)
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            m.setRealPath(f.getAbsolutePath());
            m.setMimeType("image/png");
            m.setSize(f.length());
            m.setCompressed(true);
            m.setCompressPath(f.getAbsolutePath());
            m.setAndroidQToPath(f.getAbsolutePath());
            chosen.add(m);
        }
        // putIntentResult packs the list the way the picker returns it; receiveResult delivers it
        // with the request code the screen used.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        AppDriver.idleFor(0);
    }

    /** A small PNG on disk. */
    private static File picture(String name, int rgb) throws Exception {
        // All pictures share one folder, which the upload check relies on when it resolves
        // uploaded names beside the first file.
        File dir = new File(AppDriver.app().getCacheDir(), "picked");
        dir.mkdirs();
        // Each file is filled with its own colour, so no two files have the same bytes and the
        // byte check can tell them apart.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 6; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static View cell(GridView grid, int position) {
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible one; it returns null when the cell is off screen.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Whether the cell shows its picture (Picasso puts it in once it is loaded). */
    private static boolean shown(GridView grid, int position) {
        View cell = cell(grid, position);
        ImageView img = cell == null ? null : cell.findViewById(R.id.v_img);
        return img != null && img.getVisibility() == View.VISIBLE && img.getDrawable() != null;
    }

    private StubServer.Feedback awaitFeedback() {
        // Matching on the user's id ignores feedback other tests in this class left on the shared
        // server; findFirst is safe to get once the wait has passed.
        AppDriver.waitUntil(() -> AppDriver.server().feedbacks.stream().anyMatch(f -> f.userId.equals(user.id)));
        return AppDriver.server().feedbacks.stream().filter(f -> f.userId.equals(user.id)).findFirst().get();
    }

    private static void thanksAndClosed(FeedbackActivity page) {
        String thanks = page.getString(R.string.str_feedback_success);
        AppDriver.waitUntil(() -> ShadowToast.showedToast(thanks));
        // The screen must have called finish after the thanks toast.
        assertTrue(page.isFinishing());
    }
}
