// Stand-in for PanoramaGL's PLImage: the picture a panorama is textured with.
package com.panoramagl;

import android.graphics.Bitmap;

public class PLImage {

    private final Bitmap bitmap;

    public PLImage(Bitmap bitmap, boolean makeACopy) {
        this.bitmap = makeACopy && bitmap != null
                ? bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false)
                : bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
