/*
 * Converts between pixels and density-independent pixels using the display's density factor.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.utils;

import android.content.Context;

/**
 * 单位转换
 */
public class DensityUtil {

    /**
     * px 转 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 45 px at density
        // 2.0 gives 22.5 + 0.5 = 23.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
