/*
 * Drives the account features end to end through the real screens against the local RentalService
 * held by AppTestBase. It covers SMS-code login and logout, the favorites list with paging,
 * pull-to-refresh and uncollect, and the booking and feedback forms with their field checks. Each
 * test starts the app from the launcher, reaches screens by clicking, and enters each new screen
 * with follow. Server-side effects are read back through the service's recorded codes, orders,
 * suggestions and collections. The helpers at the end simulate touch gestures and collect or
 * uncollect houses by posting straight to the service with the user id and token the app saved.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.AboutActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.AppointmentActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.FavoritesActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.FeedbackActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.HousesDetailsActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.LoginActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MessageActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** Log in, booking from favorites, favorites, feedback and the account tab. */
public class AccountTest extends AppTestBase {

    /**
     * After a code is sent, the code button counts down. One simulated second later it reads 59's,
     * and after sixty more it shows its original label again. Logging in stores the mobile and
     * shows it on the account tab. Confirming logout clears both the stored mobile and the token.
     */
    @Test
    public void loginCountsDownLogsInShowsTheNumberAndLogsOut() {
        MainActivity main = startApp();
        click(main, R.id.main_admin_rel);
        click(main, R.id.admin_unlogin_iv);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.login_phone_et, "13910000010");
        click(login, R.id.login_code_tv);
        waitFor("the code", () -> service.lastCode("13910000010") != null);
        TextView codeButton = login.findViewById(R.id.login_code_tv);
        idle(1000);
        assertEquals("59's", codeButton.getText().toString());
        idle(60000);
        assertEquals("获取验证码", codeButton.getText().toString());

        // The test types whatever code the service last issued for this number, so it never
        // depends on a fixed code.
        type(login, R.id.login_code_et, service.lastCode("13910000010"));
        click(login, R.id.login_btn);
        waitFor("login", login::isFinishing);
        assertEquals("登陆成功！！！", ShadowToast.getTextOfLatestToast());
        assertEquals("13910000010", account(main).getString(Constant.ACCOUNT_MOBILE, ""));
        // The login screen has finished, but main is only brought to the front again by backTo.
        // The tab is checked after that resume.
        backTo(main);
        TextView number = main.findViewById(R.id.admin_login_iv);
        assertTrue(number.isShown());
        assertEquals("13910000010", number.getText().toString());

        click(main, R.id.admin_exit_rel);
        // The exit row only opens a confirm dialog; logout happens when its yes button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_exit_yes_tv).performClick();
        assertEquals("退出登陆成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
        assertFalse(number.isShown());
        assertTrue(main.findViewById(R.id.admin_unlogin_iv).isShown());
        assertEquals("", account(main).getString(Constant.ACCOUNT_MOBILE, ""));
        assertEquals("", account(main).getString(Constant.ACCOUNT_TOKEN, ""));
    }

    /**
     * Eleven collected houses make two pages. The first load shows ten rows and a footer offering
     * to load more. Scrolling to the bottom loads the one remaining row, and the footer then says
     * there is no more data.
     */
    @Test
    public void favoritesListRefreshPagesUncollectsAndOpensTheHouse() {
        MainActivity main = startApp();
        logIn(main, "13910000012");
        // 10001 to 10011 inclusive is eleven houses, one more than a page of ten.
        for (long house = 10001; house <= 10011; house++) {
            collect(main, house);
        }
        click(main, R.id.admin_favorites_rel);
        FavoritesActivity favorites = follow(main, FavoritesActivity.class);
        ListView list = favorites.findViewById(R.id.favorites_lv);
        waitFor("first page", () -> rows(list) == 10);
        assertEquals("上拉加载更多", footer(favorites));

        scrollToBottom(list);
        waitFor("second page", () -> rows(list) == 11);
        assertEquals("没有更多的数据", footer(favorites));
        // Oldest last: the last row is house 10001; uncollect it.
        assertTrue(texts(row(list, 10)).containsAll(List.of("80.0元/㎡/月", "豪装", "60.0㎡")));
        // The row's right-hand icon uncollects. The list drops to ten rows and the service no
        // longer holds house 10001 for this user.
        row(list, 10).findViewById(R.id.favoriteslistview_item_right_iv).performClick();
        waitFor("uncollect", () -> rows(list) == 10);
        assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(service.collectedHouses("13910000012").contains(10001L));

        // Collected elsewhere meanwhile; back at the top, pull down to refresh.
        collect(main, 10012);
        // setSelection(0) puts the list at its top, where the pull-down gesture has to start.
        list.setSelection(0);
        pullDown(list);
        waitFor("refresh", () -> "上拉加载更多".equals(footer(favorites)));
        // After the refresh only the first page shows again. It has ten rows, although the user
        // now has eleven collections (10002 to 10012).
        assertEquals(10, rows(list));

        // Data row 0 sits right after the headers, so its position is the header count. The house
        // opened is 10012, the newest collection, which shows the list runs newest first.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        HousesDetailsActivity house = follow(favorites, HousesDetailsActivity.class);
        assertEquals("10012", house.getIntent().getStringExtra("houseId"));
    }

    /**
     * A booking opened from a favorite shows a hint built from that house. Submitting sends the
     * house id and estate id together with the typed name and mobile, then closes the screen.
     */
    @Test
    public void bookingFromFavoritesSendsTheRequestAndCloses() {
        MainActivity main = startApp();
        AppointmentActivity booking = bookFromFavorites(main, "13910000011", 10013);
        assertEquals("我想看(汇金广场)的房源，请帮我安排。",
                ((EditText) booking.findViewById(R.id.appointment_et)).getHint().toString());
        type(booking, R.id.appointment_name_et, "王先生");
        type(booking, R.id.appointment_phone_et, "13910000111");
        click(booking, R.id.appointment_btn);
        waitFor("booking", booking::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // The service keeps every order sent while it runs, so only the last one, the one just
        // sent, is checked.
        List<JsonObject> sent = service.getOrders();
        JsonObject order = sent.get(sent.size() - 1);
        // The order must carry both the house id and the estate id 103 that the app holds for that
        // house.
        assertEquals(10013, order.get("houseId").getAsLong());
        assertEquals(103, order.get("estateId").getAsLong());
        assertEquals("王先生", order.get("name").getAsString());
        assertEquals("13910000111", order.get("mobile").getAsString());
    }

    /**
     * Feedback with a name, a mobile and text is sent as a suggestion whose content and mobile
     * match what was typed, and then the screen closes.
     */
    @Test
    public void feedbackIsSentAndCloses() {
        MainActivity main = startApp();
        click(main, R.id.main_admin_rel);
        click(main, R.id.admin_feedback_rel);
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        type(feedback, R.id.feedback_name_et, "李女士");
        type(feedback, R.id.feedback_phone_et, "13910000018");
        type(feedback, R.id.feedback_et, "希望多一些浦东的房源");
        click(feedback, R.id.feedback_btn);
        waitFor("feedback", feedback::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        // Suggestions pile up across tests on the shared service, so the last entry is the one
        // just sent.
        List<JsonObject> sent = service.getSuggestions();
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("希望多一些浦东的房源", last.get("content").getAsString());
        assertEquals("13910000018", last.get("mobile").getAsString());
    }

    /**
     * Logged out, the account tab still shows the stored hotline, and tapping it starts a call
     * intent for that number. About and messages open without a login. Favorites asks for a login
     * instead, and logout is refused.
     */
    @Test
    public void accountTabLoggedOutDialsTheHotlineOpensScreensAndRefusesLogout() {
        MainActivity main = startApp();
        // Waits until HotMobileService, which startApp runs, has stored the hotline that the tab
        // reads.
        waitFor("hotline", () -> !main.getSharedPreferences(Constant.HOTTEL, 0)
                .getString(Constant.HOT_MOBILE, "").isEmpty());
        click(main, R.id.main_admin_rel);
        assertTrue(main.findViewById(R.id.admin_unlogin_iv).isShown());
        TextView hotline = main.findViewById(R.id.admin_hotphone_tv);
        assertEquals("4008001234", hotline.getText().toString());
        click(main, R.id.admin_hotphone_tv);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        click(main, R.id.admin_about_rel);
        follow(main, AboutActivity.class);
        click(main, R.id.admin_msg_rel);
        follow(main, MessageActivity.class);

        // Favorites needs a login. No activity starts; a dialog shows instead, and its yes button
        // leads to the login screen.
        click(main, R.id.admin_favorites_rel);
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        login.findViewById(R.id.dialog_login_yes_tv).performClick();
        follow(main, LoginActivity.class);

        // Logging out while logged out only shows a refusal toast.
        click(main, R.id.admin_exit_rel);
        assertEquals("退出失败，您还没有登陆！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The field checks run in a fixed order, one message per click. Feedback checks name, mobile,
     * text, then the mobile's format. Booking checks name, mobile, then its format. Nothing is
     * sent while any check fails.
     */
    @Test
    public void feedbackAndBookingCheckEachFieldAndSendNothingUntilValid() {
        MainActivity main = startApp();
        click(main, R.id.main_admin_rel);
        click(main, R.id.admin_feedback_rel);
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        // The count is taken first, because suggestions from earlier tests stay on the service.
        int suggestions = service.getSuggestions().size();
        click(feedback, R.id.feedback_btn);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_name_et, "李女士");
        click(feedback, R.id.feedback_btn);
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // Only ten digits, so the format check fails once the other fields are filled.
        type(feedback, R.id.feedback_phone_et, "1391000001");
        click(feedback, R.id.feedback_btn);
        assertEquals("请输入您的问题和建议", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_et, "希望多一些浦东的房源");
        click(feedback, R.id.feedback_btn);
        assertEquals("你输入的手机号码不正确", ShadowToast.getTextOfLatestToast());
        // Half a simulated second lets any posted work run. The screen must still be open and no
        // new suggestion may have reached the service.
        idle(500);
        assertFalse(feedback.isFinishing());
        assertEquals(suggestions, service.getSuggestions().size());

        // The return icon leaves feedback. bookFromFavorites logs in from main, so main must be in
        // front again first.
        click(feedback, R.id.feedback_return_iv);
        backTo(main);
        AppointmentActivity booking = bookFromFavorites(main, "13910000015", 10020);
        int orders = service.getOrders().size();
        click(booking, R.id.appointment_btn);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(booking, R.id.appointment_name_et, "王先生");
        click(booking, R.id.appointment_btn);
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        // Eleven digits, starting with 2; the app refuses it as a bad mobile.
        type(booking, R.id.appointment_phone_et, "23910000015");
        click(booking, R.id.appointment_btn);
        assertEquals("你输入的手机号码不正确", ShadowToast.getTextOfLatestToast());
        idle(500);
        assertFalse(booking.isFinishing());
        assertEquals(orders, service.getOrders().size());
    }

    /**
     * An empty phone, a malformed phone, an empty code and a wrong code each stop login with their
     * own message. A malformed phone starts no countdown, and the service issues no code for it.
     */
    @Test
    public void loginRefusesABadNumberAnEmptyCodeAndAWrongCode() {
        MainActivity main = startApp();
        click(main, R.id.main_admin_rel);
        click(main, R.id.admin_unlogin_iv);
        LoginActivity login = follow(main, LoginActivity.class);
        TextView codeButton = login.findViewById(R.id.login_code_tv);
        click(login, R.id.login_code_tv);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone_et, "23910000013");
        click(login, R.id.login_code_tv);
        assertEquals("你输入的手机号码不正确", ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertEquals("获取验证码", codeButton.getText().toString());
        assertNull(service.lastCode("23910000013"));

        type(login, R.id.login_phone_et, "13910000013");
        click(login, R.id.login_code_tv);
        waitFor("the code", () -> service.lastCode("13910000013") != null);
        click(login, R.id.login_btn);
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        String code = service.lastCode("13910000013");
        // Picks a six-digit code that surely differs from the issued one: 000001 if the service
        // sent 000000, otherwise 000000.
        type(login, R.id.login_code_et, code.equals("000000") ? "000001" : "000000");
        click(login, R.id.login_btn);
        // The wrong-code answer comes back from a request, so the test waits for the toast instead
        // of checking it at once.
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Neither the service nor the app's account store holds anything for the refused number.
        assertNull(service.userId("13910000013"));
        assertEquals("", account(main).getString(Constant.ACCOUNT_MOBILE, ""));
    }

    /**
     * Uncollecting the only favorite outside the app and then refreshing leaves the list with no
     * data rows.
     */
    @Test
    public void refreshShowsNoRowsOnceTheLastHouseIsUncollectedElsewhere() {
        MainActivity main = startApp();
        logIn(main, "13910000014");
        collect(main, 10014);
        click(main, R.id.admin_favorites_rel);
        FavoritesActivity favorites = follow(main, FavoritesActivity.class);
        ListView list = favorites.findViewById(R.id.favorites_lv);
        waitFor("favorites", () -> rows(list) == 1);
        // This goes straight to the service with the app's stored token, so the open list knows
        // nothing of it until it refreshes.
        post(main, "uncollect", 10014);
        pullDown(list);
        // The footer hiding marks the end of the refresh. A further 100 ms lets the list lay out
        // its new, empty content.
        waitFor("refresh", () -> !favorites.findViewById(R.id.tv_load).isShown());
        idle(100);
        assertEquals(0, rows(list));
        // With no data rows, both remaining children are header or footer views.
        assertEquals(2, list.getChildCount());
    }

    // ---------------------------------------------------------------- helpers


    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs each task due by then. Unlike waitFor it
        // never sleeps, so work on other threads gets no real time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SharedPreferences account(Activity activity) {
        // Mode 0 is MODE_PRIVATE. This is the store where login leaves the mobile, token and user
        // id.
        return activity.getSharedPreferences(Constant.ACCOUNT, 0);
    }

    /** Logs in, collects the house, opens favorites and taps the row's booking button. */
    private static AppointmentActivity bookFromFavorites(MainActivity main, String mobile, long houseId) {
        // The wait for exactly one row means the mobile must have no other favorites, so each test
        // calling this passes its own number.
        logIn(main, mobile);
        collect(main, houseId);
        click(main, R.id.admin_favorites_rel);
        FavoritesActivity favorites = follow(main, FavoritesActivity.class);
        ListView list = favorites.findViewById(R.id.favorites_lv);
        waitFor("favorites", () -> rows(list) == 1);
        row(list, 0).findViewById(R.id.favoriteslistview_item_right_tv).performClick();
        return follow(favorites, AppointmentActivity.class);
    }

    private static void collect(Activity activity, long houseId) {
        // The user must already be logged in, because post builds the body from the stored user id
        // and token.
        post(activity, "collect", houseId);
    }

    /** Collects or uncollects a house through the service with the user and token the app stored. */
    private static void post(Activity activity, String what, long houseId) {
        SharedPreferences sp = account(activity);
        // The user id goes in unquoted as a JSON number and the token quoted as a string. Both
        // come from what login stored.
        String body = "{\"userId\":" + sp.getString(Constant.ACCOUNT_ID, "") + ",\"houseId\":" + houseId
                + ",\"token\":\"" + sp.getString(Constant.ACCOUNT_TOKEN, "") + "\"}";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(service.getBaseUrl() + "/rentapi/house/" + what).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 fails the test here, before the app is looked at.
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        } catch (java.io.IOException e) {
            // Wrapped so that test methods need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Data rows shown by the list (header and footer left out). */
    private static int rows(ListView list) {
        // For example, one header, one footer and ten houses give a count of 12 and 10 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of data row i, once the next frame has drawn the list. */
    private static View row(ListView list, int i) {
        idle(50);
        // Child indices count only laid-out views, so the data index is shifted by the headers and
        // by the first visible position. With one header and first visible 3, row 10 is child 8. A
        // row scrolled out of view gives null.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    private static String footer(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_load)).getText().toString();
    }

    /** A finger drags the list up until its last row shows, then lets go. */
    private static void scrollToBottom(ListView list) {
        // All events share this down time, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, bottom = list.getHeight() - 10;
        // At most thirty swipes. It stops once the adapter's last item, the footer included, is
        // visible.
        for (int n = 0; n < 30 && list.getLastVisiblePosition() < list.getCount() - 1; n++) {
            touch(list, t, MotionEvent.ACTION_DOWN, x, bottom);
            // Moves from 10 px above the bottom to near the top in 20 px steps, with a 16 ms frame
            // after each.
            for (int y = bottom; y > 10; y -= 20) {
                touch(list, t, MotionEvent.ACTION_MOVE, x, y);
            }
            touch(list, t, MotionEvent.ACTION_UP, x, 10);
            // A second between swipes lets the fling settle and any page load finish before the
            // next check.
            idle(1000);
        }
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        touch(list, t, MotionEvent.ACTION_DOWN, x, 10);
        // Twenty moves, with y going from 10 to 390 in 20 px steps, then release at 400: a drag of
        // 390 px.
        for (int y = 10; y <= 400; y += 20) {
            touch(list, t, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, t, MotionEvent.ACTION_UP, x, 400);
    }

    private static void touch(View view, long downTime, int action, int x, int y) {
        // Each event is recycled after dispatch. A 16 ms frame then runs so the view handles it
        // before the next event arrives.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
}
