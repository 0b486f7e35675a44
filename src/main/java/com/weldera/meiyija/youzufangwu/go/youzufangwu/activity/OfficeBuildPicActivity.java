/*
 * Shows a building's photos in a gallery and its panoramas in a spherical viewer, and two title
 * tabs switch between the two modes. The layout is added only once the GL context exists. After
 * that, init sizes the views, wires the adapters and requests the building details, and the
 * response fills lpic and lpan. Opening the panorama tab or tapping a grid cell downloads a
 * panorama image, which comes back through mHandler and is drawn as a new spherical panorama.
 * bitmap keeps the last downloaded image, so returning to the panorama tab redraws it without
 * downloading.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Activity_OfficeBuildpicGalleryAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Activity_OfficeBuildpicGridViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficeDetailsEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficePanoramaListEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficePictureListEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ConnectivityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.CustomProgressDialog;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.DownLoadImageUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ScreenUtils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.APictureGalley;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.panoramagl.PLImage;
import com.panoramagl.PLSphericalPanorama;
import com.panoramagl.PLView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 办公楼回显照片
 */
public class OfficeBuildPicActivity extends PLView implements View.OnClickListener, Xutils.IOAuthCallBack {

    @ViewInject(R.id.officebuildpic_bg_rel)
    RelativeLayout officebuildpic_bg_rel;

    @ViewInject(R.id.officebuildpic_return_iv)
    ImageView officebuildpic_return_iv;

    @ViewInject(R.id.officebuildpic_title_rel)
    RelativeLayout officebuildpic_title_rel;
    @ViewInject(R.id.officebuildpic_title_lin)
    LinearLayout officebuildpic_title_lin;
    @ViewInject(R.id.officebuildpic_title_pic)
    TextView officebuildpic_title_pic;
    @ViewInject(R.id.officebuildpic_title_panorama)
    TextView officebuildpic_title_panorama;

    @ViewInject(R.id.officebuildpic_footer_lin)
    LinearLayout officebuildpic_footer_lin;
    @ViewInject(R.id.officebuildpic_footer_pic)
    LinearLayout officebuildpic_footer_pic;
    @ViewInject(R.id.officebuildpic_footer_allpic)
    TextView officebuildpic_footer_allpic;
    @ViewInject(R.id.officebuildpic_footer_currpic)
    TextView officebuildpic_footer_currpic;

    /**
     * Created lazily by showLoadingDialog and set back to null on dismiss, so each show after a
     * dismiss builds a new dialog.
     */
    private CustomProgressDialog progressDialog;//加载圆圈
    public Dialog dialog_network;//网络错误提示框

    @ViewInject(R.id.officebuildpic_pic_rel)
    RelativeLayout officebuildpic_pic_rel;
    @ViewInject(R.id.officebuildpic_pic_gy)
    APictureGalley officebuildpic_pic_gy;
    Activity_OfficeBuildpicGalleryAdapter mActivity_OfficeBuildpicGalleryAdapter;
    /**
     * 1-based index of the selected photo shown in the footer; gallery position 0 gives 1.
     */
    int curr;//照片滚动时当前的张数

    @ViewInject(R.id.officebuildpic_footer_panorama)
    LinearLayout officebuildpic_footer_panorama;
    @ViewInject(R.id.officebuildpic_footer_gv)
    MyGridView officebuildpic_footer_gv;
    Activity_OfficeBuildpicGridViewAdapter mActivity_OfficeBuildpicGridViewAdapter;
    /**
     * Last panorama image delivered to mHandler; it stays null until the first download finishes,
     * and that decides whether the panorama tab redraws or downloads.
     */
    Bitmap bitmap;
    /**
     * Replaced by a new instance for each image shown; onCreate sets an empty one before any
     * layout exists.
     */
    PLSphericalPanorama panorama;

    int width;//屏幕宽
    int height;//屏幕高

    Gson gson = new GsonBuilder().serializeNulls().create();
    /**
     * Stays null when the estateId extra is missing or not a number, and then no details request
     * is sent.
     */
    Long estateId;//楼宇ID
    List<OfficePictureListEntity> lpic;//照片数据
    List<OfficePanoramaListEntity> lpan;//全景数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panorama = new PLSphericalPanorama();
        setPanorama(panorama);
    }

    @Override
    protected void onGLContextCreated(GL10 gl) {
        super.onGLContextCreated(gl);
        // The layout is inflated here rather than in onCreate and laid over the GL surface; every
        // injected field stays null until the inject call below, so init must come after it.
        View mainView = getLayoutInflater().inflate(R.layout.activity_officebuildpic, null);
        addContentView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(OfficeBuildPicActivity.this, mainView);
        Intent intent = getIntent();
        try {
            // Long.valueOf on a null or non-numeric extra throws; the catch leaves estateId null
            // instead of ending the activity.
            estateId = Long.valueOf(intent.getStringExtra("estateId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    private void init() {
        width = ScreenUtils.getScreenWidth(OfficeBuildPicActivity.this);
        height = ScreenUtils.getScreenHeight(OfficeBuildPicActivity.this);

        // Sizes are passed as fractions of the screen: the title and footer bars get 0.075 of the
        // height, while the back button and tab group get fractions of the width.
        SizeView.RelViewSizeHeight(height, officebuildpic_title_rel, 0.075);//title背景
        SizeView.RelViewSizeAllMargin(width, officebuildpic_return_iv, 0.055556, 0.055556, 0.041667, 0, 0, 0);//返回键
        SizeView.RelViewSizeAll(width, officebuildpic_title_lin, 0.361111, 0.083333);//照片全景背景
        SizeView.RelViewSizeHeight(height, officebuildpic_footer_lin, 0.075);//底部背景

        // Both lists are shared with the listeners below and are refilled in place by the details
        // callback, never replaced.
        lpic = new ArrayList<>();
        lpan = new ArrayList<>();

        mActivity_OfficeBuildpicGalleryAdapter = new Activity_OfficeBuildpicGalleryAdapter(OfficeBuildPicActivity.this);
        officebuildpic_pic_gy.setAdapter(mActivity_OfficeBuildpicGalleryAdapter);
        officebuildpic_pic_gy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions start at 0 while the footer counts from 1, so position 4 shows
                // 5.
                curr = position + 1;
                officebuildpic_footer_currpic.setText(String.valueOf(curr));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        mActivity_OfficeBuildpicGridViewAdapter = new Activity_OfficeBuildpicGridViewAdapter(OfficeBuildPicActivity.this);
        officebuildpic_footer_gv.setAdapter(mActivity_OfficeBuildpicGridViewAdapter);
        officebuildpic_footer_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the panorama already marked as clicked does nothing, so it is not
                // downloaded again.
                if (!lpan.get(position).isClick()) {
                    showLoadingDialog();
                    // Clearing every flag before setting one keeps a single panorama marked, which
                    // the adapter redraws after notifyDataSetChanged.
                    for (int i = 0; i < lpan.size(); i++) {
                        lpan.get(i).setIsClick(false);
                    }
                    lpan.get(position).setIsClick(true);
                    Log.e("str", "lpan.get(position).getPanoramaUrl() = " + lpan.get(position).getPanoramaUrl());
                    lpan.get(position).setIsClick(true);
                    // The downloaded image arrives in mHandler, which also closes the loading
                    // dialog opened above.
                    DownLoadImageUtil.getDownLoadImageUtil().getImageBitmap(mHandler, TextUtil.modifyString(lpan.get(position).getPanoramaUrl()));
                    mActivity_OfficeBuildpicGridViewAdapter.notifyDataSetChanged();
                }
            }
        });

        getOfficeDetails();//获取楼宇详情

        officebuildpic_return_iv.setOnClickListener(this);
        officebuildpic_title_pic.setOnClickListener(this);
        officebuildpic_title_panorama.setOnClickListener(this);

    }

    /**
     * Handles the back button and the two title tabs; the tabs swap text colours and backgrounds
     * so the active one looks filled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.officebuildpic_return_iv:
                AppManager.getAppManager().finishActivity(OfficeBuildPicActivity.this);
                break;
            case R.id.officebuildpic_title_pic:
                // Photo mode uses an opaque black background, which hides the panorama drawn
                // behind the layout.
                officebuildpic_bg_rel.setBackgroundColor(Color.parseColor("#000000"));
                officebuildpic_title_pic.setTextColor(getResources().getColor(R.color.title_color));
                officebuildpic_title_panorama.setTextColor(getResources().getColor(R.color.white_color));
                officebuildpic_title_pic.setBackgroundResource(R.drawable.officebuildpic_leftall_circlesimage);
                officebuildpic_title_panorama.setBackgroundResource(R.drawable.officebuildpic_rightline_circlesimage);
                officebuildpic_footer_pic.setVisibility(View.VISIBLE);
                officebuildpic_pic_rel.setVisibility(View.VISIBLE);
                officebuildpic_footer_panorama.setVisibility(View.GONE);
                break;
            case R.id.officebuildpic_title_panorama:
                officebuildpic_title_pic.setTextColor(getResources().getColor(R.color.white_color));
                officebuildpic_title_panorama.setTextColor(getResources().getColor(R.color.title_color));
                officebuildpic_title_pic.setBackgroundResource(R.drawable.officebuildpic_leftline_circlesimage);
                officebuildpic_title_panorama.setBackgroundResource(R.drawable.officebuildpic_rightall_circlesimage);
                officebuildpic_footer_pic.setVisibility(View.GONE);
                officebuildpic_pic_rel.setVisibility(View.GONE);
                officebuildpic_footer_panorama.setVisibility(View.VISIBLE);
                // An image already downloaded is reused to rebuild the panorama, so switching back
                // to this tab needs no network.
                if (bitmap != null) {
                    officebuildpic_bg_rel.setBackgroundColor(Color.parseColor("#00000000"));
                    Log.e("str", "加载全景图");
                    panorama = new PLSphericalPanorama();
                    panorama.setImage(new PLImage(bitmap, false));
                    setPanorama(panorama);
                    setLocked(false);
                } else {
                    // Without an image, the first panorama is marked and downloaded, and nothing
                    // loads if there are no panoramas. The grid adapter gets its list only here,
                    // so the grid stays empty until this tab is opened with panoramas present.
                    if (lpan.size() != 0) {
                        showLoadingDialog();
                        lpan.get(0).setIsClick(true);
                        DownLoadImageUtil.getDownLoadImageUtil().getImageBitmap(mHandler, lpan.get(0).getPanoramaUrl());
                        mActivity_OfficeBuildpicGridViewAdapter.setList(lpan);
                    }
                }
                break;
        }
    }

    /**
     * Sends the details request only when online and estateId was parsed; offline it shows the
     * network dialog instead, and with no estateId it does nothing.
     */
    private void getOfficeDetails() {
        if (ConnectivityUtil.isOnline(OfficeBuildPicActivity.this)) {
            if (estateId != null) {
                showLoadingDialog();
                try {
                    String url = URLConstant.ESTATEDETAILS + estateId;
                    Log.e("str", "办公楼详情 = " + url);
                    // Request type 1 is the tag that getIOAuthCallBack checks to recognise this
                    // response.
                    Xutils.getJson(1, url, null, OfficeBuildPicActivity.this);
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
    public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode,
                                  String response) {
        if (type == 1) {
            // The spinner is dismissed before success is checked, so a failed or empty response
            // still clears it.
            dismissLoadingDialog();
            Log.e("str", "办公楼详情 = " + response);
            if (isSuccess && !TextUtil.isEmptyString(response)) {
                OfficeDetailsEntity mOfficeDetailsEntity = gson.fromJson(response, OfficeDetailsEntity.class);
                if (mOfficeDetailsEntity != null) {
                    // Clearing first keeps the lists from doubling if a response arrives more than
                    // once.
                    lpic.clear();
                    lpan.clear();
                    lpic.addAll(mOfficeDetailsEntity.getPictureList());
                    lpan.addAll(mOfficeDetailsEntity.getPanoramaList());
                    // The tab label gets the photo count only when there are photos; the footer
                    // total is set either way and shows 0 for none.
                    if (lpic.size() != 0) {
                        mActivity_OfficeBuildpicGalleryAdapter.setList(lpic);
                        officebuildpic_title_pic.setText("照片" + lpic.size());
                    }
                    officebuildpic_footer_allpic.setText(String.valueOf(lpic.size()));
                }
            }
        }
    }


    /**
     * Builds a new dialog on each call: the yes button opens the Wi-Fi settings and the no button
     * only closes it. Both listeners read dialog_network when clicked, by which time it has been
     * assigned below.
     */
    public void showNetworkDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_network, null);
        LinearLayout dialog_network_lin = (LinearLayout) view.findViewById(R.id.dialog_network_lin);
        TextView dialog_network_yes_tv = (TextView) view.findViewById(R.id.dialog_network_yes_tv);
        TextView dialog_network_no_tv = (TextView) view.findViewById(R.id.dialog_network_no_tv);

        // width must already be set, which holds because init measures the screen before
        // getOfficeDetails can call this.
        SizeView.RelViewSizeAll(width, dialog_network_lin, 0.74074074, 0.296296296);

        dialog_network_yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        Settings.ACTION_WIFI_SETTINGS);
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
        dialog_network = new Dialog(this);
        dialog_network.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_network.setContentView(view);
        dialog_network.show();
    }

    /**
     * Only message code 0 is handled, with the downloaded Bitmap in msg.obj; other codes are
     * ignored.
     */
    private Handler mHandler = new Handler() {//全景图
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    // A transparent background lets the GL panorama beneath the layout show
                    // through.
                    officebuildpic_bg_rel.setBackgroundColor(Color.parseColor("#00000000"));
                    // Kept so the panorama tab can redraw this image later without another
                    // download.
                    bitmap = (Bitmap) msg.obj;
                    panorama = new PLSphericalPanorama();
                    panorama.setImage(new PLImage((Bitmap) msg.obj, false));
                    setPanorama(panorama);
                    setLocked(false);
                    dismissLoadingDialog();
                    break;
            }
        }
    };


    /**
     * Skips showing once the activity is finishing, to avoid a dialog on a closing window; while a
     * dialog exists, repeated calls show the same one.
     */
    public void showLoadingDialog() {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setMessage(R.string.loading);
                progressDialog.onWindowFocusChanged(true);
            }
            progressDialog.show();
        }
    }


    public void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes later dismiss calls do nothing and makes showLoadingDialog
            // create a fresh dialog.
            progressDialog = null;
        }
    }
}
