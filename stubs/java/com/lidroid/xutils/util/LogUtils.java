// Stand-in for the xUtils 2 class LogUtils, written for this project.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Logs under the simple name of the calling class.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void e(String content) {
        Log.e(callerTag(), String.valueOf(content));
    }

    private static String callerTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String name = caller.getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
