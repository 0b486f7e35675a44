/*
 * Splash screen that starts HotMobileService, shows a loading image, and after 2000 ms opens
 * MainActivity and finishes itself. The delayed task is removed in onDestroy, and back presses are
 * swallowed, so the user waits out the splash.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.service.HotMobileService;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ResImage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WelcomeActivity extends BaseActivity {
    @ViewInject(R.id.welcome_iv)
    ImageView welcome_iv;//闪屏页图片

    /**
     * Kept as a field so onDestroy can remove the same instance that was posted.
     */
    Runnable countdownRun;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome);
        ViewUtils.inject(this);
        Intent intent = new Intent(WelcomeActivity.this, HotMobileService.class);
        startService(intent);
        init();
    }

    private void init() {
        welcome_iv.setImageBitmap(ResImage.res2bitmap(WelcomeActivity.this, R.mipmap.we_loading));
        countdownRun = new Runnable() {
            @Override
            public void run() {
                // Drops any other pending posts of this task before leaving the screen.
                handler.removeCallbacks(this);
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this,
                        MainActivity.class);
                startActivity(intent);
                AppManager.getAppManager().finishActivity(WelcomeActivity.this);
            }
        };
        handler.postDelayed(countdownRun, 2000);
    }

    @Override
    protected void onDestroy() {
        // Without this, a screen closed before the 2000 ms delay would still start MainActivity.
        handler.removeCallbacks(countdownRun);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only logs while the splash is shown.
        Log.e("str", "come hear");
    }
}
