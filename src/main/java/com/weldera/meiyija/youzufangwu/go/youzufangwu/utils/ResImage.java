package com.weldera.meiyija.youzufangwu.go.youzufangwu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 资源图片
 */
public class ResImage {

    /**
     * Decodes an image resource (drawable or mipmap) into a Bitmap.
     */
    public static Bitmap res2bitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
