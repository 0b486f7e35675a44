/*
 * Collects a name, a phone number and an optional note to request a property viewing, then posts
 * them as JSON. onCreate reads the region and estate ids from the starting intent, and also the
 * house id when the caller is a house detail page. The submit button runs setAppointment, which
 * checks the ids and the form, shows the loading dialog and posts through Xutils as request type
 * 1. getIOAuthCallBack handles that type: it dismisses the dialog, and if the reply parses to a
 * non-null entity it closes the screen and reports success.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.AppointmentEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ConnectivityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.DensityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.http.entity.StringEntity;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener, Xutils.IOAuthCallBack {
    @ViewInject(value = R.id.appointment_title_rel)
    RelativeLayout appointment_title_rel;
    @ViewInject(value = R.id.appointment_return_iv)
    ImageView appointment_return_iv;
    @ViewInject(value = R.id.appointment_lin)
    LinearLayout appointment_lin;
    @ViewInject(value = R.id.appointment_top_lin)
    LinearLayout appointment_top_lin;
    @ViewInject(value = R.id.appointment_name_lin)
    LinearLayout appointment_name_lin;
    @ViewInject(value = R.id.appointment_phone_lin)
    LinearLayout appointment_phone_lin;
    @ViewInject(value = R.id.appointment_et_lin)
    LinearLayout appointment_et_lin;
    @ViewInject(value = R.id.appointment_btn)
    TextView appointment_btn;
    @ViewInject(value = R.id.appointment_name_et)
    EditText appointment_name_et;
    @ViewInject(value = R.id.appointment_phone_et)
    EditText appointment_phone_et;
    @ViewInject(value = R.id.appointment_et)
    EditText appointment_et;
    /**
     * Property name from the intent, used only in the note's hint text. It hides the name field of
     * BaseActivity.
     */
    String name;
    /**
     * 区域id
     */
    Long regionId;
    /**
     * 房源ID
     */
    Long estateId;
    /**
     * 住宿ID
     */
    Long houseId;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // currpage names the calling screen and decides below whether a house id is read.
        String str = intent.getStringExtra("currpage");
        try {
            // Long.valueOf throws on a missing or non-numeric extra, and the catch leaves the id
            // null; setAppointment later reports a null id instead of submitting. If the region id
            // fails, the estate id is never parsed.
            regionId = Long.valueOf(intent.getStringExtra("regionId"));
            estateId = Long.valueOf(intent.getStringExtra("estateId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        name = intent.getStringExtra("name");
        Log.e("str", "name = " + name);
        appointment_et.setHint("我想看(" + name + ")的房源，请帮我安排。");
        // From an office building page no single house is chosen, so houseId is null. From a house
        // detail page it is parsed, and a failed parse also leaves it null. Any other currpage
        // value keeps the default null.
        if (str.equals("officebuilddetailsactivity")) {
            houseId = null;
        } else if (str.equals("housesdetails")) {
            try {
                houseId = Long.valueOf(intent.getStringExtra("houseId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        init();
    }

    private void init() {
        SizeView.LinViewSizeHeight(height, appointment_title_rel, 0.075);
        SizeView.RelViewSizeAllMargin(width, appointment_return_iv, 0.055556, 0.055556, 0.041667, 0.000000, 0.000000, 0.000000);
        SizeView.LinMargin(width, appointment_lin, 0.027778, 0.083333, 0.027778, 0.000000);
        SizeView.LinViewSizeHeight(width, appointment_top_lin, 0.225);
        // Horizontal padding is a fraction of screen width: on a 1080-pixel-wide screen, 1080 *
        // 0.055556 = 60.0 is cast down to 60 pixels on each side.
        appointment_name_lin.setPadding((int) (width * 0.055556), 0, (int) (width * 0.055556), 0);
        appointment_phone_lin.setPadding((int) (width * 0.055556), 0, (int) (width * 0.055556), 0);
        SizeView.LinViewSizeHeightMargin(width, appointment_et_lin, 0.361111, 0.000000, 0.083333, 0.000000, 0.138889);
        // Left, top and right padding scale with width, but the bottom uses a fixed 4 dp converted
        // to pixels.
        appointment_et_lin.setPadding((int) (width * 0.055556), (int) (width * 0.027778), (int) (width * 0.055556), DensityUtil.dip2px(AppointmentActivity.this, 4));
        SizeView.LinViewSizeHeight(width, appointment_btn, 0.111111);
        appointment_return_iv.setOnClickListener(this);
        appointment_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appointment_return_iv:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.appointment_btn:
                setAppointment();
                break;
            default:
                break;
        }
    }

    private void setAppointment() {
        // An offline device gets the network settings dialog and no validation runs.
        if (ConnectivityUtil.isOnline(AppointmentActivity.this)) {
            String username = appointment_name_et.getText().toString();
            String userphone = appointment_phone_et.getText().toString();
            String description = appointment_et.getText().toString();
            // Checks run in this order and stop at the first failure, so each tap shows at most
            // one toast. The intent ids are checked before the form fields.
            if (regionId == null) {
                toastIfActive("获取区域失败！");
            } else if (estateId == null) {
                toastIfActive("获取房源失败！");
            } else if (TextUtil.isEmptyString(username)) {
                toastIfActive("请输入您的姓名");
            } else if (TextUtil.isEmptyString(userphone)) {
                toastIfActive("请输入您的手机号码");
            } else if (!TextUtil.isPhoneNumber(userphone)) {
                toastIfActive("你输入的手机号码不正确");
            } else {
                try {
                    // The dialog is shown before the request body is built, so the catch below can
                    // dismiss it if serialization fails.
                    showLoadingDialog();
                    AppointmentEntity ae = new AppointmentEntity();
                    ae.setRegionId(regionId);
                    ae.setEstateId(estateId);
                    ae.setHouseId(houseId);
                    ae.setName(username);
                    ae.setMobile(userphone);
                    // An empty note is sent as null. Because the base Gson serializes nulls, the
                    // JSON still carries a description key with a null value, just as it does for
                    // a null houseId.
                    if (TextUtil.isEmptyString(description)) {
                        ae.setDescription(null);
                    } else {
                        ae.setDescription(description);
                    }
                    String url = URLConstant.APPOINTMENT;
                    Log.e("str", "提交预约URL = " + url);
                    RequestParams params = new RequestParams();
                    params.addHeader("content-type", "application/json");
                    params.setBodyEntity(new StringEntity(gson.toJson(ae), "UTF-8"));
                    // Request type 1 tags this call so getIOAuthCallBack can match the reply to
                    // it.
                    Xutils.postJson(1, url, params, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                }
            }
        } else {
            showNetworkDialog();
        }
    }

    @Override
    public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode, String str) {
        // Only type 1 is issued from this screen, so other types are ignored.
        if (type == 1) {
            dismissLoadingDialog();
            Log.e("str", "提交预约返回值 = " + str);
            if (isSuccess) {
                // A successful reply with an empty body leaves the screen open and shows no
                // message.
                if (!TextUtil.isEmptyString(str)) {
                    AppointmentEntity mAppointmentEntity = gson.fromJson(str, AppointmentEntity.class);
                    if (mAppointmentEntity != null) {
                        // The screen is closed first and the success toast is requested
                        // afterwards.
                        AppManager.getAppManager().finishActivity(this);
                        toastIfActive("提交成功！");
                    }
                }
            } else {
                toastIfActive("提交失败，请重新提交!");
            }
        }
    }
}
