/*
 * Collects a rental search request (name, area, rent, district, business circle and optional
 * notes) and posts it to the server as JSON. onCreate binds the views, then init sizes them from
 * the screen dimensions and wires the click listeners and two dropdown popups. The district list
 * is fetched on the first tap and cached in ld, while the business circle list is fetched on every
 * tap for the chosen districtId. Every request goes through Xutils with a type code of 1, 2 or 3,
 * and getIOAuthCallBack uses that code to route the response. onResume reloads the city id, which
 * getDistrict needs before it can run.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.BusinessCircleEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.DistrictEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.FindRoomEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.RealInvestmentEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ConnectivityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.DensityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.BusinessCirclePop;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.RegionPop;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 委托找房
 *
 */
public class EntrustFindRoomActivity extends BaseActivity implements
        View.OnClickListener, RegionPop.IRegionPop, Xutils.IOAuthCallBack, BusinessCirclePop.IBusinessCirclePop {

    @ViewInject(R.id.entrustfindroom_return_iv)
    ImageView entrustfindroom_return_iv;
    @ViewInject(R.id.entrustfindroom_top_lin)
    LinearLayout entrustfindroom_top_lin;
    @ViewInject(R.id.entrustfindroom_region_rel)
    RelativeLayout entrustfindroom_region_rel;
    @ViewInject(R.id.entrustfindroom_region_iv)
    ImageView entrustfindroom_region_iv;
    @ViewInject(R.id.entrustfindroom_tradingarea_rel)
    RelativeLayout entrustfindroom_tradingarea_rel;
    @ViewInject(R.id.entrustfindroom_tradingarea_iv)
    ImageView entrustfindroom_tradingarea_iv;
    @ViewInject(R.id.entrustfindroom_area_rel)
    RelativeLayout entrustfindroom_area_rel;
    @ViewInject(R.id.entrustfindroom_price_rel)
    RelativeLayout entrustfindroom_price_rel;
    @ViewInject(R.id.entrustfindroom_et_lin)
    LinearLayout entrustfindroom_et_lin;
    @ViewInject(R.id.entrustfindroom_et)
    EditText entrustfindroom_et;
    @ViewInject(R.id.entrustfindroom_btn)
    TextView entrustfindroom_btn;
    @ViewInject(R.id.entrustfindroom_title_rel)
    RelativeLayout entrustfindroom_title_rel;
    @ViewInject(R.id.entrustfindroom_lin)
    LinearLayout entrustfindroom_lin;
    @ViewInject(R.id.entrustfindroom_name_lin)
    LinearLayout entrustfindroom_name_lin;
    @ViewInject(R.id.entrustfindroom_name_et)
    EditText entrustfindroom_name_et;
    @ViewInject(R.id.entrustfindroom_region_tv)
    TextView entrustfindroom_region_tv;
    @ViewInject(R.id.entrustfindroom_tradingarea_tv)
    TextView entrustfindroom_tradingarea_tv;
    @ViewInject(R.id.entrustfindroom_area_tv)
    EditText entrustfindroom_area_tv;
    @ViewInject(R.id.entrustfindroom_price_tv)
    EditText entrustfindroom_price_tv;
    /**
     * Both popups are created once in init and reused, and this activity is their selection
     * listener.
     */
    RegionPop mRegionPop;
    BusinessCirclePop mBusinessCirclePop;
    /**
     * ld caches the districts of the current city; onClick treats an empty list as not yet
     * fetched. lbc is replaced by each business circle response.
     */
    List<DistrictEntity> ld;
    List<BusinessCircleEntity> lbc;
    /**
     * Both ids stay null until picked. districtId gates the business circle tap, and
     * businessCircleId gates submission, where it is sent as the region id.
     */
    Long businessCircleId, districtId;// 商圈ID和区域ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrustfindroom);
        // Injection must follow setContentView so the ids resolve, and init must follow injection
        // because it dereferences the views.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // The title bar scales with screen height and the rest with width. For example, a width of
        // 1080 gives (int)(1080 * 0.027778) = 30 px of padding.
        SizeView.LinViewSizeHeight(height, entrustfindroom_title_rel, 0.075);
        SizeView.RelViewSizeAllMargin(width, entrustfindroom_return_iv, 0.055556, 0.055556, 0.041667, 0, 0, 0);
        SizeView.LinMargin(width, entrustfindroom_lin, 0.027778, 0.027778, 0.027778, 0);
        SizeView.LinViewSizeHeightMargin(width, entrustfindroom_name_lin, 0.111111, 0, 0, 0, 0.027778);
        entrustfindroom_name_lin.setPadding((int) (width * 0.027778), 0, (int) (width * 0.027778), 0);
        SizeView.LinViewSizeHeight(width, entrustfindroom_top_lin, 0.230556);
        entrustfindroom_region_rel.setPadding((int) (width * 0.027778), 0,
                (int) (width * 0.027778), 0);
        SizeView.RelViewSizeAll(width, entrustfindroom_region_iv, 0.019444, 0.009722);
        entrustfindroom_tradingarea_rel.setPadding((int) (width * 0.027778),
                0, (int) (width * 0.027778), 0);
        SizeView.RelViewSizeAll(width, entrustfindroom_tradingarea_iv, 0.019444, 0.009722);
        entrustfindroom_area_rel.setPadding((int) (width * 0.027778), 0,
                (int) (width * 0.027778), 0);
        entrustfindroom_price_rel.setPadding((int) (width * 0.027778), 0,
                (int) (width * 0.027778), 0);
        SizeView.LinViewSizeHeightMargin(width, entrustfindroom_et_lin, 0.277778, 0, 0.027778, 0, 0.069444);
        entrustfindroom_et_lin.setPadding(
                (int) (width * 0.027778),
                (int) (width * 0.027778),
                (int) (width * 0.027778),
                DensityUtil.dip2px(this, 4));
        SizeView.LinViewSizeHeight(width, entrustfindroom_btn, 0.111111);
        // The lists must exist before any click, because the region tap calls ld.size().
        ld = new ArrayList<DistrictEntity>();
        lbc = new ArrayList<BusinessCircleEntity>();
        mRegionPop = new RegionPop(this);
        mRegionPop.setOnIRegionPop(this);
        mBusinessCirclePop = new BusinessCirclePop(this);
        mBusinessCirclePop.setOnIBusinessCirclePop(this);
        entrustfindroom_return_iv.setOnClickListener(this);
        entrustfindroom_region_rel.setOnClickListener(this);
        entrustfindroom_tradingarea_rel.setOnClickListener(this);
        entrustfindroom_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entrustfindroom_return_iv:
                // 返回按钮
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.entrustfindroom_region_rel:
                // 区域控件
                if (ld.size() == 0) {
                    if (mBusinessCirclePop.isShowing()) {
                        mBusinessCirclePop.dismiss();
                    }
                    getDistrict();
                } else {
                    if (mRegionPop.isShowing()) {
                        mRegionPop.dismiss();
                    }
                    // The popup is shown first and then given its data, the same order the type 1
                    // callback uses.
                    mRegionPop.showAsDropDown(entrustfindroom_region_rel);
                    mRegionPop.setRegionData(ld);
                }
                break;
            case R.id.entrustfindroom_tradingarea_rel:
                // 商圈控件
                if (mRegionPop.isShowing()) {
                    mRegionPop.dismiss();
                }
                // The URL built in getBusinessCircle embeds districtId, and string concatenation
                // would turn a null into the text "null".
                if (districtId == null) {
                    toastIfActive("请先选择区域");
                    return;
                }
                // Circles are not cached, so each tap refetches them for whichever district is
                // selected now.
                getBusinessCircle();
                break;
            case R.id.entrustfindroom_btn:
                // 提交
                setFindRoom();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickRegionPopListView(int position) {
        // 选择区域
        entrustfindroom_region_tv.setText(ld.get(position).getName());
        mRegionPop.dismiss();
        districtId = ld.get(position).getId();
        // The old circle belongs to the previous district, so it is cleared and submission is
        // blocked until a new circle is picked.
        businessCircleId = null;
        entrustfindroom_tradingarea_tv.setText("");
    }

    @Override
    public void onClickBusinessCircleListView(int position) {
        // 选择商圈
        entrustfindroom_tradingarea_tv.setText(lbc.get(position).getName());
        mBusinessCirclePop.dismiss();
        businessCircleId = lbc.get(position).getId();
    }

    /**
     * 获取城市的区域
     */
    private void getDistrict() {
        try {
            // mLocationCityId is read from preferences in onResume, and an empty value means no
            // city has been chosen yet.
            if (TextUtil.isEmptyString(mLocationCityId)) {
                toastIfActive("您还没有选择城市，请先选择城市!");
                return;
            }
            if (ConnectivityUtil.isOnline(EntrustFindRoomActivity.this)) {
                showLoadingDialog();
                final String str = URLConstant.GETDISTRICT
                        + mLocationCityId;
                Log.e("str", "获取区URL = " + str);
                // Type code 1 sends the response to the district branch of getIOAuthCallBack,
                // which also closes the loading dialog opened above.
                Xutils.getJson(1, str, null,
                        EntrustFindRoomActivity.this);
            } else {
                showNetworkDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取区域的商圈
     */
    private void getBusinessCircle() {
        try {
            if (ConnectivityUtil.isOnline(EntrustFindRoomActivity.this)) {
                showLoadingDialog();
                // For a districtId of 12, the URL is GETBUSINESECIRCLE followed by "12/regions".
                final String str = URLConstant.GETBUSINESECIRCLE
                        + districtId + "/regions";
                Log.e("str", "获取商圈URL = " + str);
                Xutils.getJson(2, str, null,
                        EntrustFindRoomActivity.this);
            } else {
                showNetworkDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给委托找房赋值
     */
    private void setFindRoom() {
        String userName = entrustfindroom_name_et.getText().toString();
        // Both values default to 0. Float.valueOf("") throws, so an empty field leaves 0 and the
        // checks below report it. If the area fails to parse, the rent line is skipped, but the
        // area check fires first anyway.
        float area = 0;
        float rent = 0;
        try {
            area = Float.valueOf(entrustfindroom_area_tv.getText().toString());
            rent = Float.valueOf(entrustfindroom_price_tv.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (ConnectivityUtil.isOnline(EntrustFindRoomActivity.this)) {
                // Both mobile and token must be present, otherwise the login dialog appears before
                // any field is validated.
                if (!TextUtil.isEmptyString(mobile)) {
                    if (!TextUtil.isEmptyString(token)) {
                        String str = URLConstant.FINDROOM;
                        String demand = entrustfindroom_et.getText().toString();
                        // Fields are checked in the order name, area, rent, circle. The first
                        // failure shows a toast and returns before showLoadingDialog, so no dialog
                        // is left open.
                        if (TextUtil.isEmptyString(userName)) {
                            toastIfActive("请输入姓名");
                            return;
                        }
                        // The check is for exactly zero, so "0" and "0.0" are rejected while
                        // negative numbers pass.
                        if (area == 0) {
                            toastIfActive("请输入需要出租的面积");
                            return;
                        }
                        if (rent == 0) {
                            toastIfActive("请输入租金");
                            return;
                        }
                        if (businessCircleId == null) {
                            toastIfActive("请选择商圈");
                            return;
                        }
                        showLoadingDialog();
                        FindRoomEntity re = new FindRoomEntity();
                        re.setName(userName);
                        re.setArea(area);
                        re.setRent(rent);
                        re.setMobile(mobile);
                        re.setRegionId(businessCircleId);
                        re.setUserId(uid);
                        re.setToken(token);
                        // Empty notes are set to null, and Gson by default leaves null fields out,
                        // so demand is then absent from the JSON body.
                        if (TextUtil.isEmptyString(demand)) {
                            re.setDemand(null);
                        } else {
                            re.setDemand(demand);
                        }
                        Log.e("str", "委托找房URL = " + str);
                        RequestParams params = new RequestParams();
                        // The body is the Gson JSON of the entity encoded as UTF-8, and the header
                        // declares it as JSON.
                        params.addHeader("content-type", "application/json");
                        try {
                            params.setBodyEntity(new StringEntity(gson.toJson(re), "UTF-8"));
                            // Type code 3 routes the reply to the submit branch of the callback.
                            Xutils.postJson(3, str, params,
                                    EntrustFindRoomActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showLoginDialog();
                    }
                } else {
                    showLoginDialog();
                }
            } else {
                showNetworkDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode,
                                  String str) {
        // The type code picks the branch. Each branch closes the loading dialog whatever the
        // outcome, and when isSuccess is false it does nothing more, so a failed fetch only closes
        // the dialog.
        if (type == 1) {
            // 区域
            Log.e("str", "获取区 = " + str);
            dismissLoadingDialog();
            if (isSuccess) {
                try {
                    if (!TextUtil.isEmptyString(str)) {
                        ld.clear();
                        // The parsed list replaces ld. The popup opens only for a non-empty
                        // result, so an empty reply leaves ld empty and the next tap fetches
                        // again.
                        ld = gson.fromJson(
                                str,
                                new TypeToken<ArrayList<DistrictEntity>>() {
                                }.getType());
                        if (ld.size() > 0) {
                            if (mRegionPop.isShowing()) {
                                mRegionPop.dismiss();
                            }
                            mRegionPop.showAsDropDown(entrustfindroom_region_rel);
                            mRegionPop.setRegionData(ld);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Resetting to an empty list after a parse error makes the next region tap
                    // request the districts again.
                    ld = new ArrayList<>();
                }
            }
        } else if (type == 2) {
            // 商圈
            dismissLoadingDialog();
            Log.e("str", "获取商圈 = " + str);
            if (isSuccess) {
                try {
                    if (!TextUtil.isEmptyString(str)) {
                        lbc.clear();
                        lbc = gson.fromJson(
                                str,
                                new TypeToken<ArrayList<BusinessCircleEntity>>() {
                                }.getType());
                        if (mBusinessCirclePop.isShowing()) {
                            mBusinessCirclePop.dismiss();
                        }
                        // Unlike the district branch, this popup opens even when the parsed list
                        // is empty.
                        mBusinessCirclePop.showAsDropDown(entrustfindroom_tradingarea_rel);
                        mBusinessCirclePop.setBusinessCircleData(lbc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 3) {
            // 委托找房
            dismissLoadingDialog();
            Log.e("str", "委托找房 = " + str);
            if (isSuccess) {
                try {
                    if (!TextUtil.isEmptyString(str)) {
                        // Success is judged only by the reply parsing to a non-null object, and
                        // none of its fields are read. The screen closes on success, while an
                        // empty reply shows no message at all.
                        RealInvestmentEntity mRealInvestmentEntity = gson.fromJson(
                                str, RealInvestmentEntity.class);
                        if (mRealInvestmentEntity != null) {
                            toastIfActive("委托成功!");
                            AppManager.getAppManager()
                                    .finishActivity(EntrustFindRoomActivity.this);
                        } else {
                            toastIfActive("委托失败，请重新提交!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toastIfActive("委托失败，请重新提交!");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so a city chosen on another screen is picked up before the
        // next district fetch. The values are read before super.onResume.
        SharedPreferences sp = getSharedPreferences(Constant.ACCOUNT, MODE_PRIVATE);
        mLocationCity = TextUtil.modifyString(sp.getString(Constant.ACCOUNT_CITY, ""));
        mLocationCityId = TextUtil.modifyString(sp.getString(Constant.ACCOUNT_CITYID, ""));
        super.onResume();
    }
}
