/*
 * Checks the building details screen and the house details screen, both reached from the
 * find-office list, against the data the test service returns. openBuilding taps a list row and
 * waits for the expected title, and openHouse taps a house cell and waits for a house name. reload
 * taps the first recommended building, and icon reports which drawable resource the favorite
 * button was created from. The tests cover the field texts, house paging, the hotline call from
 * stored preferences, the booking, map and picture intents, collecting with and without a login,
 * the description toggle, and taps made before the details load. They read the inherited service's
 * collected houses, and one test holds the service's monitor.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.AppointmentActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.HousesDetailsActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.LoginActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.OfficeBuildDetailsActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.OfficeBuildDetailsMapActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.OfficeBuildPicActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Building details (tap a building in the find-office list) and house details (tap a
 * house there). Native graphics, so that the description is measured into real lines.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsTest extends AppTestBase {

    @Test
    public void buildingDetailsShowTheBuildingPageItsHousesAndOpenItsActions() {
        MainActivity main = startApp();
        // Position 0 of the list is 申江国际大厦, and every field below belongs to it.
        OfficeBuildDetailsActivity d = openBuilding(main, 0, "申江国际大厦");
        assertEquals("黄浦区-人民广场", text(d, R.id.officebuilddetails_add_tv));
        assertEquals("户型60-520㎡", text(d, R.id.officebuilddetails_type_tv));
        assertEquals("10套办公室", text(d, R.id.officebuilddetails_num_tv));
        // The seven fields are joined with spaces into one string, so a failure shows all of them
        // at once.
        assertEquals("写字楼 申城置业 20000㎡ 80m 18层 超甲等 150个", text(d, R.id.officebuilddetails_floortype_tv) + " "
                + text(d, R.id.officebuilddetails_developers_tv) + " " + text(d, R.id.officebuilddetails_area_tv) + " "
                + text(d, R.id.officebuilddetails_storey_tv) + " " + text(d, R.id.officebuilddetails_floor_tv) + " "
                + text(d, R.id.officebuilddetails_grade_tv) + " " + text(d, R.id.officebuilddetails_parkinglot_tv));
        ImageView picture = d.findViewById(R.id.officebuilddetails_top_iv);
        waitFor("the building's picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64); // the service's image, not the 48 px placeholder

        GridView houses = d.findViewById(R.id.officebuilddetails_house_gv);
        View more = d.findViewById(R.id.officebuilddetails_housemore_tv);
        // The first house cell shows decoration, area, unit price and unit, in that order.
        assertEquals(List.of("豪装", "60.0㎡", "80.0", "元/㎡/月"), texts(houses.getChildAt(0)));
        // The first page shows four houses, and each tap on "more" loads the next page: 4 becomes
        // 8, then 10. The last page holds only two houses.
        for (int shown : new int[] {8, 10}) {
            click(d, R.id.officebuilddetails_housemore_tv);
            waitFor(shown + " houses", () -> houses.getAdapter().getCount() == shown);
        }
        // Once all ten are shown, the "more" link is GONE rather than just disabled.
        assertEquals(View.GONE, more.getVisibility());
        GridView recommended = d.findViewById(R.id.officebuilddetails_recommend_gv);
        assertEquals(List.of("云南南路大厦", "120.0元/㎡/月"), texts(recommended.getChildAt(0)));

        // The call reads the hotline from the HOTTEL preferences, which are filled asynchronously,
        // so the tap waits for a non-empty HOT_MOBILE.
        waitFor("the stored hotline", () -> !d.getSharedPreferences(Constant.HOTTEL, 0)
                .getString(Constant.HOT_MOBILE, "").isEmpty());
        click(d, R.id.officebuilddetails_footer_phone);
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
        // commit writes synchronously, so the next tap finds no number: it starts no call and
        // shows the failure toast.
        d.getSharedPreferences(Constant.HOTTEL, 0).edit().clear().commit();
        click(d, R.id.officebuilddetails_footer_phone);
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals("获取热线电话失败！", ShadowToast.getTextOfLatestToast());

        click(d, R.id.officebuilddetails_footer_submit);
        AppointmentActivity appointment = follow(d, AppointmentActivity.class);
        // The building's id travels as a string extra, "101".
        assertEquals("101", appointment.getIntent().getStringExtra("estateId"));
        // The hint embeds the building's name in the booking sentence.
        assertEquals("我想看(申江国际大厦)的房源，请帮我安排。",
                ((TextView) appointment.findViewById(R.id.appointment_et)).getHint().toString());
        click(d, R.id.officebuilddetails_supporting_iv);
        Intent map = shadowOf(d).getNextStartedActivity();
        assertEquals(OfficeBuildDetailsMapActivity.class.getName(), map.getComponent().getClassName());
        // The latitude and longitude are sent as separate string extras and joined here for
        // comparison.
        assertEquals("31.230879,121.475239", map.getStringExtra("lat") + "," + map.getStringExtra("lng"));
        click(d, R.id.officebuilddetails_top_iv);
        Intent pictures = shadowOf(d).getNextStartedActivity();
        assertEquals(OfficeBuildPicActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("101", pictures.getStringExtra("estateId"));
    }

    @Test
    public void houseDetailsShowTheHouseWithRollingPicturesAndBookAViewing() {
        MainActivity main = startApp();
        HousesDetailsActivity h = openHouse(openBuilding(main, 0, "申江国际大厦"), 2);
        // These are the header block's texts in order: name, address, monthly rent and unit price.
        assertEquals(List.of("申江国际大厦", "黄浦区-人民广场", "17600.0元/月", "(单价160.0元/㎡/月)"),
                texts(h.findViewById(R.id.housesdetails_house_lin)));
        assertEquals("上海 简装 不可注册 16个 9楼 110.0㎡", text(h, R.id.housesdetails_city_tv) + " "
                + text(h, R.id.housesdetails_renovation_tv) + " " + text(h, R.id.housesdetails_register_tv) + " "
                + text(h, R.id.housesdetails_station_tv) + " " + text(h, R.id.housesdetails_floor_tv) + " "
                + text(h, R.id.housesdetails_area_tv));
        GridView facilities = h.findViewById(R.id.housesdetails_supportingfacilities_gv);
        // Eight facilities are expected, each cell a label followed by "有" or "无".
        assertEquals(8, facilities.getAdapter().getCount());
        assertEquals(List.of("空调：", "有"), texts(facilities.getChildAt(0)));
        assertEquals(List.of("宽带网络：", "无"), texts(facilities.getChildAt(1)));
        assertEquals(3, ((android.widget.Gallery) h.findViewById(R.id.rollingadv_adv_gy)).getAdapter().getCount());
        // Three gallery pictures need three indicator children, one for each picture.
        assertEquals(3, ((ViewGroup) h.findViewById(R.id.rollingadv_adv_lin)).getChildCount());

        click(h, R.id.housesdetails_appointment_rel);
        AppointmentActivity appointment = follow(h, AppointmentActivity.class);
        Intent sent = appointment.getIntent();
        // The booking carries the house id, the building id and the literal currpage value
        // "housesdetails".
        assertEquals("10003 101 housesdetails", sent.getStringExtra("houseId") + " "
                + sent.getStringExtra("estateId") + " " + sent.getStringExtra("currpage"));
    }

    /** Collect and uncollect follow the house's isCollect from the service; logged out, the login dialog. */
    @Test
    public void collectTogglesWithIsCollectAndNeedsALogin() {
        MainActivity main = startApp();
        HousesDetailsActivity h = openHouse(openBuilding(main, 0, "申江国际大厦"), 1);
        click(h, R.id.housesdetails_favorites_iv);
        // While logged out, a tap on favorite opens the login dialog instead of collecting.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        login.findViewById(R.id.dialog_login_yes_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());

        String mobile = "13900000601";
        logIn(main, mobile);
        click(main, R.id.main_findoffice_rel);
        // After logIn, the house is opened afresh so that its details load for the logged-in user.
        h = openHouse(openBuilding(main, 0, "申江国际大厦"), 1);
        // icon compares resource ids, so the unclick mipmap marks a house that is not collected.
        assertEquals(R.mipmap.pop_houseslist_follow_unclick, icon(h));
        click(h, R.id.housesdetails_favorites_iv);
        // The collect result arrives asynchronously, so the test waits for its success toast.
        waitFor("collected", () -> "房源收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The service now holds exactly this house, id 10002, at position 1, for this mobile.
        assertEquals(List.of(10002L), service.collectedHouses(mobile));
        assertEquals(R.mipmap.pop_houseslist_follow_click, icon(h));

        // opened again, the house comes collected from the service; a tap uncollects it
        h = openHouse(openBuilding(main, 0, "申江国际大厦"), 1);
        // Opened again, the icon comes from the service's isCollect rather than from the last tap.
        assertEquals(R.mipmap.pop_houseslist_follow_click, icon(h));
        click(h, R.id.housesdetails_favorites_iv);
        waitFor("uncollected", () -> "取消收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After uncollecting, the service's list for this mobile is empty.
        assertEquals(List.of(), service.collectedHouses(mobile));
        assertEquals(R.mipmap.pop_houseslist_follow_unclick, icon(h));
    }

    /** Past four lines the description is cut to four with the toggle; a short one has no toggle. */
    @Test
    public void descriptionToggleShowsOnlyForALongDescription() {
        MainActivity main = startApp();
        OfficeBuildDetailsActivity d = openBuilding(main, 0, "申江国际大厦");
        TextView description = d.findViewById(R.id.officebuilddetails_projectsdetail_tv);
        TextView toggle = d.findViewById(R.id.officebuilddetails_projectsmore_tv);
        // Native graphics give a real line count, and this description needs more than four lines.
        assertTrue(description.getLineCount() > 4);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("更多介绍", toggle.getText().toString());
        // Collapsed, the view is capped at four lines; expanded, it is set to Integer.MAX_VALUE,
        // and the label swaps each time.
        assertEquals(4, description.getMaxLines());
        click(d, R.id.officebuilddetails_projectsmore_tv);
        assertEquals("收起简介", toggle.getText().toString());
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        click(d, R.id.officebuilddetails_projectsmore_tv);
        assertEquals("更多介绍", toggle.getText().toString());
        assertEquals(4, description.getMaxLines());

        // The second building's description fits in four lines, and it has few enough houses that
        // "more" is hidden too.
        OfficeBuildDetailsActivity short_ = openBuilding(main, 1, "浦江中心");
        TextView shortDescription = short_.findViewById(R.id.officebuilddetails_projectsdetail_tv);
        assertTrue(shortDescription.getLineCount() <= 4);
        assertEquals(View.GONE, short_.findViewById(R.id.officebuilddetails_projectsmore_tv).getVisibility());
        assertEquals(View.GONE, short_.findViewById(R.id.officebuilddetails_housemore_tv).getVisibility());
    }

    /** A recommended building's tap reloads the screen as if opened afresh: houses page from the start. */
    @Test
    public void recommendedBuildingReloadsTheScreenFromItsFirstPage() {
        MainActivity main = startApp();
        OfficeBuildDetailsActivity d = openBuilding(main, 0, "申江国际大厦");
        GridView houses = d.findViewById(R.id.officebuilddetails_house_gv);
        GridView recommended = d.findViewById(R.id.officebuilddetails_recommend_gv);
        View more = d.findViewById(R.id.officebuilddetails_housemore_tv);
        // Expanding the description and loading page 2 gives the reload two states that it must
        // reset.
        click(d, R.id.officebuilddetails_projectsmore_tv);
        click(d, R.id.officebuilddetails_housemore_tv);
        waitFor("page 2", () -> houses.getAdapter().getCount() == 8);

        reload(d, "云南南路大厦"); // three houses: no "more"
        // The recommended building has three houses, all on its first page.
        assertEquals(3, houses.getAdapter().getCount());
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.officebuilddetails_projectsmore_tv).getVisibility());

        reload(d, "申江国际大厦");
        // Reloading the first building starts again from its first page of four, with "more"
        // visible and the description collapsed.
        assertEquals(4, houses.getAdapter().getCount());
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("更多介绍", text(d, R.id.officebuilddetails_projectsmore_tv));
        click(d, R.id.officebuilddetails_housemore_tv);
        waitFor("page 2 again", () -> houses.getAdapter().getCount() == 8);
        // Index 4 is the first house of page 2, which shows that paging restarted from page 1.
        assertEquals(List.of("豪装", "175.0㎡", "320.0", "元/㎡/月"), texts(houses.getChildAt(4)));
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void bookingAndMapTapsBeforeTheDetailsArriveDoNothing() {
        MainActivity main = startApp();
        ListView list = main.findViewById(R.id.findoffice_lv);
        waitFor("the buildings", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        OfficeBuildDetailsActivity d;
        // Both taps happen inside the lock, before any details can exist; the null started
        // activity shows that neither opened a screen.
        synchronized (service) { // the service answers no request meanwhile
            d = follow(main, OfficeBuildDetailsActivity.class);
            click(d, R.id.officebuilddetails_footer_submit);
            click(d, R.id.officebuilddetails_supporting_iv);
        }
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the building at this position of the find-office list and waits for its details. */
    private static OfficeBuildDetailsActivity openBuilding(MainActivity main, int position, String name) {
        ListView list = main.findViewById(R.id.findoffice_lv);
        // Waiting until the adapter has more rows than position keeps the tap in range.
        waitFor("the buildings", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // getChildAt counts only the visible rows, which matches position while the row is on
        // screen at the top of the list.
        list.performItemClick(list.getChildAt(position), position, 0);
        OfficeBuildDetailsActivity d = follow(main, OfficeBuildDetailsActivity.class);
        waitFor(name, () -> text(d, R.id.officebuilddetails_title_tv).equals(name));
        return d;
    }

    /** Taps the first recommended building and waits until the screen shows the given one. */
    private static void reload(OfficeBuildDetailsActivity d, String name) {
        GridView recommended = d.findViewById(R.id.officebuilddetails_recommend_gv);
        // Checking the first recommended name before tapping makes reload fail at once if the
        // recommendation order differs.
        assertEquals(name, texts(recommended.getChildAt(0)).get(0));
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        waitFor(name, () -> text(d, R.id.officebuilddetails_title_tv).equals(name));
    }

    private static HousesDetailsActivity openHouse(OfficeBuildDetailsActivity d, int position) {
        GridView houses = d.findViewById(R.id.officebuilddetails_house_gv);
        houses.performItemClick(houses.getChildAt(position), position, 0);
        HousesDetailsActivity h = follow(d, HousesDetailsActivity.class);
        // A non-empty house name is the sign that the house details have arrived.
        waitFor("the house", () -> !text(h, R.id.housesdetails_housename_tv).isEmpty());
        return h;
    }

    private static int icon(HousesDetailsActivity h) {
        ImageView favorite = h.findViewById(R.id.housesdetails_favorites_iv);
        assertNotNull(favorite.getDrawable());
        // The shadow records the resource id the drawable was created from. The non-null check
        // comes first so that a missing image fails with a plain assertion.
        return shadowOf(favorite.getDrawable()).getCreatedFromResId();
    }

}
