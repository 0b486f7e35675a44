// Stand-in for the xUtils 2 class BitmapSize, written for this project.
package com.lidroid.xutils.bitmap.core;

/**
 * The largest size a loaded bitmap is decoded at (0 = no limit on that side).
 */
public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
