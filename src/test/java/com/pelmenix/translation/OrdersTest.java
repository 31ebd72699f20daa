/*
 * Robolectric tests for the order list, the order detail and redeeming a code, run against the
 * stub server. Each test signs in a fresh user, puts orders straight into the server's map through
 * stored, and opens screens from the home page's drawer menu. Checks read which amounts and
 * dividers are visible and the texts built from them, with hours and ten-thousand units taken from
 * the app's string resources. One fixed day lets expected exchange times and validity ranges be
 * computed from it.
 */
package com.pelmenix.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenix.translation.databinding.ActivityExchangeBinding;
import com.pelmenix.translation.databinding.ActivityExchangeSuccessBinding;
import com.pelmenix.translation.databinding.ActivityHomepageBinding;
import com.pelmenix.translation.databinding.ActivityOrderDetailBinding;
import com.pelmenix.translation.databinding.ActivityOrderListBinding;
import com.pelmenix.translation.exchange.ExchangeActivity;
import com.pelmenix.translation.exchange.ExchangeSuccessActivity;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.pelmenix.translation.order.OrderDetailActivity;
import com.pelmenix.translation.order.OrderListActivity;
import com.pelmenix.translation.order.bean.OrderBean;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import stubserver.StubServer;

/** My orders and redeeming a code, reached from the home page's drawer. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Every stored order is redeemed on this day, so the expected exchange time and validity range
     * can be built from it.
     */
    private static final LocalDate DAY = LocalDate.of(2024, 1, 10);
    /**
     * Gives each test's user a different phone number on the shared server.
     */
    private static int users;

    private StubServer.User user;
    private HomepageActivity home;

    @BeforeClass
    public static void backend() {
        AppDriver.server();
    }

    @After
    public void close() {
        // Closes every screen after each test so the next one starts from a new sign-in.
        AppDriver.closeAll();
    }

    @Test
    public void withoutOrdersTheListShowsTheNoResultView() {
        signIn();
        ActivityOrderListBinding list = AppDriver.binding(openOrders());
        // An empty list shows the no-result view and hides the list itself.
        AppDriver.waitUntil(() -> list.vgNoresult.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.vOrderList.getVisibility());
    }

    @Test
    public void redeemedOrdersArePagedAndOpenTheDetail() {
        signIn();
        // Eleven orders redeemed at 12:01 through 12:11, one more than the first page holds.
        for (int i = 1; i <= 11; i++) {
            stored("O" + i, i, 0, 10000, 0, i);
        }
        OrderListActivity orders = openOrders();
        ActivityOrderListBinding list = AppDriver.binding(orders);
        AppDriver.waitUntil(() -> list.vOrderList.getCount() == 10);
        assertEquals(View.GONE, list.vgNoresult.getVisibility());
        // Newest first: O11 has the latest exchange time.
        assertEquals("O11", ((OrderBean) list.vOrderList.getItemAtPosition(0)).code);

        // a load more that fails (the session has lapsed) leaves its page for the next one
        String session = MyApplication.getInstance().getSessionId();
        // Removing the session makes the next page request fail with the not-signed-in message;
        // the session is put back afterwards.
        String signedIn = AppDriver.server().sessions.remove(session);
        list.vRefreshlayout.autoLoadMore();
        AppDriver.waitUntil(() -> ShadowToast.showedToast("Not signed in, or the session has expired"));
        AppDriver.waitUntil(() -> list.vRefreshlayout.getState() == RefreshState.None);
        AppDriver.server().sessions.put(session, signedIn);
        list.vRefreshlayout.autoLoadMore();
        // The failed page was not consumed, so a retry brings the eleventh order, O1, as the last
        // row.
        AppDriver.waitUntil(() -> list.vOrderList.getCount() == 11);
        assertEquals("O1", ((OrderBean) list.vOrderList.getItemAtPosition(10)).code);
        // the last page turns load more off
        AppDriver.waitUntil(() -> list.vRefreshlayout.getState() == RefreshState.None);
        // After the last page, autoLoadMore returns false because loading more has been turned
        // off.
        assertFalse(list.vRefreshlayout.autoLoadMore());

        // O12 adds 1 hour (3600000 ms) and 25000 chars and is the newest order.
        stored("O12", 12, 3600000L, 25000, 0, 12);
        list.vRefreshlayout.autoRefresh();
        AppDriver.waitUntil(() -> "O12".equals(((OrderBean) list.vOrderList.getItemAtPosition(0)).code));
        // A refresh reloads only the first page, so the count drops back to 10.
        assertEquals(10, list.vOrderList.getCount());
        // after the refresh the later page can be loaded again
        AppDriver.waitUntil(() -> list.vRefreshlayout.getState() == RefreshState.None);
        list.vRefreshlayout.autoLoadMore();
        AppDriver.waitUntil(() -> list.vOrderList.getCount() == 12);

        View row = list.vOrderList.getAdapter().getView(0, null, list.vOrderList);
        assertTrue(AppDriver.texts(row).contains(orders.getString(R.string.str_redemption_code, "O12")));
        list.vOrderList.performItemClick(row, 0, 0);
        OrderDetailActivity detail = AppDriver.next(OrderDetailActivity.class);
        ActivityOrderDetailBinding d = AppDriver.binding(detail);
        // Storage is zero, so only hours and chars appear, with one divider between them.
        assertEquals("hours | chars", amounts(detail.getWindow().getDecorView()));
        assertEquals("1" + hours(), d.vDuration.getText().toString());
        // 25000 chars are shown as 2.5 ten-thousands.
        assertEquals("2.5" + tenThousand(), d.vChars.getText().toString());
        assertEquals(detail.getString(R.string.str_exchange_time, DAY), d.vExchangeTime.getText().toString());
        // Twelve expiry days give a range from DAY to DAY plus 12.
        assertEquals(detail.getString(R.string.str_valid_period, DAY + "~" + DAY.plusDays(12)), d.vValidPeriod.getText().toString());
        assertEquals(detail.getString(R.string.str_redemption_code, "O12"), d.vExchangeCode.getText().toString());
        assertEquals(detail.getString(R.string.str_redemption_channel, "APP"), d.vExchangeChannel.getText().toString());
    }

    @Test
    public void rowsAndDetailShowOnlyTheAmountsAboveZeroWithDividersBetween() {
        signIn();
        // CS has chars and storage, S storage only; 5400000 ms of storage is 1.5 hours.
        stored("CS", 2, 0, 10000, 5400000L, 7);
        stored("S", 1, 0, 0, 5400000L, 7);
        ActivityOrderListBinding list = AppDriver.binding(openOrders());
        AppDriver.waitUntil(() -> list.vOrderList.getCount() == 2);
        // CS, redeemed one minute later than S, comes first; the left divider stays hidden because
        // there are no hours.
        String[] expected = {"chars | storage", "storage"};
        for (int i = 0; i < 2; i++) {
            View row = list.vOrderList.getAdapter().getView(i, null, list.vOrderList);
            assertEquals(expected[i], amounts(row));
            list.vOrderList.performItemClick(row, i, i);
            OrderDetailActivity detail = AppDriver.next(OrderDetailActivity.class);
            assertEquals(expected[i], amounts(detail.getWindow().getDecorView()));
            assertEquals("1.5" + hours(), ((ActivityOrderDetailBinding) AppDriver.binding(detail)).vStorageTv.getText().toString());
        }
    }

    @Test
    public void aRedeemedCodeOpensTheSuccessScreenAndRaisesTheTotals() {
        signIn();
        ActivityHomepageBinding drawer = AppDriver.binding(home);
        openDrawer(drawer);
        // The drawer shows its totals in the form used/total, and a new user starts at zero.
        AppDriver.waitUntil(() -> ("0" + hours() + "/0" + hours()).equals(drawer.vTranscribeTimeTv.getText().toString()));

        OrderBean grant = new OrderBean();
        // 2 hours of transcription, 30000 chars (3 ten-thousands) and 5 hours of storage.
        grant.transcriptionDuration = 2 * 3600000L;
        grant.translationWordCount = 30000;
        grant.storage = 5 * 3600000L;
        grant.expiryDays = 30;
        // Only codes present in this server map can be redeemed.
        AppDriver.server().redeemCodes.put("GIFT-8-A", grant);

        menu(drawer.vRights);
        ExchangeActivity exchange = AppDriver.next(ExchangeActivity.class);
        ActivityExchangeBinding form = AppDriver.binding(exchange);
        form.vCodeEt.setText("GIFT-8-A");
        form.vExchange.performClick();
        ExchangeSuccessActivity success = AppDriver.next(ExchangeSuccessActivity.class);
        // The form closes itself once the success screen opens.
        assertTrue(exchange.isFinishing());
        ActivityExchangeSuccessBinding done = AppDriver.binding(success);
        assertEquals("2" + hours(), done.vDuration.getText().toString());
        assertEquals("3" + tenThousand(), done.vChars.getText().toString());
        assertEquals("5" + hours(), done.vStorageTv.getText().toString());
        assertEquals("hours | chars | storage", amounts(success.getWindow().getDecorView()));
        // The redeem also stores an order under the user's id with the code that was entered.
        OrderBean stored = AppDriver.server().orders.get(user.id).get(0);
        assertEquals("GIFT-8-A", stored.code);

        done.vCheck.performClick();
        OrderDetailActivity detail = AppDriver.next(OrderDetailActivity.class);
        assertTrue(success.isFinishing());
        assertEquals(detail.getString(R.string.str_redemption_code, "GIFT-8-A"), ((ActivityOrderDetailBinding) AppDriver.binding(detail)).vExchangeCode.getText().toString());

        // the menu closed the drawer; open it again
        AppDriver.slideDrawer(drawer.vDrawlayout, false);
        openDrawer(drawer);
        // Only the totals rose by the grant; the used amounts stay at zero.
        AppDriver.waitUntil(() -> ("0" + hours() + "/2" + hours()).equals(drawer.vTranscribeTimeTv.getText().toString()));
        assertEquals("0" + tenThousand() + "/3" + tenThousand(), drawer.vTranslationCharsTv.getText().toString());
        assertEquals("0" + hours() + "/5" + hours(), drawer.vStorageTv.getText().toString());
    }

    @Test
    public void aRefusedCodeShowsTheServersMessageWithARedBorder() {
        signIn();
        menu(AppDriver.<ActivityHomepageBinding>binding(home).vRights);
        ExchangeActivity exchange = AppDriver.next(ExchangeActivity.class);
        ActivityExchangeBinding form = AppDriver.binding(exchange);
        // The redeem button stays disabled while the code field is empty.
        assertFalse(form.vExchange.isEnabled());
        form.vCodeEt.setText("NO-SUCH-CODE");
        assertTrue(form.vExchange.isEnabled());
        form.vExchange.performClick();
        // The server's message appears in the app's own toast layout, read through tip.
        AppDriver.waitUntil(() -> tip() != null);
        assertEquals("This redeem code does not exist", tip());
        AppDriver.assertNoTipThread();
        // The code field's border stroke turns red on a refused code.
        assertEquals(exchange.getColor(R.color.color_red),
                shadowOf((android.graphics.drawable.GradientDrawable) form.vCodeEt.getBackground()).getStrokeColor());
        assertFalse(exchange.isFinishing());
        form.vCodeEt.setText("");
        // Clearing the field disables the button again.
        assertFalse(form.vExchange.isEnabled());
    }

    /** The amounts a row or detail shows, with its dividers, e.g. "hours | chars". */
    private static String amounts(View root) {
        // Parallel arrays: the visible views' names are joined by single spaces in layout order,
        // giving strings such as chars | storage.
        int[] ids = {R.id.v_transcribe_time, R.id.v_line_left, R.id.v_translate_chars, R.id.v_line_right, R.id.v_storage};
        String[] names = {"hours", "|", "chars", "|", "storage"};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (root.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                shown.append(shown.length() > 0 ? " " : "").append(names[i]);
            }
        }
        return shown.toString();
    }

    /** The text of the newest tip shown in the app's own toast view. */
    private static String tip() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast exists or it has no custom view, so waitUntil can keep polling.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_content_text);
        return text == null ? null : text.getText().toString();
    }

    private static String hours() {
        return AppDriver.app().getString(R.string.str_hour2);
    }

    private static String tenThousand() {
        return AppDriver.app().getString(R.string.str_ten_thousand);
    }

    private void signIn() {
        // The counter pads to four digits: the first user is 13800080001.
        user = AppDriver.user(String.format("1380008%04d", ++users), "pass8888");
        home = AppDriver.signIn(user);
    }

    private OrderListActivity openOrders() {
        menu(AppDriver.<ActivityHomepageBinding>binding(home).vOrders);
        return AppDriver.next(OrderListActivity.class);
    }

    /** An order the server holds for the user, as a redeem stores it, redeemed that many minutes after noon of DAY. */
    private void stored(String code, int minute, long millis, double chars, long storage, int days) {
        OrderBean o = new OrderBean();
        o.id = code;
        o.code = code;
        o.source = "APP";
        // Noon plus the minute on DAY in the device's zone, as epoch milliseconds; minute 11 gives
        // 12:11.
        o.exchangeTime = DAY.atTime(12, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        o.transcriptionDuration = millis;
        o.translationWordCount = chars;
        o.storage = storage;
        o.expiryDays = days;
        // The user's order list is created on the first stored order and appended to afterwards.
        AppDriver.server().orders.computeIfAbsent(user.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(o);
    }

    /** Opens the drawer with the head icon. */
    private static void openDrawer(ActivityHomepageBinding home) {
        home.vHead.performClick();
        // The head icon starts opening the drawer, and slideDrawer completes the slide.
        AppDriver.slideDrawer(home.vDrawlayout, true);
    }

    /** Opens the drawer and clicks its menu row that holds this icon. */
    private void menu(View icon) {
        openDrawer(AppDriver.binding(home));
        ((View) icon.getParent()).performClick();
    }
}
