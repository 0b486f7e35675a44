/*
 * Lists cities from the server and saves the tapped one as the current city. init sets up an empty
 * adapter and the click handlers, then calls getCity, which issues GET request type 1. The
 * callback parses the reply into li and hands the list to the adapter. Tapping a row stores that
 * city's name and id under Constant.ACCOUNT in SharedPreferences and closes the screen.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Activity_CityListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.CityEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements Xutils.IOAuthCallBack {
    @ViewInject(value = R.id.city_title_rel)
    RelativeLayout city_title_rel;
    @ViewInject(value = R.id.city_return_iv)
    ImageView city_return_iv;
    @ViewInject(value = R.id.city_lv)
    ListView city_lv;
    Activity_CityListViewAdapter mActivity_CityListViewAdapter;
    String pageName = "";
    /**
     * Starts empty and is replaced by the parsed list. The row click reads from it by position, so
     * it has to hold the same list the adapter shows.
     */
    List<CityEntity> li;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ViewUtils.inject(this);
        pageName = getIntent().getStringExtra("currpage");
        init();
    }

    /**
     * The request is sent last, after the adapter and the click handler that reads li are in
     * place.
     */
    private void init() {
        SizeView.LinViewSizeHeight(height, city_title_rel, 0.075);
        SizeView.RelViewSizeAllMargin(width, city_return_iv, 0.055556, 0.055556, 0.041667, 0.000000, 0.000000, 0.000000);
        li = new ArrayList<>();
        mActivity_CityListViewAdapter = new Activity_CityListViewAdapter(this);
        city_lv.setAdapter(mActivity_CityListViewAdapter);
        city_return_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity(CityActivity.this);
            }
        });
        city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences sp = getSharedPreferences(Constant.ACCOUNT, Context.MODE_PRIVATE);
                // commit writes synchronously, so the chosen city is saved before the screen
                // closes.
                sp.edit()
                        .putString(Constant.ACCOUNT_CITY,
                                TextUtil.modifyString(li.get(position).getName()))
                        .putString(Constant.ACCOUNT_CITYID,
                                TextUtil.modifyString(String.valueOf(li.get(position).getId()))).commit();
                AppManager.getAppManager().finishActivity(CityActivity.this);
            }
        });
        getCity();
    }

    /**
     * 查询城市
     */
    private void getCity() {
        String url = URLConstant.CITYDATA;
        // Sent with no parameters; the reply reaches getIOAuthCallBack tagged as type 1.
        Xutils.getJson(1, url, null, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode, String str) {
        if (type == 1) {
            // No loading dialog is shown on this screen, and dismissLoadingDialog does nothing
            // when none exists.
            dismissLoadingDialog();
            Log.e("str", "城市 = " + str);
            if (isSuccess) {
                if (!TextUtil.isEmptyString(str)) {
                    // The TypeToken carries the generic element type, so Gson builds CityEntity
                    // objects rather than plain maps.
                    li = gson.fromJson(str, new TypeToken<ArrayList<CityEntity>>(){}.getType());
                    // An empty list leaves the adapter unchanged, so the list on screen stays
                    // empty.
                    if (li.size() != 0) {
                        mActivity_CityListViewAdapter.setList(li);
                    }
                }
            }
        }
    }
}
