/*
 * Robolectric tests that drive the search screen against a shared stub server through AppDriver,
 * reusing HomeTest helpers to seed transcriptions and read the list's row names. The first test
 * checks which items match, their order, paging in steps of ten, the cleared and no-result states,
 * and that a tap opens the detail with the keyword. The second test renames and deletes found
 * items through the swipe menu, then checks the server's records and the local wav file. Each test
 * signs in its own user through openSearch, and AppDriver.closeAll runs after every test.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelmenix.translation.databinding.ActivityHomepageBinding;
import com.pelmenix.translation.databinding.ActivitySearchBinding;
import com.pelmenix.translation.datas.ContentBean;
import com.pelmenix.translation.datas.RecorderFileInfo;
import com.pelmenix.translation.datas.RecorderInfo;
import com.pelmenix.translation.homepage.RecorderDetailActivity;
import com.pelmenix.translation.homepage.SearchActivity;
import com.pelmenix.translation.record.AudioFileUtils;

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
import java.util.List;

import stubserver.StubServer;

/** Search: matching transcriptions by keyword, paged, with the same swipe menu as home. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * One backend for the whole class, fetched before any test; tests read its transcriptions map
     * directly to check deletions.
     */
    private static StubServer server;

    @BeforeClass
    public static void backend() {
        server = AppDriver.server();
    }

    @After
    public void close() {
        // Closes what AppDriver opened so the next test starts without leftover activities.
        AppDriver.closeAll();
    }

    @Test
    public void keywordListsMatchesPagedAndOpensTheDetailWithIt() {
        StubServer.User user = AppDriver.user("13800004101", "secret1");
        // Eleven name matches plus Lunch make twelve results, so the first page of ten leaves two
        // for a second page.
        for (int i = 1; i <= 11; i++) {
            // The asserted order puts a higher last argument first: Lunch with 20, then Budget 11
            // down to Budget 1.
            HomeTest.transcription(user, "Budget " + i, i);
        }
        // Lunch's name does not contain the keyword; it is found only through the transcript line
        // added below, so search covers content text too, and the match ignores case.
        StubServer.Transcription lunch = HomeTest.transcription(user, "Lunch", 20);
        RecorderFileInfo original = new RecorderFileInfo();
        original.type = "original";
        ContentBean line = new ContentBean();
        line.text = "The budget was small";
        original.contents.add(line);
        lunch.info.files.add(original);
        // Holiday matches neither a name nor any text, so it must never show.
        HomeTest.transcription(user, "Holiday", 30);
        SearchActivity activity = openSearch(user);
        ActivitySearchBinding search = AppDriver.binding(activity);

        search.vSearch.setText("budget");
        AppDriver.waitUntil(() -> HomeTest.names(search.vListview).size() == 10);
        assertEquals("Lunch", HomeTest.names(search.vListview).get(0));
        assertEquals("Budget 11", HomeTest.names(search.vListview).get(1));
        // True means another page was requested, which brings in the last two Budget items.
        assertTrue(search.vRefreshlayout.autoLoadMore());
        AppDriver.waitUntil(() -> HomeTest.names(search.vListview).size() == 12);
        assertEquals("Budget 1", HomeTest.names(search.vListview).get(11));
        // After the second page returns fewer than ten, loading more must be refused.
        AppDriver.idleFor(2000);
        assertFalse(search.vRefreshlayout.autoLoadMore());

        // Row 0 is Lunch, the newest match.
        search.vListview.performItemClick(search.vListview.getChildAt(0), 0, 0);
        Intent intent = AppDriver.nextIntent();
        assertEquals(RecorderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(lunch.info.id, ((RecorderInfo) intent.getSerializableExtra(RecorderInfo.class.getSimpleName())).id);
        // The keyword travels under the "key" extra alongside the serialized RecorderInfo.
        assertEquals("budget", intent.getStringExtra("key"));

        // clearing the field clears the list
        search.vSearch.setText("");
        // Clearing takes effect at once, without a wait, and the no-result panel stays hidden
        // because nothing was searched.
        assertEquals(0, HomeTest.names(search.vListview).size());
        assertEquals(View.GONE, search.vgNoresult.getVisibility());

        // no match
        search.vSearch.setText("zebra");
        AppDriver.waitUntil(() -> search.vgNoresult.getVisibility() == View.VISIBLE);
        // With no match, the no-result panel replaces the refresh layout rather than showing above
        // an empty list.
        assertEquals(View.GONE, search.vRefreshlayout.getVisibility());
        assertEquals(0, HomeTest.names(search.vListview).size());

        // a new keyword starts again at page 1, with more pages to load
        search.vSearch.setText("budget");
        AppDriver.waitUntil(() -> HomeTest.names(search.vListview).size() == 10);
        assertEquals(View.VISIBLE, search.vRefreshlayout.getVisibility());
        assertEquals(View.GONE, search.vgNoresult.getVisibility());
        AppDriver.idleFor(2000);
        // True again proves the paging state was reset by the new keyword rather than left at its
        // end.
        assertTrue(search.vRefreshlayout.autoLoadMore());
        AppDriver.waitUntil(() -> HomeTest.names(search.vListview).size() == 12);
    }

    @Test
    public void swipeMenuRenamesAndDeletesFoundTranscriptions() throws IOException {
        StubServer.User user = AppDriver.user("13800004111", "secret1");
        StubServer.Transcription first = HomeTest.transcription(user, "Budget A", 2);
        StubServer.Transcription second = HomeTest.transcription(user, "Budget B", 1);
        SearchActivity activity = openSearch(user);
        ActivitySearchBinding search = AppDriver.binding(activity);
        search.vSearch.setText("budget");
        AppDriver.waitUntil(() -> HomeTest.names(search.vListview).size() == 2);

        // an empty name is refused, here by the server
        HomeTest.openMenuItem(activity, search.vListview, 0, 0);
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        EditText name = popup.getContentView().findViewById(R.id.v_name);
        View ok = popup.getContentView().findViewById(R.id.v_ok);
        // OK with the field still empty reaches the server, whose refusal shows as a toast while
        // the popup stays open and the name is unchanged.
        ok.performClick();
        AppDriver.waitUntil(() -> ShadowToast.showedToast("The name can't be empty"));
        assertTrue(popup.isShowing());
        assertEquals("Budget A", first.info.name);
        name.setText("Budget C");
        ok.performClick();
        AppDriver.waitUntil(() -> !popup.isShowing());
        assertEquals("Budget C", first.info.name);
        // The renamed row keeps its position in the found list.
        assertEquals(List.of("Budget C", "Budget B"), HomeTest.names(search.vListview));

        // A small file at the second transcription's local wav path lets the test check that
        // deletion also removes local audio.
        File wav = new File(AudioFileUtils.getWavFileAbsolutePath(second.info.id));
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(new byte[44]);
        }
        // The second menu entry on the second row asks for confirmation; the positive button
        // confirms.
        HomeTest.openMenuItem(activity, search.vListview, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> HomeTest.names(search.vListview).size() == 1);
        assertEquals("Budget C", HomeTest.names(search.vListview).get(0));
        assertFalse(server.transcriptions.containsKey(second.info.id));
        assertFalse(wav.exists());
    }

    /** Signs in and taps the search icon on home. */
    private static SearchActivity openSearch(StubServer.User user) {
        // signIn returns the home activity, whose search icon starts the search screen.
        ActivityHomepageBinding home = AppDriver.binding(AppDriver.signIn(user));
        home.vSearch.performClick();
        return AppDriver.next(SearchActivity.class);
    }
}
