package com.weldera.meiyija.youzufangwu.go.youzufangwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滑到底部自动加载的ScrollView。
 * Reaching the bottom while the flag is true calls onBottom once and clears the flag, so a page
 * is asked for only once; the listener sets the flag again with setflag(true) when a page came
 * back with rows, or leaves it false (setflag(false)) when there is no more data.
 */
public class AutoLoadScrollView extends ScrollView {

    private OnAutoLoadScrollViewListenerImpl onBorderListener;
    // 是否允许加载下一页
    private boolean flag = true;

    public AutoLoadScrollView(Context context) {
        super(context);
    }

    public AutoLoadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        if (child == null || onBorderListener == null || !flag) {
            return;
        }
        // 滑到底部
        if (t > oldt && child.getMeasuredHeight() <= t + getHeight()) {
            flag = false;
            onBorderListener.onBottom();
        }
    }

    public void setOnBorderListenerImpl(OnAutoLoadScrollViewListenerImpl onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    /**
     * true: the next time the bottom is reached onBottom is called; false: it is not.
     */
    public void setflag(boolean flag) {
        this.flag = flag;
    }

    public interface OnAutoLoadScrollViewListenerImpl {
        /**
         * 滑到底部
         */
        void onBottom();
    }
}
