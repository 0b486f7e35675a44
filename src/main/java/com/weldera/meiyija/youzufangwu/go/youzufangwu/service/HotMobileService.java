/*
 * Fetches the hotline phone number once per start. onStartCommand sends a GET tagged with type 1
 * through Xutils, and getIOAuthCallBack stores the "mobile" field of the JSON reply in private
 * shared preferences, then stops the service whether or not the request succeeded.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.JsonUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;

/**
 * 获取热线电话的services
 */
public class HotMobileService extends Service implements Xutils.IOAuthCallBack {


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is only ever driven by startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = URLConstant.HOTMOBILE;
        // Type 1 comes back in the callback to identify this reply, and null params add no query
        // parameters.
        Xutils.getJson(1, url, null, this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode, String result) {
        if (type == 1) {
            Log.e("str", "热线电话数据 = " + result);
            // A failed request or an empty body leaves any number stored earlier untouched.
            if (isSuccess && !TextUtil.isEmptyString(result)) {
                String mobile = JsonUtil.getJsonValueByKey(result, "mobile");
                SharedPreferences sp = getSharedPreferences(Constant.HOTTEL, MODE_PRIVATE);
                sp.edit().putString(Constant.HOT_MOBILE, TextUtil.modifyString(mobile)).commit();
            }
            // Stopping on both branches means each start makes exactly one request and the service
            // does not linger.
            Intent intent = new Intent(HotMobileService.this, HotMobileService.class);
            stopService(intent);
        }
    }
}
