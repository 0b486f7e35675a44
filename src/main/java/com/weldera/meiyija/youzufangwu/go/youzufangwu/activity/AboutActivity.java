/*
 * Shows the about screen. The base class records the screen size first. Then the layout is
 * inflated, the annotated views are injected, and init sizes the title bar and back icon from the
 * screen width and height. The back icon closes this screen through AppManager.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutActivity extends BaseActivity {
    @ViewInject(value = R.id.about_title_rel)
    RelativeLayout about_title_rel;
    @ViewInject(value = R.id.about_return_iv)
    ImageView about_return_iv;
    @ViewInject(value = R.id.about_iv)
    ImageView about_iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Injection has to follow setContentView, because the annotated fields are looked up in
        // the inflated layout. init then depends on those fields being set.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // height and width are filled in by BaseActivity.onCreate, so this works only because
        // super.onCreate ran first.
        SizeView.RelViewSizeHeight(height, about_title_rel, 0.075);
        SizeView.RelViewSizeAllMargin(width, about_return_iv, 0.055556, 0.055556, 0.041667, 0.000000, 0.000000, 0.000000);
        about_return_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity(AboutActivity.this);
            }
        });
    }

}
