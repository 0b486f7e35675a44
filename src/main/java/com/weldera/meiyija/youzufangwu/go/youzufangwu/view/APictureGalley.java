package com.weldera.meiyija.youzufangwu.go.youzufangwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 图片画廊：一次滑动只翻一张
 */
public class APictureGalley extends Gallery {

    public APictureGalley(Context context) {
        super(context);
    }

    public APictureGalley(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APictureGalley(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A fling moves one picture, to the previous one when the finger moves right and to the next
     * one when it moves left, as the arrow keys do.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return true;
    }
}
