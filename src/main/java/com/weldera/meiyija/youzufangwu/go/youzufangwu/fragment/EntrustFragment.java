/*
 * Shows the entrust tab inside MainActivity. onCreateView inflates the layout, injects the
 * annotated views with xUtils, sizes them from the screen dimensions, and routes taps on its two
 * option images to their activities. Back presses are never handled here.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.EntrustFindRoomActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.EntrustRealInvestmentActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class EntrustFragment extends BaseFragment implements View.OnClickListener{
    View view;
    MainActivity mMainActivity;
    @ViewInject(R.id.entrust_title_rel)
    RelativeLayout entrust_title_rel;
    @ViewInject(R.id.entrust_top_iv)
    ImageView entrust_top_iv;//大图

    @ViewInject(R.id.entrust_findroom_iv)
    ImageView entrust_findroom_iv;
    @ViewInject(R.id.entrust_realinvestment_iv)
    ImageView entrust_realinvestment_iv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_entrust, container, false);
        ViewUtils.inject(this, view);
        // The cast requires MainActivity as host, because init reads its width and height.
        mMainActivity= (MainActivity) getActivity();
        init();
        return view;
    }

    private void init(){
        // The title bar and top image heights are fractions of the screen height.
        SizeView.LinViewSizeHeight(mMainActivity.height, entrust_title_rel, 0.075);
        SizeView.LinViewSizeHeight(mMainActivity.height, entrust_top_iv, 0.46875);
        // Casting to LinearLayout.LayoutParams requires this image to sit directly in a
        // LinearLayout. With height 1280 and width 720, the height is (int)(1280 * 0.140625) =
        // 180, the side and bottom margins are (int)(720 * 0.027778) = 20, and the top margin is
        // (int)(720 * 0.055556) = 40.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) entrust_findroom_iv.getLayoutParams();
        lp.height = (int) (mMainActivity.height * 0.140625);
        lp.setMargins((int) (mMainActivity.width * 0.027778), (int)(mMainActivity.width*0.055556),
                (int) (mMainActivity.width*0.027778), (int) (mMainActivity.width*0.027778));
        entrust_findroom_iv.setLayoutParams(lp);

        // Same height and side margins as the first image, but with zero top and bottom margins,
        // so only the first image gets vertical spacing.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) entrust_realinvestment_iv.getLayoutParams();
        lp2.height = (int) (mMainActivity.height * 0.140625);
        lp2.setMargins((int) (mMainActivity.width * 0.027778), 0,
                (int)(mMainActivity.width*0.027778),0);
        entrust_realinvestment_iv.setLayoutParams(lp2);

        entrust_findroom_iv.setOnClickListener(this);
        entrust_realinvestment_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is built per tap; for any id other than the two images it goes unused.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.entrust_findroom_iv:
                intent.setClass(getActivity(), EntrustFindRoomActivity.class);
                startActivity(intent);
                break;

            case R.id.entrust_realinvestment_iv:
                intent.setClass(getActivity(),EntrustRealInvestmentActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
