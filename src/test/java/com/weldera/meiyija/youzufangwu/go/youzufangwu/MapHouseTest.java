/*
 * Drives the map tab of MainActivity, where districts, circles and buildings appear as marker
 * views under the map view, each tagged with its Marker. Expected markers come from places, which
 * looks up the positions of named places in stubs/service/rental-data.json. Positions are compared
 * as "lat,lng" strings in TreeSets, so the order of the markers doesn't matter. tap and
 * tapBuilding click the marker found at a place's position, then wait for the next level's markers
 * or for the building's HousesListPop. openMap first waits until the first tab has stored a city
 * id and only then switches tabs.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.AppointmentActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.CityActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.HousesDetailsActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.OfficeBuildDetailsActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.HousesListPop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** The map house tab, on the map stand-in: its markers are views tapped as a user would. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapHouseTest extends AppTestBase {

    @Test
    public void districtCircleAndBuildingTapsOpenTheBuildingsHousesToCollectBookAndOpen() {
        // logIn uses this number, and the service's collected houses are read back under the same
        // number.
        String mobile = "13800150001";
        MainActivity main = startApp();
        located(main);
        logIn(main, mobile);
        openMap(main, "黄浦区", "静安区");
        // In native graphics mode the marker icons are real drawings, so sameAs can tell the two
        // bubbles apart.
        List<Bitmap> bubbles = new ArrayList<>();
        markers(main).forEach(v -> bubbles.add(((Marker) v.getTag()).getIcon().getBitmap()));
        assertTrue("each bubble draws its own name and count", bubbles.get(0).getWidth() > 0 && !bubbles.get(0).sameAs(bubbles.get(1)));

        tap(main, "黄浦区", "人民广场", "南京东路", "大世界");
        // the circle's buildings at zoom 16, then the search of the visible area around the first
        tap(main, "人民广场", "申江国际大厦", "世纪商贸大厦", "海鸥大厦", "云南南路大厦");
        PopupWindow pop = tapBuilding(main, "申江国际大厦");
        // The pop names the building's district and circle joined by a dash.
        assertTrue(texts(pop.getContentView()).contains("黄浦区-人民广场"));
        ListView houses = pop.getContentView().findViewById(R.id.pop_houseslist_lv);
        assertEquals(10, houses.getAdapter().getCount());

        // rowView reads a visible child, so it works only for rows shown on screen.
        rowView(houses, 0, R.id.houseslistlistview_item_right_iv).performClick();
        waitFor("collect", () -> "房源收藏成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The service's own record proves that the collect reached it; row 0 is house 10001.
        assertEquals(List.of(10001L), service.collectedHouses(mobile));
        rowView(houses, 0, R.id.houseslistlistview_item_right_iv).performClick();
        waitFor("uncollect", () -> "取消收藏成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of(), service.collectedHouses(mobile));

        // Row 2's booking button starts AppointmentActivity with house 10003 of building 101.
        rowView(houses, 2, R.id.houseslistlistview_item_right_tv).performClick();
        Intent booking = started(main, AppointmentActivity.class);
        assertEquals("10003", booking.getStringExtra("houseId"));
        assertEquals("101", booking.getStringExtra("estateId"));
        // An item click on row 1 opens that house's details.
        houses.performItemClick(houses.getChildAt(1), 1, 1);
        assertEquals("10002", started(main, HousesDetailsActivity.class).getStringExtra("houseId"));
        pop.getContentView().findViewById(R.id.pop_houseslist_left_lin).performClick();
        assertEquals("101", started(main, OfficeBuildDetailsActivity.class).getStringExtra("estateId"));

        // The all button closes the pop and leaves the same four building markers.
        pop.getContentView().findViewById(R.id.pop_houseslist_all).performClick();
        assertFalse(pop.isShowing());
        assertEquals(places("申江国际大厦", "世纪商贸大厦", "海鸥大厦", "云南南路大厦"), shown(main));

        // a drag at zoom 16 shows the buildings of the area it reaches, and the map stays there
        BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        LatLng dragged = new LatLng(31.2356, 121.4788);
        // Zoom 16 keeps the map at building level.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(dragged).zoom(16).build()));
        waitFor("the dragged-to buildings", () -> shown(main).equals(places("浦江中心", "南京路科技楼", "福州路商务中心", "凯旋大厦", "淮海中心")));
        // The centre stays where it was dragged instead of moving back to a marker.
        assertEquals(point(dragged.latitude, dragged.longitude), point(map.getMapStatus().target.latitude, map.getMapStatus().target.longitude));
    }

    /** The level of a tap: district, then circle, then building, where it stays; a new city starts again. */
    @Test
    public void aTapGoesOneLevelDownUntilTheBuildingsAndANewCityStartsAgainAtItsDistricts() {
        MainActivity main = startApp();
        openMap(main, "黄浦区", "静安区");
        tap(main, "静安区", "南京西路", "成都北路");
        tap(main, "南京西路", "东方商务楼", "国贸中心", "人民大厦", "永新广场");
        PopupWindow pop = tapBuilding(main, "国贸中心");
        ListView houses = pop.getContentView().findViewById(R.id.pop_houseslist_lv);
        rowView(houses, 0, R.id.houseslistlistview_item_right_iv).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        // While logged out, the collect button shows the login dialog instead of collecting.
        assertTrue("logged out, collecting asks to log in", login.isShowing() && login.findViewById(R.id.dialog_login_yes_tv) != null);
        login.dismiss();

        pop.getContentView().findViewById(R.id.pop_houseslist_all).performClick();
        // The tab stays at building level: four markers, and tapping another building opens its
        // pop instead of going down a level.
        assertEquals(4, markers(main).size());
        assertTrue(texts(tapBuilding(main, "人民大厦").getContentView()).contains("人民大厦"));
        pop.getContentView().findViewById(R.id.pop_houseslist_all).performClick();

        main.findViewById(R.id.maphouse_title_lin).findViewById(R.id.findhousehead_city_lin).performClick();
        CityActivity cities = follow(main, CityActivity.class);
        ListView list = cities.findViewById(R.id.city_lv);
        waitFor("cities", () -> list.getAdapter().getCount() == 2);
        // Row 1 is 北京, since the city list is 上海 then 北京.
        list.performItemClick(null, 1, 1);
        backTo(main);
        // The new city starts again at its districts.
        waitFor("北京's districts", () -> shown(main).equals(places("东城区", "西城区")));
        tap(main, "东城区", "王府井", "东单");
    }

    /** A filter searches the whole city again: the search box's name and the visible area are dropped. */
    @Test
    public void aFilterDropsTheSearchedNameAndTheVisibleArea() {
        MainActivity main = startApp();
        openMap(main, "黄浦区", "静安区");
        View head = main.findViewById(R.id.maphouse_title_lin);
        EditText box = head.findViewById(R.id.findhousehead_search_et);
        box.requestFocus();
        shadowOf(main).setCurrentFocus(box); // Robolectric keeps the activity's focus apart
        box.setText("大厦");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the city's nine, then at zoom 16 on the first the search of the visible area
        waitFor("the named buildings around the first", () -> shown(main).equals(places("申江国际大厦", "世纪商贸大厦", "海鸥大厦", "云南南路大厦")));

        // The area pop shares pop_areaprice_lv with the price pop.
        head.findViewById(R.id.findhousehead_area_rel).performClick();
        ListView areas = latestPop().getContentView().findViewById(R.id.pop_areaprice_lv);
        areas.performItemClick(null, 5, 5); // 300 ㎡ and more
        // 汇金广场 and 永新广场 lack 大厦 and lie outside the searched area, yet they appear, which shows
        // the name and the area were dropped.
        waitFor("the city's buildings with 300 ㎡, whatever their name or place", () -> shown(main).equals(places(
                "申江国际大厦", "汇金广场", "静安嘉里中心", "世纪商贸大厦", "国贸中心", "福州路商务中心", "西藏中路广场", "云南南路大厦", "永新广场")));

        head.findViewById(R.id.findhousehead_region_rel).performClick();
        View region = latestPop().getContentView();
        ListView districts = region.findViewById(R.id.pop_address_left_lv);
        ListView circles = region.findViewById(R.id.pop_address_right_lv);
        // The first district's three circles.
        waitFor("circles", () -> circles.getAdapter().getCount() == 3);
        // Row 1 is 静安区, which has two circles.
        districts.performItemClick(null, 1, 1);
        waitFor("静安区's circles", () -> circles.getAdapter().getCount() == 2);
        circles.performItemClick(null, 0, 0);
        // Circle and area combine: two of the 300 ㎡ buildings lie in 南京西路.
        waitFor("南京西路's buildings of 300 ㎡", () -> shown(main).equals(places("国贸中心", "永新广场")));
        assertTrue(texts(tapBuilding(main, "永新广场").getContentView()).contains("永新广场"));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject data;

    /** The points of these districts, circles or buildings in the service's data file. */
    static TreeSet<String> places(String... names) {
        // The file is parsed once and kept in the static field for every later call, read from a
        // path relative to the working directory.
        if (data == null) {
            try (FileReader r = new FileReader("stubs/service/rental-data.json")) {
                data = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        TreeSet<String> out = new TreeSet<>();
        // Duplicate positions collapse in the set, and a name that isn't found fails the test at
        // once.
        for (String name : names) {
            String found = find(data, name);
            assertNotNull("no place " + name, found);
            out.add(found);
        }
        return out;
    }

    private static String find(JsonElement e, String name) {
        // Searches depth first: the first object whose name matches and that has lat wins, so a
        // repeated name resolves to its first occurrence in array and key order.
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                String f = find(x, name);
                if (f != null) return f;
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("name") && o.get("name").getAsString().equals(name) && o.has("lat")) {
                return point(o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
            }
            for (String k : o.keySet()) {
                String f = find(o.get(k), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String point(double lat, double lng) {
        // Uses Java's default text for doubles, so 31.2356 and 121.4788 give "31.2356,121.4788";
        // both sides must come from equal doubles.
        return lat + "," + lng;
    }

    static List<View> markers(MainActivity main) {
        ViewGroup layer = (ViewGroup) ((MapView) main.findViewById(R.id.bmapView)).getChildAt(0);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) out.add(layer.getChildAt(i));
        return out;
    }

    static TreeSet<String> shown(MainActivity main) {
        TreeSet<String> out = new TreeSet<>();
        for (View v : markers(main)) {
            Marker m = (Marker) v.getTag();
            out.add(point(m.getPosition().latitude, m.getPosition().longitude));
        }
        return out;
    }

    /** The map tab, once the first tab has stored the located city, showing these districts. */
    static void openMap(MainActivity main, String... districts) {
        located(main);
        click(main, R.id.main_maphouse_rel);
        waitFor("districts", () -> shown(main).equals(places(districts)));
    }

    static void located(MainActivity main) {
        waitFor("the city", () -> !main.getSharedPreferences(Constant.ACCOUNT, 0).getString(Constant.ACCOUNT_CITYID, "").isEmpty());
    }

    /** Taps the marker of the named place and waits for the markers of the next level. */
    static void tap(MainActivity main, String place, String... next) {
        marker(main, place).performClick();
        waitFor(place + "'s markers", () -> shown(main).equals(places(next)));
    }

    static View marker(MainActivity main, String place) {
        // A single name gives a single point.
        String at = places(place).first();
        View found = null;
        for (View v : markers(main)) {
            Marker m = (Marker) v.getTag();
            // There is no break, so if two markers share the point the last one is returned.
            if (point(m.getPosition().latitude, m.getPosition().longitude).equals(at)) found = v;
        }
        assertNotNull("no marker of " + place, found);
        return found;
    }

    static PopupWindow tapBuilding(MainActivity main, String building) {
        marker(main, building).performClick();
        // The pop must be a HousesListPop that is showing and names the building, so an older pop
        // that is still the latest doesn't pass.
        waitFor(building + "'s houses", () -> latestPop() instanceof HousesListPop
                && latestPop().isShowing() && texts(latestPop().getContentView()).contains(building));
        return latestPop();
    }

    static PopupWindow latestPop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View rowView(ListView list, int row, int id) {
        // The child index is the row minus the first visible position; a row outside the visible
        // ones gives null and a NullPointerException.
        return list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(id);
    }

    static Intent started(MainActivity main, Class<?> type) {
        // getNextStartedActivity takes the intent off the queue, so successive calls check
        // successive starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
