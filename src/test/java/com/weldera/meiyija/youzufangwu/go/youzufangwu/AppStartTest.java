/*
 * Checks the app's first run. The launcher reaches the main screen, which lists ten recommended
 * buildings for the configured city, stores that city and the hotline, and switches among four
 * tabs. It also prints the first screen's visible texts and renders it into a PNG, which needs
 * Robolectric's native graphics mode. A second test checks that a recreated main screen shows only
 * the chosen tab's fragment.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, and the README's start command: prints the first screen's texts and saves
 * target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void startOpensMainWithTheLocatedCitysBuildingsAndFourTabs() throws Exception {
        MainActivity main = startApp();
        ListView list = main.findViewById(R.id.findoffice_lv);
        waitFor("recommended buildings", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Ten buildings for 上海, the city set in AppTestBase's system properties, which the app
        // also stores as the account city.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("上海", main.getSharedPreferences(Constant.ACCOUNT, Context.MODE_PRIVATE)
                .getString(Constant.ACCOUNT_CITY, ""));
        waitFor("hotline", () -> !main.getSharedPreferences(Constant.HOTTEL, 0)
                .getString(Constant.HOT_MOBILE, "").isEmpty());

        View window = main.getWindow().getDecorView();
        System.out.println("First screen: " + String.join(" | ", texts(window)));
        // The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality of 100
        // has no effect on the file.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Each tab click must show a view that belongs to that tab; the last click returns to the
        // buildings list.
        click(main, R.id.main_maphouse_rel);
        assertTrue(main.findViewById(R.id.maphouse_title_lin).isShown());
        click(main, R.id.main_entrust_rel);
        assertTrue(main.findViewById(R.id.entrust_findroom_iv).isShown());
        click(main, R.id.main_admin_rel);
        assertTrue(main.findViewById(R.id.admin_favorites_rel).isShown());
        click(main, R.id.main_findoffice_rel);
        assertTrue(list.isShown());
    }

    @Test
    public void aRecreatedMainScreenShowsOnlyTheTabThatIsChosen() {
        startApp();
        // recreate rebuilds main from its saved state. After choosing the map tab, only that tab's
        // fragment may be visible.
        MainActivity main = mainController.recreate().get();
        click(main, R.id.main_maphouse_rel);
        List<String> shown = new ArrayList<>();
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment.getClass().getSimpleName());
            }
        }
        assertEquals(List.of("MapHouseFragment"), shown);
    }
}
