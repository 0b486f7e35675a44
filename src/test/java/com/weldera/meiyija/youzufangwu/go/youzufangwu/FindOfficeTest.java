/*
 * Drives the find-office tab of MainActivity under Robolectric and checks the building names its
 * list shows against fixed expected lists. Each test starts the app and then acts through small
 * helpers. head clicks a control in the tab's header and idles the main looper. pick and tap find
 * a popup row by its joined texts and perform an item click. shows waits for the loading dialog to
 * close and then compares the list with the expected names. The tests read the ACCOUNT shared
 * preferences, the latest toast, the latest popup window and the map view's marker children, and a
 * header pop must be open before pick reads it.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.CityActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The find-office tab: the city from the location, choosing a city, the recommended
 * buildings, the search by name and the filters; expected lists follow stubs/service/rental-data.json.
 */
public class FindOfficeTest extends AppTestBase {

    /** Shanghai's recommended buildings in the service's order. */
    private static final List<String> RECOMMENDED = List.of("申江国际大厦", "浦江中心", "汇金广场", "东方商务楼",
            "静安嘉里中心", "世纪商贸大厦", "南京路科技楼", "新华联合大厦", "国贸中心", "金陵大厦", "宝庆写字楼",
            "福州路商务中心", "滨江创意园", "华山大楼", "长江企业中心", "海鸥大厦", "凯旋大厦", "西藏中路广场", "人民大厦",
            "黄河商务楼", "云南南路大厦", "淮海中心", "延安东路大厦");
    /**
     * Buildings expected once the city is Beijing; six names, fewer than one page of ten.
     */
    private static final List<String> BEIJING = List.of("长安大厦", "王府商务中心", "东单国际楼", "西单科技大厦", "京华广场",
            "崇文门写字楼");
    /**
     * Text of the toast that appears when a scroll to the bottom asks for a page past the last
     * one; tests wait for it as the sign that paging has ended.
     */
    private static final String NO_MORE = "没有更多的数据";

    @Test
    public void locatedCityIsLookedUpStoredAndItsBuildingsShown() {
        // Read when the app starts, so it must be set before startApp; tests that don't set it see
        // Shanghai's buildings.
        System.setProperty("location.city", "北京");
        MainActivity main = startApp();
        shows(main, BEIJING);
        SharedPreferences account = main.getSharedPreferences(Constant.ACCOUNT, 0);
        assertEquals("北京", account.getString(Constant.ACCOUNT_CITY, ""));
        // "2" is Beijing's id from the service's lookup; the city-choosing test reads the same key
        // to confirm its choice.
        assertEquals("2", account.getString(Constant.ACCOUNT_CITYID, ""));
        // cityShown reads the city text inside the given header, so each tab's header can be
        // checked on its own.
        assertEquals("北京", cityShown(main, R.id.findoffice_title_lin));
    }

    @Test
    public void choosingACityStoresItAndReloadsBothTabs() {
        MainActivity main = startApp();
        shows(main, RECOMMENDED.subList(0, 10));
        // The map tab is opened first so that its reload after the city change can be checked; its
        // two markers are Shanghai's two districts.
        click(main, R.id.main_maphouse_rel);
        waitFor("Shanghai's districts on the map", () -> markerLatitudes(main).size() == 2);
        click(main, R.id.main_findoffice_rel);
        // head looks inside findoffice_title_lin, so this opens CityActivity from the find-office
        // header rather than the map header.
        head(main, R.id.findhousehead_city_lin);
        CityActivity cities = follow(main, CityActivity.class);
        ListView list = cities.findViewById(R.id.city_lv);
        waitFor("the cities", () -> list.getCount() > 0);
        // The cities in the service's order, which MapHouseTest relies on when it picks row 1.
        assertEquals(List.of("上海", "北京"), rows(list));
        tap(list, "北京");
        // Tapping a city finishes CityActivity, and the new city id is already stored when it
        // returns.
        assertTrue(cities.isFinishing());
        assertEquals("2", main.getSharedPreferences(Constant.ACCOUNT, 0).getString(Constant.ACCOUNT_CITYID, ""));

        // Back in MainActivity both tabs reload: the list and each header show Beijing.
        backTo(main);
        shows(main, BEIJING);
        assertEquals("北京", cityShown(main, R.id.findoffice_title_lin));
        assertEquals("北京", cityShown(main, R.id.maphouse_title_lin));
        // Beijing's two district latitudes, compared in the order of the marker views.
        waitFor("Beijing's districts on the map", () -> markerLatitudes(main).equals(List.of(39.908, 39.9055)));
    }

    @Test
    public void recommendedBuildingsComeTenAPageUntilThereAreNoMore() {
        MainActivity main = startApp();
        // The first page is ten names, and each scroll to the bottom appends the next page: 10,
        // then 20, then all 23.
        shows(main, RECOMMENDED.subList(0, 10));
        scrollToBottom(main);
        shows(main, RECOMMENDED.subList(0, 20));
        scrollToBottom(main);
        shows(main, RECOMMENDED);
        // A fourth scroll finds nothing past the 23 names, so the toast appears and the list stays
        // as it was.
        scrollToBottom(main);
        waitFor("no more data", () -> NO_MORE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RECOMMENDED, names(main));
    }

    @Test
    public void searchByNameIsPagedTheSameWay() {
        MainActivity main = startApp();
        shows(main, RECOMMENDED.subList(0, 10));
        // The map header has a search box with the same id, so the lookup is scoped to the
        // find-office header.
        EditText box = main.findViewById(R.id.findoffice_title_lin).findViewById(R.id.findhousehead_search_et);
        box.requestFocus();
        shadowOf(main).setCurrentFocus(box); // Robolectric reports the focus only when told
        // One character that matches exactly ten names, so the whole result is one page and the
        // next scroll ends paging at once.
        box.setText("大");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The recommended names that contain 大, in the same order.
        List<String> found = List.of("申江国际大厦", "世纪商贸大厦", "新华联合大厦", "金陵大厦", "华山大楼", "海鸥大厦",
                "凯旋大厦", "人民大厦", "云南南路大厦", "延安东路大厦");
        shows(main, found);
        scrollToBottom(main);
        waitFor("no more data", () -> NO_MORE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(found, names(main));

        box.setText("大厦&"); // no name holds it
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty result replaces the previous ten instead of appending to them.
        shows(main, List.of());
    }

    @Test
    public void eachFilterRequeriesWithAllTheChoicesTogether() {
        MainActivity main = startApp();
        shows(main, RECOMMENDED.subList(0, 10));
        // The region pop opens with the districts on the left and the first district's circles on
        // the right; settle waits for the circles' request.
        head(main, R.id.findhousehead_region_rel);
        settle();
        assertEquals(List.of("黄浦区", "静安区"), rows(popList(R.id.pop_address_left_lv)));
        assertEquals(List.of("人民广场", "南京东路", "大世界"), rows(popList(R.id.pop_address_right_lv)));
        // Choosing a district reloads only the right-hand list.
        pick(R.id.pop_address_left_lv, "静安区");
        settle();
        assertEquals(List.of("南京西路", "成都北路"), rows(popList(R.id.pop_address_right_lv)));
        // Picking a circle requeries the list with both district and circle.
        pick(R.id.pop_address_right_lv, "南京西路");
        shows(main, List.of("东方商务楼", "国贸中心", "华山大楼", "人民大厦", "永新广场"));

        // Area and then price narrow the same list from 5 to 3 to 2, so each pick keeps the
        // choices made before it.
        head(main, R.id.findhousehead_area_rel);
        // The area and price pops share pop_areaprice_lv; the header control clicked first decides
        // which rows it holds.
        pick(R.id.pop_areaprice_lv, "100-150㎡");
        shows(main, List.of("东方商务楼", "华山大楼", "人民大厦"));
        head(main, R.id.findhousehead_price_rel);
        pick(R.id.pop_areaprice_lv, "150-200元/㎡/月");
        shows(main, List.of("华山大楼", "人民大厦"));

        // Picking a kind on the left fills the right list with its options, starting with 不限.
        head(main, R.id.findhousehead_other_rel);
        pick(R.id.pop_other_left_lv, "装修");
        assertEquals(List.of("不限", "豪装", "精装", "简装", "毛坯"), rows(popList(R.id.pop_other_right_lv)));
        pick(R.id.pop_other_right_lv, "精装");
        shows(main, List.of("华山大楼"));

        head(main, R.id.findhousehead_other_rel);
        pick(R.id.pop_other_left_lv, "交通");
        settle();
        assertEquals(List.of("1号线", "2号线", "8号线"), rows(popList(R.id.pop_other_right_lv)));
        assertEquals(List.of("人民广场", "黄陂南路", "新闸路"), rows(popList(R.id.pop_other_middle_lv)));
        pick(R.id.pop_other_right_lv, "2号线");
        assertEquals(List.of("人民广场", "南京东路", "南京西路"), rows(popList(R.id.pop_other_middle_lv)));
        pick(R.id.pop_other_middle_lv, "南京西路");
        // Circle, area, price, decoration and station together match no building.
        shows(main, List.of());
    }

    // ------------------------------------------------------------------------------ rules

    /** The first row is no limit ("-1"), a middle row its range, the last row open-ended ("300-"). */
    @Test
    public void areaAndPriceRowsAreSentAsRanges() {
        MainActivity main = startApp();
        shows(main, RECOMMENDED.subList(0, 10));
        // choose opens the header's pop and picks a row by its text; the last area row keeps the
        // buildings of 300 ㎡ and more.
        choose(main, R.id.findhousehead_area_rel, "300㎡以上");
        shows(main, List.of("申江国际大厦", "汇金广场", "静安嘉里中心", "世纪商贸大厦", "国贸中心", "福州路商务中心",
                "西藏中路广场", "云南南路大厦", "永新广场"));
        choose(main, R.id.findhousehead_price_rel, "100-150元/㎡/月");
        shows(main, List.of("静安嘉里中心", "西藏中路广场"));
        // Setting area back to 不限 keeps the price filter, so the first page is ten of the
        // price-only matches.
        choose(main, R.id.findhousehead_area_rel, "不限");
        shows(main, List.of("申江国际大厦", "浦江中心", "汇金广场", "东方商务楼", "静安嘉里中心", "金陵大厦", "宝庆写字楼",
                "福州路商务中心", "滨江创意园", "凯旋大厦"));
        choose(main, R.id.findhousehead_price_rel, "300元/㎡/月以上");
        shows(main, List.of("申江国际大厦", "静安嘉里中心", "南京路科技楼", "国贸中心", "福州路商务中心", "华山大楼",
                "海鸥大厦", "西藏中路广场", "人民大厦"));
        // With both filters at 不限 the query is unfiltered again and the recommended first page
        // returns.
        choose(main, R.id.findhousehead_price_rel, "不限");
        shows(main, RECOMMENDED.subList(0, 10));
    }

    /** A filtered list pages on with its own query, appending; a new query pages again after an end. */
    @Test
    public void pagingContinuesTheQueryThatFilledTheList() {
        MainActivity main = startApp();
        shows(main, RECOMMENDED.subList(0, 10));
        List<String> area100 = List.of("申江国际大厦", "浦江中心", "东方商务楼", "静安嘉里中心", "南京路科技楼", "新华联合大厦",
                "金陵大厦", "宝庆写字楼", "华山大楼", "凯旋大厦", "人民大厦", "黄河商务楼", "延安东路大厦");
        choose(main, R.id.findhousehead_area_rel, "100-150㎡");
        // The area filter has 13 matches: a first page of ten, then a scroll appends the remaining
        // three.
        shows(main, area100.subList(0, 10));
        scrollToBottom(main);
        shows(main, area100);
        scrollToBottom(main);
        // Paging has ended for this query.
        waitFor("no more data", () -> NO_MORE.equals(ShadowToast.getTextOfLatestToast()));

        List<String> area200 = List.of("申江国际大厦", "汇金广场", "静安嘉里中心", "世纪商贸大厦", "国贸中心", "宝庆写字楼",
                "福州路商务中心", "华山大楼", "长江企业中心", "凯旋大厦", "西藏中路广场", "云南南路大厦", "永新广场");
        // A new filter starts again from its first page even though the last query reached its
        // end.
        choose(main, R.id.findhousehead_area_rel, "200-300㎡");
        shows(main, area200.subList(0, 10));
        scrollToBottom(main);
        shows(main, area200);
    }

    @Test
    public void aLocatedCityTheServiceLacksShowsItsMessage() {
        System.setProperty("location.city", "广州");
        MainActivity main = startApp();
        // The toast carries the service's message with the located city's name.
        waitFor("the service's answer", () -> "暂未开通该城市: 广州".equals(ShadowToast.getTextOfLatestToast()));
        // No city is stored and the list stays empty.
        assertEquals("", main.getSharedPreferences(Constant.ACCOUNT, 0).getString(Constant.ACCOUNT_CITY, ""));
        assertEquals(List.of(), names(main));
        // with no city the districts can't be had: the loading dialog closes on both tabs
        head(main, R.id.findhousehead_region_rel);
        // shows catches an AssertionError from waitFor, so waitFor fails when its condition never
        // holds; each settle here therefore checks that the dialog closed.
        settle();
        click(main, R.id.main_maphouse_rel);
        settle(); // the map tab's own city answer
        main.findViewById(R.id.maphouse_title_lin).findViewById(R.id.findhousehead_region_rel).performClick();
        settle();
    }

    // ------------------------------------------------------------------------------ helpers

    /** The building names the tab's list shows. */
    private static List<String> names(MainActivity main) {
        // Each row is built from the adapter rather than read from child views, so rows outside
        // the visible part of the scroll view count too.
        ListView list = main.findViewById(R.id.findoffice_lv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.item_findofficelistview_name)).getText().toString());
        }
        return out;
    }

    /** Waits until no request keeps the loading dialog up and the list shows these buildings. */
    private static void shows(MainActivity main, List<String> expected) {
        // Settling first keeps a list from before an in-flight request from passing early.
        settle();
        try {
            waitFor("the list " + expected, () -> names(main).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, names(main));
        }
    }

    private static void settle() {
        waitFor("the loading dialog to close", () -> {
            // Only the latest dialog is checked, and no dialog at all counts as settled.
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading == null || !loading.isShowing();
        });
    }

    private static String cityShown(MainActivity main, int headId) {
        return ((TextView) main.findViewById(headId).findViewById(R.id.findhousehead_city_tv)).getText().toString();
    }

    private static void head(MainActivity main, int id) {
        main.findViewById(R.id.findoffice_title_lin).findViewById(id).performClick();
        // Idling runs the posted work, so the pop is showing before popList reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(MainActivity main, int headId, String row) {
        head(main, headId);
        pick(R.id.pop_areaprice_lv, row);
    }

    private static ListView popList(int id) {
        // The application's latest popup window; the isShowing check catches a pick made after the
        // pop has closed.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the pop is not showing", pop.isShowing());
        return pop.getContentView().findViewById(id);
    }

    private static void pick(int listId, String row) {
        tap(popList(listId), row);
    }

    /** Each row's texts joined. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // texts runs over a fresh row view and its parts are joined with no separator, so a
            // row made of several text views matches one string.
            out.add(String.join("", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private static void tap(ListView list, String row) {
        // indexOf takes the first matching row, and a missing row fails with the whole list in the
        // message.
        int i = rows(list).indexOf(row);
        assertTrue(row + " not in " + rows(list), i >= 0);
        // The row's index serves as both the position and the id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the tab to its top and then to its bottom, as a finger would. */
    private static void scrollToBottom(MainActivity main) {
        ScrollView scroll = main.findViewById(R.id.findoffice_sv);
        // Idling, then jumping to the top and to the child's full height, makes a scroll that ends
        // at the bottom, which is when the tab loads its next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Double> markerLatitudes(MainActivity main) {
        // The marker views are the children of the map view's first child, each tagged with its
        // Marker.
        ViewGroup markers = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bmapView)).getChildAt(0);
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < markers.getChildCount(); i++) {
            out.add(((Marker) markers.getChildAt(i).getTag()).getPosition().latitude);
        }
        return out;
    }
}
