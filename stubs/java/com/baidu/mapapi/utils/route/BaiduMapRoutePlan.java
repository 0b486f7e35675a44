// Stand-in for the Baidu map SDK's BaiduMapRoutePlan: opens a route in the installed map app
// (package com.baidu.BaiduMap) through an ACTION_VIEW intent with its URI scheme.
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.IllegalNaviArgumentException;
import com.baidu.mapapi.utils.OpenClientUtil;

public class BaiduMapRoutePlan {

    /**
     * Opens driving directions from the start to the end point in the map app. Throws
     * IllegalNaviArgumentException when a point is missing, and BaiduMapAppNotSupportNaviException
     * when the map app is not installed.
     */
    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        if (option == null || option.startPoint == null || option.endPoint == null) {
            throw new IllegalNaviArgumentException("start point or end point can not be null");
        }
        if (OpenClientUtil.getBaiduMapVersion(context) <= 0) {
            throw new BaiduMapAppNotSupportNaviException("the map app is not installed");
        }
        String uri = "baidumap://map/direction?origin=" + latLng(option.startPoint)
                + "&destination=" + latLng(option.endPoint) + "&mode=driving";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(OpenClientUtil.MAP_APP_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static String latLng(LatLng point) {
        return point.latitude + "," + point.longitude;
    }
}
