/*
 * Shared base for the app's screens. onCreate registers each screen with AppManager, creates a
 * Baidu location client, and records the screen width and height that subclasses use to size their
 * views. It provides network and login prompt dialogs, one reused toast that is suppressed while
 * the screen is paused, and a loading dialog created when needed. Login state lives in static
 * token, uid and mobile fields shared by every screen; saveUser, loadUser and delUser keep them in
 * step with SharedPreferences. A back press goes first to the fragment set through
 * setSelectedFragment, and MyLocation starts updates that MyLocationListener writes into the
 * location fields.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.LoginReturnEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.fragment.BaseFragment;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.CustomProgressDialog;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;

/**
 * activity基类
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends Activity implements BaseFragment.BackHandledInterface {
    protected Context context;
    protected Activity activity;
    protected String name;
    /**
     * Set in onPause and cleared in onResume, and checked by toastIfActive. It starts false, so
     * toasts work before the first onResume.
     */
    private boolean mIsPause;
    /**
     * Created on demand by showLoadingDialog and set back to null by dismissLoadingDialog, so each
     * show after a dismiss builds a new dialog.
     */
    private CustomProgressDialog progressDialog;
    /**
     * One Toast is kept so that a new message replaces the text of the current toast instead of
     * stacking another.
     */
    private Toast mToast;
    /**
     * Set in onCreate, so a subclass may use width and height only after it calls super.onCreate.
     */
    public int width;
    public int height;
    private BaseFragment mbaseFragment;
    /**
     * Static, so every screen shares one login state. delUser resets it to an empty token and
     * mobile and a null uid.
     */
    public static String token = "";
    public static Long uid;
    public static String mobile;
    public Dialog dialog_login;
    public Dialog dialog_network;
    /**
     * serializeNulls makes toJson write null fields as explicit JSON nulls instead of leaving them
     * out.
     */
    Gson gson = new GsonBuilder().serializeNulls().create();
    public LocationClient mLocationClient;
    /**
     * Stays zero until MyLocationListener receives a fix.
     */
    public double user_longitude = 0.000000;
    public double user_latitude = 0.000000;
    public String address = "";
    public String mLocationCity = "";
    public String mLocationCityId = "";
    public String mLocationProvince = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        activity = this;
        AppManager.getAppManager().addActivity(this);
        // Created in every onCreate; onDestroy calls it without a null check.
        mLocationClient = new LocationClient(this);
        super.onCreate(savedInstanceState);
        width = ScreenUtils.getScreenWidth(this);
        height = ScreenUtils.getScreenHeight(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
    }

    /**
     * Each call inflates and shows a new dialog. The button handlers read dialog_network when
     * clicked, so the field is assigned before show.
     */
    public void showNetworkDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_network, null);
        LinearLayout dialog_network_lin = (LinearLayout) view.findViewById(R.id.dialog_network_lin);
        TextView dialog_network_yes_tv = (TextView) view.findViewById(R.id.dialog_network_yes_tv);
        TextView dialog_network_no_tv = (TextView) view.findViewById(R.id.dialog_network_no_tv);
        SizeView.RelViewSizeAll(width, dialog_network_lin, 0.74074074, 0.296296296);
        dialog_network_yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog_network.dismiss();
            }
        });
        dialog_network_no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_network.dismiss();
            }
        });
        dialog_network = new Dialog(BaseActivity.this);
        dialog_network.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_network.setContentView(view);
        dialog_network.show();
    }

    /**
     * Built the same way as showNetworkDialog. Confirming opens LoginActivity and then dismisses
     * the dialog.
     */
    public void showLoginDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login, null);
        LinearLayout dialog_login_lin = (LinearLayout) view.findViewById(R.id.dialog_login_lin);
        TextView dialog_login_yes_tv = (TextView) view.findViewById(R.id.dialog_login_yes_tv);
        TextView dialog_login_no_tv = (TextView) view.findViewById(R.id.dialog_login_no_tv);
        SizeView.RelViewSizeAll(width, dialog_login_lin, 0.74074074, 0.296296296);
        dialog_login_yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
                dialog_login.dismiss();
            }
        });
        dialog_login_no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_login.dismiss();
            }
        });
        dialog_login = new Dialog(BaseActivity.this);
        dialog_login.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_login.setContentView(view);
        dialog_login.show();
    }

    @SuppressWarnings("deprecation")
    public void toastIfActive(String text) {
        // While the screen is paused the text is dropped, not queued.
        if (!mIsPause) {
            // The first call creates the toast and centres it vertically; later calls only change
            // its text and show it again.
            if (null == mToast) {
                mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            } else {
                mToast.setText(text);
            }

            mToast.show();
        }
    }

    @SuppressWarnings("deprecation")
    public void toastIfActive(int resId) {
        if (!mIsPause) {
            if (null == mToast) {
                mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            } else {
                mToast.setText(resId);
            }

            mToast.show();
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        // Does nothing once the activity is finishing. Repeated calls before a dismiss reuse and
        // show the same dialog.
        if (!isFinishing()) {
            if (null == progressDialog) {
                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setMessage(R.string.loading);
                progressDialog.onWindowFocusChanged(true);
            }
            progressDialog.show();
        }
    }

    /**
     * 取消加载对话框
     */
    public void dismissLoadingDialog() {
        // Does nothing when no dialog exists, so callbacks can call it whether or not a dialog was
        // shown.
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // If a selected fragment returns true, it has consumed the back press. Otherwise default
        // back handling runs; then, if this is the only screen in the AppManager stack, the app
        // exits, and if not, this screen is removed through AppManager.
        if (mbaseFragment == null || !mbaseFragment.onBackPressed()) {
            super.onBackPressed();
            if (AppManager.getAppManager().getActivityStackSize() == 1) {
                AppManager.getAppManager().finishAllActivity();
                AppManager.getAppManager().AppExit(this);
            } else {
                AppManager.getAppManager().finishActivity(activity);
            }

        }
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.mbaseFragment = selectedFragment;

    }

    /**
     * Each call registers one more listener on the same client. The client requests a fix every
     * 1000 ms in high-accuracy mode, with GPS off and address data included.
     */
    public void MyLocation() {
        /* 注册定位回调监听*/
        mLocationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔（ms）
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(false);//不使用gps
        option.setNeedDeviceDirect(true);

        option.setAddrType("all");//返回的定位结果包含地址信息

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 保存用户信息到SharedPreferences
     *
     * @param le 登录返回的用户信息
     * @return 是否保存成功
     */
    public boolean saveUser(LoginReturnEntity le) {
        boolean b = false;
        try {
            SharedPreferences sp = getSharedPreferences(Constant.ACCOUNT,
                    Context.MODE_PRIVATE);
            sp.edit()
                    .putString(Constant.ACCOUNT_TOKEN,
                            TextUtil.modifyString(le.getAccessToken().getToken()))
                    .putString(Constant.ACCOUNT_ID,
                            TextUtil.modifyString(String.valueOf(le.getUser().getId())))
                    .putString(Constant.ACCOUNT_MOBILE,
                            TextUtil.modifyString(le.getUser().getMobile())).commit();
            mobile = TextUtil.modifyString(le.getUser().getMobile());
            token = TextUtil.modifyString(le.getAccessToken().getToken());
            // uid takes the id only when its text form is non-empty according to TextUtil;
            // otherwise it is cleared.
            if (!TextUtil.isEmptyString(String.valueOf(le.getUser().getId()))) {
                uid = le.getUser().getId();
            } else {
                uid = null;
            }
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 从SharedPreferences里获取用户信息
     *
     */
    public void loadUser() {
        SharedPreferences sp = getSharedPreferences(Constant.ACCOUNT,
                Context.MODE_PRIVATE);
        mobile = TextUtil.modifyString(sp.getString(Constant.ACCOUNT_MOBILE, ""));
        token = TextUtil.modifyString(sp.getString(Constant.ACCOUNT_TOKEN, ""));
        // A missing or empty stored id means there is no saved user, so uid stays null.
        if (!TextUtil.isEmptyString(sp.getString(Constant.ACCOUNT_ID, ""))) {
            uid = Long.valueOf(sp.getString(Constant.ACCOUNT_ID, ""));
        } else {
            uid = null;
        }
    }

    /**
     * 从SharedPreferences里删除用户信息
     *
     */
    public boolean delUser() {
        // Clears the user by writing empty strings rather than removing the keys, which matches
        // the empty check in loadUser.
        boolean b = false;
        try {
            SharedPreferences settings = getSharedPreferences(Constant.ACCOUNT,
                    Context.MODE_PRIVATE);
            settings.edit().putString(Constant.ACCOUNT_ID, "")
                    .putString(Constant.ACCOUNT_TOKEN, "")
                    .putString(Constant.ACCOUNT_MOBILE, "").commit();
            mobile = "";
            token = "";
            uid = null;
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        // Stops location updates when the screen is destroyed, if they are still running.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /***
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored.
            if (location != null) {
                Log.e("监听:经纬度:", "经纬度:" + location.getLatitude() + "//\t"
                        + location.getLongitude() + "//城市：" + location.getAddrStr());
                user_latitude = location.getLatitude();
                user_longitude = location.getLongitude();
                address = location.getAddrStr();
                mLocationCity = location.getCity();
                mLocationProvince = location.getProvince();
                // Fixes keep arriving every second until one carries a city name; then the client
                // is stopped.
                if (!TextUtils.isEmpty(mLocationCity)) {
                    mLocationClient.stop();
                }
            }
        }
    }
}
