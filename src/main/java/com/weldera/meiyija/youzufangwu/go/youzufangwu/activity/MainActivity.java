/*
 * Hosts four bottom tabs that swap fragments in one container, and checks for a newer app version
 * at start. onCreate loads the user, then init creates the four fragments, sizes the footer, sends
 * the version request tagged 1 and sets the tab listeners. The first tab can only be added after
 * init, because init creates its fragment. Tab clicks go through massageCenter, which adds or
 * shows the chosen fragment, hides the one in curr and records the new one, while setImageColor
 * highlights the matching icon. The version reply arrives in getIOAuthCallBack, and if the
 * server's number is higher, showVersionUpdateDialog offers a download through UpdateAPKService.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.VersionUpdateEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.fragment.AdminFragment;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.fragment.EntrustFragment;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.fragment.FindOfficeFragment;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.fragment.MapHouseFragment;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.service.UpdateAPKService;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类描述——主框架
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,Xutils.IOAuthCallBack{
    //底部导航
    @ViewInject(R.id.main_footer_navigation)
    LinearLayout main_footer_navigation;
    /**
     * Each tab is a clickable RelativeLayout holding an icon. The layout gets the click listener,
     * and setImageColor changes the icon.
     */
    @ViewInject(R.id.main_findoffice_rel)
    RelativeLayout main_findoffice_rel;
    @ViewInject(R.id.main_findoffice_iv)
    ImageView main_findoffice_iv;
    @ViewInject(R.id.main_maphouse_rel)
    RelativeLayout main_maphouse_rel;
    @ViewInject(R.id.main_maphouse_iv)
    ImageView main_maphouse_iv;
    @ViewInject(R.id.main_entrust_rel)
    RelativeLayout main_entrust_rel;
    @ViewInject(R.id.main_entrust_iv)
    ImageView main_entrust_iv;
    @ViewInject(R.id.main_admin_rel)
    RelativeLayout main_admin_rel;
    @ViewInject(R.id.main_admin_iv)
    ImageView main_admin_iv;
    /**------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     ------ 以下为4个Fragment模块
     ----------------------------------------------------------------------------------------------------------------------------------------------------------------------*/
    // 找办公室
    FindOfficeFragment mFindOfficeFragment;
    // 地图找房子
    MapHouseFragment mMapHouseFragment;
    // 委托找房子
    EntrustFragment mEntrustFragment;
    // 管理
    AdminFragment mAdminFragment;

    /**
     * Fragment now shown in main_main_fragment; massageCenter hides it when another tab is chosen,
     * then stores the new one here.
     */
    Fragment curr;//点击切换
    /**
     * Set in showVersionUpdateDialog and read by its two button listeners to dismiss the dialog.
     */
    Dialog dialog_versionupdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tab fragments are made anew below, so saved ones are not restored beside them
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Views must be injected before init, which sizes them and sets their listeners.
        ViewUtils.inject(this);
        //获取用户信息
        loadUser();
        //初始化
        init();
        // The first tab is added here directly. The other three are added by massageCenter the
        // first time each is chosen.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        curr = new Fragment();
        transaction.add(R.id.main_main_fragment, mFindOfficeFragment).commit();
        // Highlights icon 1 to match the fragment just added. curr is then set to it, so the first
        // switch hides it.
        setImageColor(1);
        curr = mFindOfficeFragment;
    }

    /**************************************************************************************************************************************************************************
     **************************************** Start 初始化 ********************************************************************************************************************
     ****************************************************************************************************************************************************************/
    private void init() {
        //Fragment对象
        mFindOfficeFragment = new FindOfficeFragment();
        mMapHouseFragment = new MapHouseFragment();
        mEntrustFragment = new EntrustFragment();
        // The four fragments are created once and reused for every later tab switch.
        mAdminFragment = new AdminFragment();

        //底部数据设置
        SizeView.RelViewSizeHeight(height, main_footer_navigation, 0.075);
        setViewSize(main_findoffice_iv);
        setViewSize(main_maphouse_iv);
        setViewSize(main_entrust_iv);
        setViewSize(main_admin_iv);

        //版本更新
        String url = URLConstant.VERSIONUPDATE;
        // The version check starts during setup with tag 1 and null parameters; its reply is
        // handled in getIOAuthCallBack.
        Xutils.getJson(1,url,null,this);

        //设置点击事件
        main_findoffice_rel.setOnClickListener(this);
        main_maphouse_rel.setOnClickListener(this);
        main_entrust_rel.setOnClickListener(this);
        main_admin_rel.setOnClickListener(this);
    }

    private void setViewSize(ImageView iv){
        SizeView.RelViewSizeAll(width, iv, 0.1111111, 0.1111111);
    }
    /**************************************************************************************************************************************************************************
     **************************************** End 初始化 **********************************************************************************************************************
     ****************************************************************************************************************************************************************/

    /**************************************************************************************************************************************************************************
     **************************************** Start 点击事件设置 **************************************************************************************************************
     ****************************************************************************************************************************************************************/
    @Override
    public void onClick(View v) {
        // Each tab click switches the fragment and re-highlights the icons; the numbers 1 to 4
        // match the cases in setImageColor.
        switch (v.getId()){
            case R.id.main_findoffice_rel:
                massageCenter(mFindOfficeFragment);
                setImageColor(1);
                break;
            case R.id.main_maphouse_rel:
                massageCenter(mMapHouseFragment);
                setImageColor(2);
                break;
            case R.id.main_entrust_rel:
                massageCenter(mEntrustFragment);
                setImageColor(3);
                break;
            case R.id.main_admin_rel:
                massageCenter(mAdminFragment);
                setImageColor(4);
                break;
        }
    }

    private void setImageColor(int count) {
        // All four icons are first reset to their unselected image. For a count of 1 to 4 exactly
        // one ends up highlighted; for any other value none is.
        main_findoffice_iv.setImageResource(R.mipmap.main_findoffice_unclick);
        main_maphouse_iv.setImageResource(R.mipmap.main_maphouse_unclick);
        main_entrust_iv.setImageResource(R.mipmap.main_entrust_unclick);
        main_admin_iv.setImageResource(R.mipmap.main_admin_unclick);
        switch (count){
            case 1:
                main_findoffice_iv.setImageResource(R.mipmap.main_findoffice_click);
                break;
            case 2:
                main_maphouse_iv.setImageResource(R.mipmap.main_maphouse_click);
                break;
            case 3:
                main_entrust_iv.setImageResource(R.mipmap.main_entrust_click);
                break;
            case 4:
                main_admin_iv.setImageResource(R.mipmap.main_admin_click);
                break;
        }
    }
    /**************************************************************************************************************************************************************************
     **************************************** End 点击事件设置 ****************************************************************************************************************
     ****************************************************************************************************************************************************************/
    /**************************************************************************************************************************************************************************
     **************************************** Start 每个Fragment消息切换 *******************************************************************************************************
     ****************************************************************************************************************************************************************/
    @SuppressLint("NewApi")
    public void massageCenter(Fragment fragment) {
        // Choosing the tab already shown only writes a log entry.
        if (curr != fragment) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // A fragment is added the first time it is chosen and only shown after that, so a
            // hidden tab keeps its fragment instead of having it built again.
            if (!fragment.isAdded()) {
                ft.add(R.id.main_main_fragment, fragment);
            } else {
                ft.show(fragment);
            }

            if (curr == fragment) {
                ft.show(fragment);
            } else {
                // The previous fragment is hidden, not removed, so it stays added and a later show
                // brings it back.
                ft.hide(curr);
            }
            ft.commit();
            // curr is updated after the commit, so the next switch hides this fragment.
            curr = fragment;
        } else {
            Log.e("str","");
        }
    }
    /**************************************************************************************************************************************************************************
     **************************************** End 每个Fragment消息切换 *********************************************************************************************************
     ****************************************************************************************************************************************************************/
    /**
     * 方法描述：版本信息返回数据
     */
    @Override
    public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode, String response) {
        // Only tag 1, the version check sent from init, is handled here.
        if(type == 1){
            Log.e("str", "版本数据 = " + response);
            if(isSuccess && !TextUtil.isEmptyString(response)){
                // A local Gson with serializeNulls parses this reply; it shadows the inherited
                // gson field.
                Gson gson = new GsonBuilder().serializeNulls().create();
                VersionUpdateEntity ve = gson.fromJson(response,VersionUpdateEntity.class);
                if(ve != null){
                    try {
                        Log.e("str", "本地版本号 = " + getVersionCode());
                        int versionCode = getVersionCode();
                        // If reading the package info or converting the server version to an
                        // integer throws, the catch below takes it and no dialog appears.
                        int serviceCode = Integer.valueOf(ve.getVersion());
                        Log.e("str", "本地版本号 = " + versionCode);
                        Log.e("str", "服务器版本号 = " + serviceCode);
                        // Trace: a server value of 12 against a local 11 opens the dialog; an
                        // equal or lower server value does nothing.
                        if(serviceCode > versionCode){
                            //需要升级版本
                            showVersionUpdateDialog(TextUtil.modifyString(ve.getUrl()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * 方法描述：版本更新
     */
    public void showVersionUpdateDialog(final String appURL){
        // Inflated without a parent; the inner layout is then sized from the screen width before
        // it becomes the dialog's content.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_versionupdate, null);
        LinearLayout dialog_versionupdate_lin = (LinearLayout) view.findViewById(R.id.dialog_versionupdate_lin);
        TextView dialog_versionupdate_update_tv = (TextView) view.findViewById(R.id.dialog_versionupdate_update_tv);
        TextView dialog_versionupdate_laterupdate_tv = (TextView) view.findViewById(R.id.dialog_versionupdate_laterupdate_tv);
        SizeView.RelViewSizeAll(width, dialog_versionupdate_lin, 0.74074074, 0.296296296);
        // The update button starts UpdateAPKService with the URL in the "url" extra, then closes
        // the dialog.
        dialog_versionupdate_update_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UpdateAPKService.class);
                intent.putExtra("url", appURL);
                startService(intent);
                // The listeners read the dialog_versionupdate field only when clicked. It is
                // assigned below before show, so it is set by then; each call puts a new Dialog in
                // the field.
                dialog_versionupdate.dismiss();
            }
        });
        dialog_versionupdate_laterupdate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_versionupdate.dismiss();
            }
        });
        dialog_versionupdate = new Dialog(this);
        // The platform requires requestWindowFeature to be called before setContentView, so this
        // order must stay.
        dialog_versionupdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_versionupdate.setContentView(view);
        dialog_versionupdate.show();
    }
    /**
     * 方法描述：获取本地版本号
     * @return 本地版本号
     * @throws Exception 获取包信息失败时
     */
    private int getVersionCode() throws Exception {
        PackageManager packageManager = getPackageManager();
        // Reads this app's own package. getPackageInfo declares NameNotFoundException, which is
        // why the method declares throws Exception.
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        int version = packInfo.versionCode;
        return version;
    }
}
