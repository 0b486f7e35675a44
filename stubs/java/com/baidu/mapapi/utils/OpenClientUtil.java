// Stand-in for the Baidu map SDK's OpenClientUtil: asks the device about the map app
// (package com.baidu.BaiduMap) and opens the page that installs it.
package com.baidu.mapapi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class OpenClientUtil {

    public static final String MAP_APP_PACKAGE = "com.baidu.BaiduMap";
    static final String INSTALL_PAGE = "https://map.baidu.com/zt/client/index/";

    /**
     * The installed map app's version: the digits of its versionName ("9.7.0" gives 970), else its
     * versionCode, else 1; 0 when it is not installed.
     */
    public static int getBaiduMapVersion(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(MAP_APP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        if (info == null) {
            return 0;
        }
        String digits = info.versionName == null ? "" : info.versionName.replaceAll("[^0-9]", "");
        if (!digits.isEmpty()) {
            try {
                int version = Integer.parseInt(digits.length() > 9 ? digits.substring(0, 9) : digits);
                if (version > 0) {
                    return version;
                }
            } catch (NumberFormatException e) {
                // fall through to versionCode
            }
        }
        return info.versionCode > 0 ? info.versionCode : 1;
    }

    /** Opens the map app's install page (ACTION_VIEW). */
    public static void getLatestBaiduMapApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(INSTALL_PAGE));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
