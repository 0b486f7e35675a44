/*
 * Shows one rental listing. It reads the house id from the launching Intent and requests the
 * listing with a GET. It then fills the picture banner, name, address, price, decoration, seats,
 * floor, area and facility grid from the parsed reply. The favourite icon toggles collection
 * through two JSON POST requests. All three requests report to getIOAuthCallBack, which tells them
 * apart by the type number 1, 2 or 3 passed to Xutils. The parsed details object he is shared
 * state: both click actions do nothing until it is loaded, and the collection callbacks update its
 * isCollect flag so the next click sends the opposite request.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Activity_HouseDetailsGridViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.CollectionEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.HouseDetailsEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.HouseFacilityEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.HousePictureListEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ConnectivityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.JsonUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.MyGridView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.RollingAdvView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * Implements the click listener for the back, favourite and appointment views, and the Xutils
 * callback so that this instance can be handed to every request it starts.
 */
public class HousesDetailsActivity extends BaseActivity implements View.OnClickListener, Xutils.IOAuthCallBack {
    // 1、标题栏
    @ViewInject(R.id.housesdetails_title_rel)// 标题RelativeLayout
            RelativeLayout housesdetails_title_rel;
    @ViewInject(R.id.housesdetails_return_iv)// 标题栏中的返回图标
            ImageView housesdetails_return_iv;
    @ViewInject(R.id.housesdetails_favorites_iv)// 标题栏中的收藏图标
            ImageView housesdetails_favorites_iv;
    // 2、房间广播
    @ViewInject(R.id.housesdetails_adv_rel)// 广播父控件
            RelativeLayout housesdetails_adv_rel;
    @ViewInject(R.id.housesdetails_adv_rv)//房间广播的自定义View
            RollingAdvView housesdetails_adv_rv;
    // 3、副标题内容
    @ViewInject(R.id.housesdetails_house_lin)// 房源信息父控件
            LinearLayout housesdetails_house_lin;
    @ViewInject(R.id.housesdetails_housename_tv)// 房源名称
            TextView housesdetails_housename_tv;
    @ViewInject(R.id.housesdetails_houseadd_tv)// 房源地址
            TextView housesdetails_houseadd_tv;
    // 4、房源价格
    @ViewInject(R.id.housesdetails_addprice_rel)// 价格父控件
            RelativeLayout housesdetails_addprice_rel;
    @ViewInject(R.id.housesdetails_housepricered_tv)// 房间的实际价格
            TextView housesdetails_housepricered_tv;
    @ViewInject(R.id.housesdetails_houseprice_tv)// 房间单价
            TextView housesdetails_houseprice_tv;
    // 5、房源信息
    @ViewInject(R.id.housesdetails_housemsg_lin)// 房源信息父控件
            LinearLayout housesdetails_housemsg_lin;
    @ViewInject(R.id.housesdetails_housemsg_tv)// 房源信息Text文件内容
            TextView housesdetails_housemsg_tv;
    // 6、包括：城市、装修、注册
    @ViewInject(R.id.housesdetails_housemsgone_lin)// 包括：城市、装修、注册父控件
            LinearLayout housesdetails_housemsgone_lin;
    @ViewInject(R.id.housesdetails_city_lin)// 城市父控件
            LinearLayout housesdetails_city_lin;
    @ViewInject(R.id.housesdetails_city_tv)// 城市市区
            TextView housesdetails_city_tv;
    @ViewInject(R.id.housesdetails_renovation_lin)// 装修父控件
            LinearLayout housesdetails_renovation_lin;
    @ViewInject(R.id.housesdetails_renovation_tv)// 装修程度
            TextView housesdetails_renovation_tv;
    @ViewInject(R.id.housesdetails_register_lin)// 注册信息父控件
            LinearLayout housesdetails_register_lin;
    @ViewInject(R.id.housesdetails_register_tv)// 注册信息
            TextView housesdetails_register_tv;
    // 7、包括：可租工位、楼层、面积(平米)
    @ViewInject(R.id.housesdetails_housemsgthree_lin)// 包括：可租工位、楼层、面积父控件
            LinearLayout housesdetails_housemsgthree_lin;
    @ViewInject(R.id.housesdetails_station_lin)// 可租工位父控件
            LinearLayout housesdetails_station_lin;
    @ViewInject(R.id.housesdetails_station_tv)// 可租工位
            TextView housesdetails_station_tv;
    @ViewInject(R.id.housesdetails_floor_lin)// 房间楼层父控件
            LinearLayout housesdetails_floor_lin;
    @ViewInject(R.id.housesdetails_floor_tv)// 房间楼层
            TextView housesdetails_floor_tv;
    @ViewInject(R.id.housesdetails_area_lin)// 房间面积父控件
            LinearLayout housesdetails_area_lin;
    @ViewInject(R.id.housesdetails_area_tv)// 房间面积
            TextView housesdetails_area_tv;
    // 8、配套设施
    @ViewInject(R.id.housesdetails_supportingfacilities_lin)// 配套设施父控件
            LinearLayout housesdetails_supportingfacilities_lin;
    @ViewInject(R.id.housesdetails_supportingfacilities_tv)//配套设施标题
            TextView housesdetails_supportingfacilities_tv;
    @ViewInject(R.id.housesdetails_supportingfacilities_gv)// 配套设施
            MyGridView housesdetails_supportingfacilities_gv;
    // 9、底部 立即预约
    @ViewInject(R.id.housesdetails_sv)// 内容ScrollView
            ScrollView housesdetails_sv;
    @ViewInject(R.id.housesdetails_appointment_rel)// 底部立即预约
            RelativeLayout housesdetails_appointment_rel;
    // 10、线
    @ViewInject(R.id.housesdetails_line)// 线
            TextView housesdetails_line;
    @ViewInject(R.id.housesdetails_line2)// 线2
            TextView housesdetails_line2;
    // 配套设施Adapter
    Activity_HouseDetailsGridViewAdapter mActivity_HouseDetailsGridViewAdapter;
    // 房间广播图片数据
    List<HashMap<String, String>> list;
    /**
     * Stays null until a type 1 response parses. The favourite and appointment clicks check it
     * before use, and the type 2 and 3 callbacks overwrite its isCollect value.
     */
    HouseDetailsEntity he;// 房源详情数据
    /**
     * Remains null when the extra is missing or not numeric; getHouseDetails then shows a toast
     * instead of sending a request.
     */
    Long houseId;// 房源id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housesdetails);
        // Injection has to follow setContentView, because the annotated fields are looked up in
        // the inflated layout and would stay null before it.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        try {
            // Long.valueOf throws NumberFormatException for a null or non-numeric extra. The catch
            // below swallows it, leaving houseId null.
            houseId = Long.valueOf(intent.getStringExtra("houseId"));
            Log.e("str", "房源详情 房源id = " + houseId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the id could not be read, so the layout is still sized and the missing id
        // is reported from getHouseDetails.
        init();
    }

    /**
     * Scales every view from the screen size, attaches an empty facility adapter, then starts the
     * detail request and registers the click listeners. Clicks that arrive before the response are
     * absorbed by the null checks on he.
     */
    private void init() {
        // Sizes here are fractions of the screen height or width. For example, 0.35625 of a 1280
        // pixel height gives a banner of about 456 pixels.
        SizeView.LinViewSizeHeight(height, housesdetails_adv_rel, 0.35625);// 设置房间广播
        SizeView.RelViewSizeHeight(height, housesdetails_title_rel, 0.075);// 设置标题
        SizeView.RelViewSizeAllMargin(width, housesdetails_return_iv, 0.055556, 0.055556, 0.041667, 0, 0, 0);// 设置标题中的返回按钮
        SizeView.RelViewSizeAllMargin(width, housesdetails_favorites_iv, 0.055556, 0.055556, 0, 0, 0.041667, 0);// 设置标题中的收藏按钮
        // Most paddings use 0.027778 or 0.041667 of the width, which on a 720 pixel wide screen
        // come to 20 and 30 pixels.
        setViewPadding(housesdetails_house_lin, 0.027778, 0.027778, 0.027778, 0.027778);// 设置房源信息部分的padding值
        SizeView.LinMargin(width, housesdetails_addprice_rel, 0, 0.027778, 0, 0);
        setViewPadding(housesdetails_housemsg_lin, 0, 0.041667, 0, 0.027778);
        setViewPadding(housesdetails_housemsg_tv, 0.027778, 0, 0.027778, 0);
        setViewPadding(housesdetails_housemsgone_lin, 0, 0.027778, 0, 0.027778);
        setViewPadding(housesdetails_city_lin, 0.027778, 0, 0.027778, 0);
        setViewPadding(housesdetails_renovation_lin, 0.027778, 0, 0.027778, 0);
        setViewPadding(housesdetails_register_lin, 0.027778, 0, 0.027778, 0);
        setViewPadding(housesdetails_housemsgthree_lin, 0, 0.027778, 0, 0);
        setViewPadding(housesdetails_area_lin, 0.027778, 0, 0.027778, 0);
        setViewPadding(housesdetails_station_lin, 0.027778, 0, 0.027778, 0);
        setViewPadding(housesdetails_floor_lin, 0.027778, 0, 0.027778, 0);
        setViewPadding(housesdetails_supportingfacilities_lin, 0, 0.041667, 0, 0.027778);// 设置配套设备部分的padding值
        setViewPadding(housesdetails_supportingfacilities_tv, 0.027778, 0, 0.027778, 0);// 设置配套设备标题的padding值
        setViewPadding(housesdetails_supportingfacilities_gv, 0, 0.027778, 0, 0.027778);// 设置配套设备的GridView的padding值
        // The int cast truncates: 720 × 0.027778 = 20.00016, which becomes 20 pixels.
        housesdetails_supportingfacilities_gv.setVerticalSpacing((int) (width * 0.027778));// 设置配套设备的GridView的垂直间距
        // 设置GridView的adapter
        mActivity_HouseDetailsGridViewAdapter = new Activity_HouseDetailsGridViewAdapter(this);
        // The adapter starts with no data and is filled later by setList in the type 1 callback,
        // so the grid is empty until then.
        housesdetails_supportingfacilities_gv.setAdapter(mActivity_HouseDetailsGridViewAdapter);
        SizeView.LinViewSizeHeight(width, housesdetails_line, 0.027778);
        SizeView.LinViewSizeHeight(width, housesdetails_line2, 0.027778);
        // The bottom padding uses the same 0.111111 width fraction as the appointment bar's height
        // on the next line, 80 pixels on a 720 pixel screen.
        housesdetails_sv.setPadding(0, 0, 0, (int) (width * 0.111111));// 设置Scrollview底部
        SizeView.RelViewSizeHeight(width, housesdetails_appointment_rel, 0.111111);// 设置底部
        // 房间广播数据
        list = new ArrayList<HashMap<String, String>>();
        // The list must exist before this call because the type 1 callback clears and refills it.
        getHouseDetails();// 获取数据
        housesdetails_return_iv.setOnClickListener(this);
        housesdetails_favorites_iv.setOnClickListener(this);
        housesdetails_appointment_rel.setOnClickListener(this);
    }


    /**
     * 按屏幕宽度的比例设置View的padding
     */
    public void setViewPadding(View v, double l, double t, double r, double b) {
        // Each side is the width multiplied by its fraction and truncated to int, so fractions of
        // 0 give zero padding.
        v.setPadding((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * b));
    }

    /**
     * Does nothing beyond the superclass, so returning to this screen does not reload the listing.
     * The favourite icon keeps the state from the last callback.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in init reach this method, and each case matches one of
        // their ids.
        switch (v.getId()) {
            case R.id.housesdetails_return_iv:// 标题栏中的返回图标
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.housesdetails_favorites_iv:// 标题栏中的收藏图标
                // The checks run in order: login (a non-null uid and a non-empty token), then
                // network, then loaded details. A missing uid or token both lead to the login
                // dialog.
                if (uid != null) {
                    if (!TextUtil.isEmptyString(token)) {
                        if (ConnectivityUtil.isOnline(this)) {
                            // If the details have not loaded yet, the tap is ignored without any
                            // message.
                            if (he != null) {
                                // Only 0 and 1 trigger a request; any other isCollect value leaves
                                // the tap without effect.
                                switch (he.getIsCollect()) {// 收藏或取消收藏
                                    case 0:// 未收藏
                                        setDetermineCollection();// 收藏
                                        break;
                                    case 1:// 已收藏
                                        setCancelCollection();// 取消收藏
                                        break;
                                }
                            }
                        } else {
                            showNetworkDialog();
                        }
                    } else {
                        showLoginDialog();
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.housesdetails_appointment_rel:// 立即预约
                // Without details there are no names or ids to pass on, so the tap does nothing.
                if (he == null) {// 房源详情尚未加载
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("name", he.getName());// 房源名称
                // The numeric ids are turned into strings by appending "", so the receiving screen
                // reads them as string extras. The house id here comes from he, not from the
                // houseId field.
                intent.putExtra("regionId", he.getRegionId() + "");// 区id
                intent.putExtra("estateId", he.getEstateId() + "");// 楼盘id
                intent.putExtra("houseId", he.getHouseId() + "");// 房源id
                intent.putExtra("currpage", "housesdetails");// 来源页面
                intent.setClass(this, AppointmentActivity.class);// 跳转到 预约页面
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode, String response) {
        // Dispatches on the type number given when the request was started: 1 is the detail GET, 2
        // the collect POST and 3 the cancel POST.
        if (type == 1) {// 房源详情
            // The loading dialog is dismissed before the success check, so it also closes on
            // failure.
            dismissLoadingDialog();
            Log.e("str", "房源详情 = " + response);
            if (isSuccess) {// 成功
                if (!TextUtil.isEmptyString(response)) {
                    // Replaces the whole details object, including the isCollect flag the
                    // favourite click reads.
                    he = gson.fromJson(response, HouseDetailsEntity.class);// 解析详情数据
                    if (he != null) {
                        // Clearing first keeps a repeated response from adding the same pictures
                        // twice.
                        list.clear();// 清空数据
                        List<HousePictureListEntity> lp = he.getPictureList();
                        for (int i = 0; i < lp.size(); i++) {
                            HashMap<String, String> m = new HashMap<String, String>();
                            // Each picture becomes a one-entry map under the key "img", the form
                            // handed to the banner view.
                            m.put("img", TextUtil.modifyString(lp.get(i).getPicture_url()));
                            list.add(m);
                        }
                        // The banner is only given a list when there is at least one picture;
                        // otherwise it keeps what it had.
                        if (list.size() != 0) {
                            housesdetails_adv_rv.setList(list, 0);
                        }
                        housesdetails_housename_tv.setText(TextUtil.modifyString(he.getName()));// 房源名称
                        housesdetails_houseadd_tv.setText(TextUtil.modifyString(he.getParentName()) + "-" + TextUtil.modifyString(he.getRegionName()));// 楼盘地址
                        // The monthly total is unit price times area. For example, a price of 5
                        // and an area of 100 show 500 before 元/月; the number's exact format
                        // depends on the getters' numeric types.
                        housesdetails_housepricered_tv.setText(he.getPrice() * he.getArea() + "元/月");// 房源价格
                        housesdetails_houseprice_tv.setText("(单价" + he.getPrice() + "元/㎡/月)");// 房源单价

                        housesdetails_city_tv.setText(TextUtil.modifyString(he.getCity()));// 城市市区

                        // 装修程度
                        switch (he.getDecoration()) {
                            // Decoration codes -1 and 1 to 4 map to fixed labels; any other code
                            // leaves the text view unchanged.
                            case -1:
                                housesdetails_renovation_tv.setText("不限");
                                break;
                            case 1:
                                housesdetails_renovation_tv.setText("豪装");
                                break;
                            case 2:
                                housesdetails_renovation_tv.setText("精装");
                                break;
                            case 3:
                                housesdetails_renovation_tv.setText("简装");
                                break;
                            case 4:
                                housesdetails_renovation_tv.setText("毛坯");
                                break;
                        }

                        housesdetails_station_tv.setText(he.getSeat() + "个");// 可租工位个数
                        housesdetails_register_tv.setText(TextUtil.modifyString(he.getRegisterFlag()));// 注册信息
                        housesdetails_floor_tv.setText(he.getFloor() + "楼");// 介绍楼层
                        housesdetails_area_tv.setText(he.getArea() + "㎡");// 面积(平米)
                        // A null facility list leaves the grid as it was instead of clearing it.
                        if (he.getFacility() != null) {
                            List<HouseFacilityEntity> lf = he.getFacility();
                            mActivity_HouseDetailsGridViewAdapter.setList(lf);
                        }
                        // The icon follows the server's isCollect value; values other than 0 and 1
                        // leave the icon unchanged.
                        switch (he.getIsCollect()) {
                            case 0:// 状态。0=未收藏 1=已收藏
                                housesdetails_favorites_iv.setImageResource(R.mipmap.pop_houseslist_follow_unclick);
                                break;
                            case 1:// 状态。0=未收藏 1=已收藏
                                housesdetails_favorites_iv.setImageResource(R.mipmap.pop_houseslist_follow_click);
                                break;
                        }
                    }
                }
            }
        } else if (type == 2) {// 判定收藏
            // A collect request counts as successful only when the body is non-empty and parses to
            // a non-null entity.
            dismissLoadingDialog();
            Log.e("str", "收藏数据 = " + response);
            if (isSuccess) {
                if (!TextUtil.isEmptyString(response)) {
                    CollectionEntity ce = gson.fromJson(response, CollectionEntity.class);// 获取收藏数据
                    if (ce != null) {
                        toastIfActive("房源收藏成功！");
                        // Setting the flag to 1 makes the next favourite tap send the cancel
                        // request instead.
                        he.setIsCollect(1);
                        housesdetails_favorites_iv.setImageResource(R.mipmap.pop_houseslist_follow_click);
                    }
                }
            } else {
                Log.e("str", "收藏失败");
                if (!TextUtil.isEmptyString(response)) {
                    // On failure, the text shown is the "message" field of the response body,
                    // passed through modifyString.
                    toastIfActive(TextUtil.modifyString(JsonUtil.getJsonValueByKey(response, "message")));
                }
            }
        } else if (type == 3) {// 取消收藏
            dismissLoadingDialog();
            Log.e("str", "取消收藏 = " + response);
            // Unlike the collect reply, success here is judged by isSuccess alone; the body is
            // only logged.
            if (isSuccess) {
                toastIfActive("取消收藏成功!");
                // Resetting the flag to 0 makes the next tap send the collect request again.
                he.setIsCollect(0);
                housesdetails_favorites_iv.setImageResource(R.mipmap.pop_houseslist_follow_unclick);
            } else {
                toastIfActive("取消收藏失败，请重新点击！");
            }
        }
    }


    /**
     * 1、判定收藏
     */
    private void setDetermineCollection() {
        // Posts a JSON body holding the user id, house id and token, tagged type 2 so the reply
        // reaches the collect branch of the callback. If building the body throws, no request is
        // started, so the dialog is dismissed here instead.
        try {
            showLoadingDialog();// 显示等待动画
            String url = URLConstant.DETERMINECOLLECTION;// 链接
            CollectionEntity ce = new CollectionEntity();
            ce.setUserId(uid);// 用户id
            // Uses the id read from the Intent, not the id inside he.
            ce.setHouseId(houseId);// 房源id
            ce.setToken(token);
            RequestParams params = new RequestParams();
            params.addHeader("content-type", "application/json");
            // The StringEntity is built with UTF-8 so that the Gson output is sent as UTF-8 bytes.
            params.setBodyEntity(new StringEntity(gson.toJson(ce), "UTF-8"));// gson.toJson(entity)是把序列化的东西传递过去
            Xutils.postJson(2, url, params, this);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    /**
     * 取消收藏
     */
    private void setCancelCollection() {
        // Same body and error handling as the collect request, but sent to the cancel URL and
        // tagged type 3.
        try {
            showLoadingDialog();// 显示等待动画
            String url = URLConstant.CANCELCOLLECTION;// 链接
            CollectionEntity ce = new CollectionEntity();
            ce.setUserId(uid);// 用户id
            ce.setHouseId(houseId);// 房源id
            ce.setToken(token);
            RequestParams params = new RequestParams();
            params.addHeader("content-type", "application/json");
            params.setBodyEntity(new StringEntity(gson.toJson(ce), "UTF-8"));// gson.toJson(entity)是把序列化的东西传递过去
            Xutils.postJson(3, url, params, this);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }


    /**
     * 获取房源数据
     */
    private void getHouseDetails() {
        // Without a network the dialog is shown and no request is made; with a network but no id,
        // only the toast appears.
        if (ConnectivityUtil.isOnline(this)) {// 有网
            if (houseId != null) {// 如果id不为空
                showLoadingDialog();// 显示加载动画
                try {
                    String url;
                    if (uid != null) {
                        // The id is appended to the base URL with the user id as a query
                        // parameter; for example, house 42 and user 7 give HOUSEDETAILS +
                        // "42?userId=7".
                        url = URLConstant.HOUSEDETAILS + houseId + "?userId=" + uid;// 链接,区分是否登录的
                    } else {
                        // A logged-out user is sent as userId=0, so the query parameter is always
                        // present.
                        url = URLConstant.HOUSEDETAILS + houseId + "?userId=0";// 链接,区分是否登录的
                    }
                    Log.e("str", "房源详情URL = " + url);
                    // A GET with no extra parameters, tagged type 1 so the response fills the page
                    // in the callback.
                    Xutils.getJson(1, url, null, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure before the request starts leaves no callback to close the dialog,
                    // so it is closed here.
                    dismissLoadingDialog();
                }
            } else {
                toastIfActive("很抱歉，未获取到房源");
            }
        } else {
            showNetworkDialog();
        }
    }

}
