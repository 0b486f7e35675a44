/*
 * Drives the app from its start screen to the first building's details, then into that building's
 * picture screen and its map screen, and checks what each one shows. openFirstBuilding waits for
 * the find-office list and then for the details title. openMap goes on from there by tapping the
 * supporting image. markers reads the points from the MapView's first child layer, and panorama
 * finds the image view whose content description is "panorama". Two tests loop over the TABS
 * table, which ties each nearby-place category to its ids. One test swaps the places source
 * through a system property, which it clears in a finally block.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.OfficeBuildDetailsActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.OfficeBuildDetailsMapActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.OfficeBuildPicActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A building's pictures and panoramas, and its map with the places nearby. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuildingPicturesMapTest extends AppTestBase {

    /** 申江国际大厦, the first recommended building in 上海. */
    private static final String OFFICE = "31.230879,121.475239";
    /**
     * Each row is one category: column 0 is the tab's clickable layout, column 1 its label and
     * column 2 its underline. The tests index the rows by that column order, so a new category
     * needs all three ids in that order.
     */
    private static final int[][] TABS = {
            {R.id.officebuilddetailsmap_metro_rel, R.id.officebuilddetailsmap_metro_tv, R.id.officebuilddetailsmap_metro_line},
            {R.id.officebuilddetailsmap_transit_rel, R.id.officebuilddetailsmap_transit_tv, R.id.officebuilddetailsmap_transit_line},
            {R.id.officebuilddetailsmap_school_rel, R.id.officebuilddetailsmap_school_tv, R.id.officebuilddetailsmap_school_line},
            {R.id.officebuilddetailsmap_hospital_rel, R.id.officebuilddetailsmap_hospital_tv, R.id.officebuilddetailsmap_hospital_line},
            {R.id.officebuilddetailsmap_restaurant_rel, R.id.officebuilddetailsmap_restaurant_tv, R.id.officebuilddetailsmap_restaurant_line},
            {R.id.officebuilddetailsmap_bank_rel, R.id.officebuilddetailsmap_bank_tv, R.id.officebuilddetailsmap_bank_line},
            {R.id.officebuilddetailsmap_shopping_rel, R.id.officebuilddetailsmap_shopping_tv, R.id.officebuilddetailsmap_shopping_line}};

    /** From the app's start: the first building of the list, then its picture or its map image. */
    private static OfficeBuildDetailsActivity openFirstBuilding() {
        MainActivity main = startApp();
        ListView list = main.findViewById(R.id.findoffice_lv);
        // The list fills asynchronously, so the tap waits until there is at least one row;
        // position 0 is then always in range.
        waitFor("buildings", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        OfficeBuildDetailsActivity details = follow(main, OfficeBuildDetailsActivity.class);
        // A non-empty title is the sign that the details have arrived, and the taps made after
        // this depend on that data.
        waitFor("details", () -> ((TextView) details.findViewById(R.id.officebuilddetails_title_tv)).getText().length() > 0);
        return details;
    }

    private static OfficeBuildDetailsMapActivity openMap() {
        OfficeBuildDetailsActivity details = openFirstBuilding();
        // The supporting image opens the map screen, and follow hands back the map activity that
        // was started.
        click(details, R.id.officebuilddetails_supporting_iv);
        return follow(details, OfficeBuildDetailsMapActivity.class);
    }

    /** The markers' points on the map, "lat,lng", in the order they were added. */
    private static List<String> markers(OfficeBuildDetailsMapActivity map) {
        // The MapView's first child is a layer whose children each carry their Marker as a tag; a
        // child without a Marker tag would fail the cast.
        ViewGroup layer = (ViewGroup) ((MapView) map.findViewById(R.id.officebuilddetailsmap_bmapView)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            Marker marker = (Marker) layer.getChildAt(i).getTag();
            // The point is built from Java's double-to-string on each coordinate, so OFFICE must
            // be written in exactly that form: 31.230879 stays "31.230879".
            out.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        return out;
    }

    private static Bitmap panorama(OfficeBuildPicActivity pic) {
        ArrayList<View> found = new ArrayList<>();
        // The panorama view is found by its content description rather than by its id;
        // found.get(0) throws if no such view is in the window.
        pic.getWindow().getDecorView().findViewsWithText(found, "panorama", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) found.get(0)).getDrawable();
        // Returns null while nothing is drawn yet, and the waits below poll for that.
        return shown == null ? null : shown.getBitmap();
    }

    @Test
    public void photosWithTheirCounterThenPanoramasSwitchedFromTheGrid() {
        OfficeBuildDetailsActivity details = openFirstBuilding();
        click(details, R.id.officebuilddetails_top_iv);
        OfficeBuildPicActivity pic = follow(details, OfficeBuildPicActivity.class);
        Gallery gallery = pic.findViewById(R.id.officebuildpic_pic_gy);
        // The first building has exactly five photos, and the gallery must reach that count before
        // the screen text is checked.
        waitFor("photos", () -> gallery.getCount() == 5);
        View screen = pic.findViewById(R.id.officebuildpic_bg_rel);
        // These are all the screen's texts in order: the tabs "照片5" and "全景", then the counter "1
        // / 5" spread over three views.
        assertEquals(List.of("照片5", "全景", "1", "/", "5"), texts(screen));
        gallery.setSelection(2);
        // Idling the main looper lets the selection callback run; the counter is one-based, so
        // index 2 shows "3".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) pic.findViewById(R.id.officebuildpic_footer_currpic)).getText().toString());

        click(pic, R.id.officebuildpic_title_panorama);
        waitFor("the first panorama", () -> panorama(pic) != null);
        Bitmap first = panorama(pic);
        assertEquals(128, first.getWidth()); // the panorama image, twice as wide as high
        GridView grid = pic.findViewById(R.id.officebuildpic_footer_gv);
        // In panorama mode the footer counter gives way to the grid of panorama names.
        assertEquals(List.of("照片5", "全景", "大堂", "标准层", "会议室"), texts(screen));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The wait compares references, so it ends as soon as a new Bitmap object is shown.
        waitFor("the second panorama", () -> panorama(pic) != first);
        Bitmap second = panorama(pic);
        // Different corner pixels show that a different image was loaded, not just a new copy of
        // the same one.
        assertNotEquals(first.getPixel(0, 0), second.getPixel(0, 0));
        int selected = pic.getResources().getColor(R.color.top_color);
        // The selected cell's label takes top_color, and the cell before it loses that color.
        assertEquals(selected, ((TextView) grid.getChildAt(1).findViewById(R.id.item_officebuildpic_tv)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) grid.getChildAt(0).findViewById(R.id.item_officebuildpic_tv)).getCurrentTextColor());
        grid.performItemClick(grid.getChildAt(1), 1, 1); // the one shown: nothing to load
        // isShowing is called directly, so some dialog must have been shown earlier; tapping the
        // panorama already shown must leave it closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // photos (black over the panorama), then the panorama again: shown at once, no new download
        click(pic, R.id.officebuildpic_title_pic);
        // The photo tab paints the screen opaque black over the panorama.
        assertEquals(0xFF000000, ((ColorDrawable) screen.getBackground()).getColor());
        click(pic, R.id.officebuildpic_title_panorama);
        // Back on the panorama tab the background is 0, fully transparent, so the panorama shows
        // through.
        assertEquals(0, ((ColorDrawable) screen.getBackground()).getColor());
        // assertSame requires the very Bitmap loaded before, which proves it came from the cache.
        assertSame(second, panorama(pic));
        Dialog loading = ShadowDialog.getLatestDialog();
        // Either no dialog was ever created or none is showing; either way no load was started.
        assertFalse(loading != null && loading.isShowing());
    }

    @Test
    public void buildingMarkerNearbyPlacesLocateAndDrivingDirections() {
        OfficeBuildDetailsMapActivity map = openMap();
        // On arrival the only marker is the building itself.
        assertEquals(List.of(OFFICE), markers(map));
        for (int[] tab : TABS) {
            click(map, tab[0]);
            // Every category must yield at least one marker.
            assertFalse(markers(map).isEmpty());
        }
        click(map, R.id.officebuilddetailsmap_metro_rel);
        assertEquals(3, markers(map).size()); // 徐家汇地铁站 is farther than 2 km
        ((ViewGroup) ((MapView) map.findViewById(R.id.officebuilddetailsmap_bmapView)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("人民广场地铁站", ShadowToast.getTextOfLatestToast());

        click(map, R.id.officebuilddetailsmap_location_iv);
        // Locate clears the place markers and leaves only the building.
        assertEquals(List.of(OFFICE), markers(map));
        MapStatus status = ((MapView) map.findViewById(R.id.officebuilddetailsmap_bmapView)).getMap().getMapStatus();
        assertEquals(OFFICE, status.target.latitude + "," + status.target.longitude);
        // A delta of 0 requires the zoom to be exactly 16.
        assertEquals(16f, status.zoom, 0);

        PackageInfo mapApp = new PackageInfo();
        mapApp.packageName = "com.baidu.BaiduMap";
        mapApp.versionName = "10.0.0";
        // Registering a package with the map app's package name under the shadow package manager
        // makes the app see the map app as installed.
        shadowOf(map.getPackageManager()).installPackage(mapApp);
        click(map, R.id.officebuilddetailsmap_footer_iv);
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        // The data string doubles as the failure message; the origin must be exactly
        // 31.2304,121.4737 and the destination OFFICE, in driving mode.
        assertTrue(route.getDataString(), route.getDataString().contains("origin=31.2304,121.4737&destination=" + OFFICE + "&mode=driving"));
    }

    @Test
    public void eachCategoryTabAloneIsHighlightedAndLocateClearsTheHighlight() {
        OfficeBuildDetailsMapActivity map = openMap();
        int on = map.getResources().getColor(R.color.top_color);
        for (int[] tapped : TABS) {
            click(map, tapped[0]);
            for (int[] tab : TABS) {
                // Reference equality works here because the rows are the same array objects taken
                // from TABS.
                boolean lit = tab == tapped;
                // After each tap exactly one underline is visible and exactly one label is
                // colored: the tapped tab's.
                assertEquals(lit, map.findViewById(tab[2]).getVisibility() == View.VISIBLE);
                assertEquals(lit, ((TextView) map.findViewById(tab[1])).getCurrentTextColor() == on);
            }
        }
        click(map, R.id.officebuilddetailsmap_location_iv);
        for (int[] tab : TABS) {
            // Locate hides every underline with GONE, not INVISIBLE, and leaves no label in
            // top_color.
            assertEquals(View.GONE, map.findViewById(tab[2]).getVisibility());
            assertNotEquals(on, ((TextView) map.findViewById(tab[1])).getCurrentTextColor());
        }
    }

    @Test
    public void nothingWithin2kmSaysNotFoundAndWithoutTheMapAppTheInstallIsOffered() throws Exception {
        OfficeBuildDetailsMapActivity map = openMap();
        // The file holds one school at latitude 31.26, about 0.029° or roughly 3.2 km north of the
        // building, which is beyond the 2 km radius.
        File places = File.createTempFile("places", ".json");
        Files.write(places.toPath(), ("[{\"uid\": \"far-school\", \"name\": \"郊外学校\", \"lat\": 31.26, "
                + "\"lng\": 121.475239, \"tags\": [\"学校\"]}]").getBytes(StandardCharsets.UTF_8));
        // The property points the places source at this file only while the school tab is clicked;
        // finally clears it and deletes the file even if the click throws. The search must
        // therefore finish inside the click.
        System.setProperty("places.file", places.getPath());
        try {
            click(map, R.id.officebuilddetailsmap_school_rel);
        } finally {
            System.clearProperty("places.file");
            places.delete();
        }
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        // Not even the building's marker remains after an empty search.
        assertEquals(List.of(), markers(map));

        click(map, R.id.officebuilddetailsmap_footer_iv);
        // With no map app installed, the route tap starts no activity and shows an AlertDialog
        // instead.
        assertNull(shadowOf(map).getNextStartedActivity());
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(install.isShowing());
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler start the web page, which opens on the map
        // website's host.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("map.baidu.com", page.getData().getHost());
    }
}
