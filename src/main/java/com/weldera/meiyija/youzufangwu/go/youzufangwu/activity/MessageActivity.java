/*
 * Shows the message-centre screen. onCreate sets the layout and injects its views, then init sizes
 * the header and back icon from the screen and makes the back icon close the screen through
 * AppManager.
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

/**
 * 类描述——信息中心
 */
public class MessageActivity extends BaseActivity {
    @ViewInject(R.id.message_return_iv)
    ImageView message_return_iv;
    @ViewInject(R.id.message_title_rel)
    RelativeLayout message_title_rel;
    @ViewInject(R.id.message_iv)
    ImageView message_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Injection must follow setContentView, because init reads the injected views.
        ViewUtils.inject(this);
        //初始化数据
        init();
    }
    /**************************************************************************************************************************************************************************
     **************************************** Start 初始化 ********************************************************************************************************************
     ****************************************************************************************************************************************************************/
    private void init() {
        //设置头部高度
        SizeView.LinViewSizeHeight(height, message_title_rel, 0.075);
        //设置图标大小
        SizeView.RelViewSizeAllMargin(width, message_return_iv, 0.055556, 0.055556,0.041667, 0, 0, 0);
        //设置点击事件
        message_return_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses AppManager's finishActivity, the same way of closing as the login screen's
                // back icon.
                AppManager.getAppManager().finishActivity(MessageActivity.this);
            }
        });
    }
}
