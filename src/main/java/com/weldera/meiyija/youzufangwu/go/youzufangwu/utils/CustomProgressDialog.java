/*
 * Builds a centred loading dialog whose layout holds an image and a message line; createDialog
 * sets the layout, onWindowFocusChanged starts the image's frame animation, and setMessage sets
 * the text.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;

/**
 * 加载对话框：转动的图片和一行提示文字
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A new dialog in the CustomProgressDialog style showing layout_customprogressdialog,
     * centred on the screen.
     */
    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.layout_customprogressdialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    /**
     * Starts the image's frame animation, if its background is one. Callers call this right
     * after createDialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost, and ignores hasFocus; if the content view
        // has no loadingImageView, as before setContentView, nothing starts.
        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
        if (imageView != null) {
            Drawable drawable = imageView.getBackground();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    /**
     * 设置提示文字
     */
    public CustomProgressDialog setMessage(int resId) {
        // Must follow setContentView, as createDialog does; without a TextView of that id the text
        // is skipped.
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null) {
            tvMsg.setText(resId);
        }
        // Returns this so the call chains: createDialog(context).setMessage(id).
        return this;
    }
}
