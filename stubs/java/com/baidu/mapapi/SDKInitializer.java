// Stand-in for the Baidu map SDK's SDKInitializer: the real one loads the native map engine and
// checks the API key; here there is no engine, so it only keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    static Context getContext() {
        return context;
    }
}
