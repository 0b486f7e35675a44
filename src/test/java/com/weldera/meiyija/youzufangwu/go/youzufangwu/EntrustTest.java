/*
 * Fills in and submits the two entrust forms opened from the main screen's entrust tab, then reads
 * what the test service received. onEntrustTab starts the app, waits for the city id, logs in when
 * a mobile is given, and switches to the entrust tab. pick finds a shown pop-up list in any window
 * and taps the row holding a text. tapToast clears earlier toasts before each tap, and last picks
 * the newest posted object for a mobile. The tests cover successful posts with their region ids,
 * each form's validation order, the circle cleared by a new district, a city the service lacks,
 * and the login prompt. Each test uses its own mobile, so last and the noneMatch check select only
 * that test's posts.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.EntrustFindRoomActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.EntrustRealInvestmentActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Entrusting a search for a room and a building for rent, from the entrust tab. */
public class EntrustTest extends AppTestBase {

    /** The main screen on the entrust tab once the located city's id is stored, logged in if mobile is given. */
    private static MainActivity onEntrustTab(String mobile) {
        MainActivity main = startApp();
        // The district picker needs the located city, so the test waits until ACCOUNT_CITYID is
        // stored before going on.
        waitFor("the city id", () -> !main.getSharedPreferences(Constant.ACCOUNT, 0)
                .getString(Constant.ACCOUNT_CITYID, "").isEmpty());
        if (mobile != null) {
            logIn(main, mobile);
        }
        click(main, R.id.main_entrust_rel);
        return main;
    }

    /** The shown list of a pop-up window (or any window) with this id, or null. */
    private static ListView shownList(int id) {
        // WindowManagerGlobal lists the root view of every window, including pop-up windows that
        // lie outside the activity's view tree.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View list = root.findViewById(id);
            // isShown requires the view and all of its ancestors to be visible, so a dismissed or
            // hidden pop-up is skipped.
            if (list != null && list.isShown()) {
                return (ListView) list;
            }
        }
        return null;
    }

    /** Taps the row showing this text in the pop-up list with this id, once it shows. */
    private static void pick(int listId, String text) {
        // The pop-up appears after the tap, so pick waits for it before reading the list.
        waitFor("the list " + text + " is in", () -> shownList(listId) != null);
        ListView list = shownList(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter's getView rather than read from the list's
            // children, so rows scrolled off screen are found as well.
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                // With a null view, performItemClick still hands the listener the row's position
                // and item id.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Fails the test when no row shows the text.
        throw new AssertionError(text + " not in the list");
    }

    /** Taps the view and checks the toast it shows. */
    private static void tapToast(Activity activity, int id, String toast) {
        // Resetting first makes sure the toast checked afterwards came from this tap and not an
        // earlier one.
        ShadowToast.reset();
        click(activity, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject last(List<JsonObject> posted, String mobile) {
        JsonObject found = null;
        for (JsonObject o : posted) {
            // has("mobile") skips posts that lack the field; the loop keeps overwriting found, so
            // the last matching post wins.
            if (o.has("mobile") && mobile.equals(o.get("mobile").getAsString())) {
                found = o;
            }
        }
        assertNotNull("nothing posted for " + mobile, found);
        return found;
    }

    @Test
    public void entrustFindRoomPostsTheSearchWithTheChosenBusinessCircle() {
        String mobile = "13916000001";
        MainActivity main = onEntrustTab(mobile);
        click(main, R.id.entrust_findroom_iv);
        EntrustFindRoomActivity form = follow(main, EntrustFindRoomActivity.class);
        click(form, R.id.entrustfindroom_region_rel);
        pick(R.id.pop_region_lv, "静安区");
        click(form, R.id.entrustfindroom_tradingarea_rel);
        pick(R.id.pop_businesscircle_lv, "南京西路");
        assertEquals("静安区", text(form, R.id.entrustfindroom_region_tv));
        assertEquals("南京西路", text(form, R.id.entrustfindroom_tradingarea_tv));
        type(form, R.id.entrustfindroom_name_et, "王先生");
        type(form, R.id.entrustfindroom_area_tv, "120");
        type(form, R.id.entrustfindroom_price_tv, "8.5");
        type(form, R.id.entrustfindroom_et, "近地铁");
        click(form, R.id.entrustfindroom_btn);
        // The form finishes only after a successful post, so finishing is the signal to wait for.
        waitFor("the delegation", form::isFinishing);
        assertEquals("委托成功!", ShadowToast.getTextOfLatestToast());

        JsonObject posted = last(service.getDelegations(), mobile);
        assertEquals("王先生", posted.get("name").getAsString());
        assertEquals(120f, posted.get("area").getAsFloat(), 0f);
        assertEquals(8.5f, posted.get("rent").getAsFloat(), 0f);
        // 静安区 maps to region id 121 in the service's data.
        assertEquals(121L, posted.get("regionId").getAsLong());
        // The post carries the service's user id for the logged-in mobile.
        assertEquals(service.userId(mobile).longValue(), posted.get("userId").getAsLong());
        assertEquals("近地铁", posted.get("demand").getAsString());
    }

    @Test
    public void entrustBuildingForRentPostsTheBuildingWithTheChosenBusinessCircle() {
        String mobile = "13917000001";
        MainActivity main = onEntrustTab(mobile);
        click(main, R.id.entrust_realinvestment_iv);
        EntrustRealInvestmentActivity form = follow(main, EntrustRealInvestmentActivity.class);
        type(form, R.id.entrustrealinvestment_name_et, "李女士");
        type(form, R.id.entrustrealinvestment_buildingname_et, "外滩中心");
        type(form, R.id.entrustrealinvestment_area_tv, "300");
        type(form, R.id.entrustrealinvestment_price_tv, "6");
        click(form, R.id.entrustrealinvestment_region_rel);
        pick(R.id.pop_region_lv, "黄浦区");
        click(form, R.id.entrustrealinvestment_tradingarea_rel);
        pick(R.id.pop_businesscircle_lv, "南京东路");
        assertEquals("南京东路", text(form, R.id.entrustrealinvestment_tradingarea_tv));
        click(form, R.id.entrustrealinvestment_btn);
        waitFor("the release", form::isFinishing);
        assertEquals("委托成功!", ShadowToast.getTextOfLatestToast());

        JsonObject posted = last(service.getReleases(), mobile);
        assertEquals("李女士", posted.get("name").getAsString());
        assertEquals("外滩中心", posted.get("estateName").getAsString());
        assertEquals(300f, posted.get("area").getAsFloat(), 0f);
        assertEquals(6f, posted.get("rent").getAsFloat(), 0f);
        // 黄浦区 maps to region id 112.
        assertEquals(112L, posted.get("regionId").getAsLong());
        // The demand field was never typed in, and it is posted as JSON null rather than an empty
        // string.
        assertTrue(posted.get("demand").isJsonNull());
    }

    /** Each field in the code's order; a new district drops the chosen circle; nothing is posted meanwhile. */
    @Test
    public void findRoomChecksEachFieldAndANewDistrictDropsTheCircle() {
        String mobile = "13916000002";
        MainActivity main = onEntrustTab(mobile);
        click(main, R.id.entrust_findroom_iv);
        EntrustFindRoomActivity form = follow(main, EntrustFindRoomActivity.class);
        // Choosing a circle before a district fails with "choose a district first".
        tapToast(form, R.id.entrustfindroom_tradingarea_rel, "请先选择区域");
        // The button checks name, then area, then rent, then circle; each tap reports only the
        // first field still missing.
        tapToast(form, R.id.entrustfindroom_btn, "请输入姓名");
        type(form, R.id.entrustfindroom_name_et, "张");
        tapToast(form, R.id.entrustfindroom_btn, "请输入需要出租的面积");
        type(form, R.id.entrustfindroom_area_tv, "50");
        tapToast(form, R.id.entrustfindroom_btn, "请输入租金");
        type(form, R.id.entrustfindroom_price_tv, "5");
        tapToast(form, R.id.entrustfindroom_btn, "请选择商圈");
        click(form, R.id.entrustfindroom_region_rel);
        pick(R.id.pop_region_lv, "黄浦区");
        click(form, R.id.entrustfindroom_tradingarea_rel);
        pick(R.id.pop_businesscircle_lv, "大世界");
        click(form, R.id.entrustfindroom_region_rel);
        pick(R.id.pop_region_lv, "静安区");
        // Choosing a new district empties the circle text, so the old circle cannot be posted with
        // the wrong district.
        assertEquals("", text(form, R.id.entrustfindroom_tradingarea_tv));
        tapToast(form, R.id.entrustfindroom_btn, "请选择商圈");
        assertFalse(form.isFinishing());
        // A post is matched by its JSON text containing the mobile, and no post for this mobile
        // may exist.
        assertTrue(service.getDelegations().stream().noneMatch(o -> o.toString().contains(mobile)));
    }

    /** A located city the service lacks stores no city, so the district picker says to choose one. */
    @Test
    public void withoutACityTheDistrictPickerSaysToChooseOne() {
        // The property sets the located city to one the service lacks, and the app answers with a
        // "not yet open" toast.
        System.setProperty("location.city", "广州");
        MainActivity main = startApp();
        waitFor("the service's answer", () -> "暂未开通该城市: 广州".equals(ShadowToast.getTextOfLatestToast()));
        click(main, R.id.main_entrust_rel);
        click(main, R.id.entrust_findroom_iv);
        EntrustFindRoomActivity form = follow(main, EntrustFindRoomActivity.class);
        tapToast(form, R.id.entrustfindroom_region_rel, "您还没有选择城市，请先选择城市!");
        // No district list is shown when there is no city.
        assertNull(shownList(R.id.pop_region_lv));
    }

    /** Logged out, a filled form asks to log in and posts nothing; logged in, each field in the code's order. */
    @Test
    public void buildingForRentAsksToLogInThenChecksEachField() {
        MainActivity main = onEntrustTab(null);
        click(main, R.id.entrust_realinvestment_iv);
        EntrustRealInvestmentActivity form = follow(main, EntrustRealInvestmentActivity.class);
        type(form, R.id.entrustrealinvestment_name_et, "赵");
        type(form, R.id.entrustrealinvestment_buildingname_et, "静安大厦");
        type(form, R.id.entrustrealinvestment_area_tv, "80");
        type(form, R.id.entrustrealinvestment_price_tv, "4");
        click(form, R.id.entrustrealinvestment_region_rel);
        pick(R.id.pop_region_lv, "静安区");
        click(form, R.id.entrustrealinvestment_tradingarea_rel);
        pick(R.id.pop_businesscircle_lv, "成都北路");
        // The release count is taken before the tap, so the comparison counts only posts from this
        // form.
        int releases = service.getReleases().size();
        click(form, R.id.entrustrealinvestment_btn);
        // A fully filled form still stops at the login dialog while logged out.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_yes_tv));
        assertEquals(releases, service.getReleases().size());
        // The first form is closed, so the follow after logging in picks up the new form.
        form.finish();

        logIn(main, "13917000002");
        click(main, R.id.main_entrust_rel);
        click(main, R.id.entrust_realinvestment_iv);
        form = follow(main, EntrustRealInvestmentActivity.class);
        tapToast(form, R.id.entrustrealinvestment_btn, "请输入姓名");
        type(form, R.id.entrustrealinvestment_name_et, "赵");
        tapToast(form, R.id.entrustrealinvestment_btn, "请输入办公楼名称");
        type(form, R.id.entrustrealinvestment_buildingname_et, "静安大厦");
        tapToast(form, R.id.entrustrealinvestment_btn, "请输入需要出租的面积");
        type(form, R.id.entrustrealinvestment_area_tv, "80");
        tapToast(form, R.id.entrustrealinvestment_btn, "请输入租金");
        type(form, R.id.entrustrealinvestment_price_tv, "4");
        tapToast(form, R.id.entrustrealinvestment_btn, "请选择商圈");
        // The circle picker still reports that no district has been chosen, because no district
        // was picked on this new form.
        tapToast(form, R.id.entrustrealinvestment_tradingarea_rel, "请先选择区域");
        // No tap in the logged-in part posted anything.
        assertEquals(releases, service.getReleases().size());
    }
}
