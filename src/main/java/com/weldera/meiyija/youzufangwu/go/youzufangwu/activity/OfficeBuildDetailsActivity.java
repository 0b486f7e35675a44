/*
 * Shows the details of one office building whose estate id arrives as a string intent extra, and
 * lets the user open its pictures, map, appointment form and hotline, page through its houses and
 * jump to recommended buildings. onCreate parses the id, injects the views and calls init, which
 * sizes the views, creates the lists and adapters, and sends the details request through
 * getOfficeDetails. Both network requests come back through getIOAuthCallBack, told apart by the
 * type number: 1 fills the page from an OfficeDetailsEntity, and 3 appends one page of houses.
 * estateId, page, li, list and mOfficeDetailsEntity are shared by all of these and always follow
 * the most recently loaded building, because a tap on a recommended building reloads this same
 * screen.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Activity_OfficeBuilddetailsHouseGridViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Activity_OfficeBuilddetailsRecommendGridViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OffiCerecommendList;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficeDetailsEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficeHouseList;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficePanoramaListEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficePictureListEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ConnectivityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 写字楼详情
 *
 */
public class OfficeBuildDetailsActivity extends BaseActivity implements View.OnClickListener, Xutils.IOAuthCallBack {

    @ViewInject(R.id.officebuilddetails_title_rel)//写字楼详标题布局
    RelativeLayout officebuilddetails_title_rel;
    @ViewInject(R.id.officebuilddetails_return_iv)//写字楼详标题返回键
    ImageView officebuilddetails_return_iv;
    @ViewInject(R.id.officebuilddetails_title_tv)//写字楼详标题
    TextView officebuilddetails_title_tv;
    @ViewInject(R.id.officebuilddetails_sv)//写字楼详内容主布局
    ScrollView officebuilddetails_sv;
    @ViewInject(R.id.officebuilddetails_top_rel)//写字楼详内容第一部分布局
    RelativeLayout officebuilddetails_top_rel;
    @ViewInject(R.id.officebuilddetails_top_iv)//写字楼详内容第一部分图片
    ImageView officebuilddetails_top_iv;
    @ViewInject(R.id.officebuilddetails_top_lin)//写字楼详内容第一部分文字信息布局
    LinearLayout officebuilddetails_top_lin;
    @ViewInject(R.id.officebuilddetails_add_iv)//写字楼详内容第一部分地址图标
    ImageView officebuilddetails_add_iv;
    @ViewInject(R.id.officebuilddetails_add_tv)//写字楼详内容第一部分地址
    TextView officebuilddetails_add_tv;
    @ViewInject(R.id.officebuilddetails_type_iv)//写字楼详内容第一部分类型图标
    ImageView officebuilddetails_type_iv;
    @ViewInject(R.id.officebuilddetails_type_tv)//写字楼详内容第一部分类型
    TextView officebuilddetails_type_tv;
    @ViewInject(R.id.officebuilddetails_num_iv)//写字楼详内容第一部分办公室套数图标
    ImageView officebuilddetails_num_iv;
    @ViewInject(R.id.officebuilddetails_num_tv)//写字楼详内容第一部分办公室套数
    TextView officebuilddetails_num_tv;
    @ViewInject(R.id.officebuilddetails_houseprojects_lin)//写字楼详内容第二部分布局
    LinearLayout officebuilddetails_houseprojects_lin;
    @ViewInject(R.id.officebuilddetails_house_tv)//写字楼详内容为你推荐部分标题
    TextView officebuilddetails_house_tv;
    @ViewInject(R.id.officebuilddetails_house_gv)//写字楼详内容为你推荐部分房源列表
    MyGridView officebuilddetails_house_gv;
    @ViewInject(R.id.officebuilddetails_housemore_tv)//写字楼为你推荐更多
    TextView officebuilddetails_housemore_tv;
    @ViewInject(R.id.officebuilddetails_projects_tv)//写字楼详内容项目标题
    TextView officebuilddetails_projects_tv;
    @ViewInject(R.id.officebuilddetails_projectsmore_tv)//写字楼详内容更多介绍
    TextView officebuilddetails_projectsmore_tv;
    @ViewInject(R.id.officebuilddetails_projectsdetail_tv)//写字楼详内容项目介绍
    TextView officebuilddetails_projectsdetail_tv;
    @ViewInject(R.id.officebuilddetails_houses_tv)//写字楼详内容详细信息标题
    TextView officebuilddetails_houses_tv;
    @ViewInject(R.id.officebuilddetails_houses_lin)//写字楼详内容详细信息布局
    LinearLayout officebuilddetails_houses_lin;
    @ViewInject(R.id.officebuilddetails_housesleft_lin)//写字楼详内容详细信息左布局
    LinearLayout officebuilddetails_housesleft_lin;
    @ViewInject(R.id.officebuilddetails_housesright_lin)//写字楼详内容详细信息右布局
    LinearLayout officebuilddetails_housesright_lin;
    @ViewInject(R.id.officebuilddetails_area_tv)//写字楼详内容详细信息面积
    TextView officebuilddetails_area_tv;
    @ViewInject(R.id.officebuilddetails_flooradd_tv)//写字楼详内容详细信息地址
    TextView officebuilddetails_flooradd_tv;
    @ViewInject(R.id.officebuilddetails_floortype_tv)//写字楼详内容详细信息楼盘类型
    TextView officebuilddetails_floortype_tv;
    @ViewInject(R.id.officebuilddetails_developers_tv)//写字楼详内容详细信息开发商
    TextView officebuilddetails_developers_tv;
    @ViewInject(R.id.officebuilddetails_storey_tv)//写字楼详内容详细信息楼高
    TextView officebuilddetails_storey_tv;
    @ViewInject(R.id.officebuilddetails_county_tv)//写字楼详内容详细信息区县
    TextView officebuilddetails_county_tv;
    @ViewInject(R.id.officebuilddetails_city_tv)//写字楼详内容详细信息城市
    TextView officebuilddetails_city_tv;
    @ViewInject(R.id.officebuilddetails_grade_tv)//写字楼详内容详细信息楼宇等级
    TextView officebuilddetails_grade_tv;
    @ViewInject(R.id.officebuilddetails_floor_tv)//写字楼详内容详细信息层高
    TextView officebuilddetails_floor_tv;
    @ViewInject(R.id.officebuilddetails_parkinglot_tv)//写字楼详内容详细信息停车位
    TextView officebuilddetails_parkinglot_tv;
    @ViewInject(R.id.officebuilddetails_supporting_tv)//写字楼详内容周边配套
    TextView officebuilddetails_supporting_tv;
    @ViewInject(R.id.officebuilddetails_supporting_iv)//地图
    ImageView officebuilddetails_supporting_iv;
    @ViewInject(R.id.officebuilddetails_recommend_lin)//写字楼详内容第三部分
    LinearLayout officebuilddetails_recommend_lin;
    @ViewInject(R.id.officebuilddetails_recommend_tv)//写字楼详内容推荐项目
    TextView officebuilddetails_recommend_tv;
    @ViewInject(R.id.officebuilddetails_recommend_gv)//写字楼详内容为你推荐列表
    MyGridView officebuilddetails_recommend_gv;
    @ViewInject(R.id.officebuilddetails_footer_lin)//写字楼详内容第四部分布局
    LinearLayout officebuilddetails_footer_lin;
    @ViewInject(R.id.officebuilddetails_footer_phone)//写字楼详内容第四部分免费咨询分租经理
    TextView officebuilddetails_footer_phone;
    @ViewInject(R.id.officebuilddetails_footer_submit)//写字楼详内容第四部分提交约看
    TextView officebuilddetails_footer_submit;
    /**
     * Each adapter is created once in init and later receives li or list through setList, so the
     * grids show these same list instances.
     */
    Activity_OfficeBuilddetailsHouseGridViewAdapter mActivity_OfficeBuilddetailsHouseGridViewAdapter;
    Activity_OfficeBuilddetailsRecommendGridViewAdapter mActivity_OfficeBuilddetailsRecommendGridViewAdapter;
    /**
     * li holds every house currently shown (the first four from the details response plus each
     * appended page), while li2 holds only the most recent page from getHouseList.
     */
    List<OfficeHouseList> li, li2; //写字详内容为你推荐部分房源列表适配器数据
    List<OffiCerecommendList> list;  //写字详内容推荐项目列表适配器数据
    List<OfficePictureListEntity> lpic; //图片列表集合
    List<OfficePanoramaListEntity> lpan;//全景范图集合
    /**
     * Null until a details response parses; the appointment and map taps check it, so they do
     * nothing before the first load succeeds.
     */
    OfficeDetailsEntity mOfficeDetailsEntity;

    /**
     * The last house page requested. It is 1 because the details response already carries the
     * first four houses, so the first tap on "more" asks for page 2.
     */
    int page = 1;
    /**
     * Null when the intent extra could not be parsed; both request methods skip the network call
     * while it is null.
     */
    Long estateId;//办公详情id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officebuilddetails);
        // Must come after setContentView so the @ViewInject fields can be filled from the inflated
        // layout before init uses them.
        ViewUtils.inject(OfficeBuildDetailsActivity.this);
        Intent intent = getIntent();
        try {
            // Long.valueOf throws when the extra is missing or not a number; the catch leaves
            // estateId null, so the screen stays empty and no request is sent.
            estateId = Long.valueOf(intent.getStringExtra("estateId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    /**
     * 控件大小
     */
    private void init() {
        // Each SizeView call takes a base dimension (the height or width field) followed by
        // fractions of it, so sizes scale with the screen rather than coming from fixed dp values.
        SizeView.RelViewSizeHeight(height, officebuilddetails_title_rel, 0.075);//写字楼详标题布局
        SizeView.RelViewSizeAllMargin(width, officebuilddetails_return_iv, 0.055556, 0.055556, 0.041667, 0, 0, 0);//写字楼详标题返回键
        SizeView.LinViewSizeHeight(width, officebuilddetails_top_rel, 0.444444);//写字楼详内容第一部分布局
        SizeView.RelViewSizeHeight(width, officebuilddetails_top_lin, 0.083333);//写字楼详内容第一部分文字信息布局
        SizeView.LinViewSizeAllMargin(width, officebuilddetails_add_iv, 0.033333, 0.033333, 0, 0, 0.013889, 0);//写字楼详内容第一部分地址图标
        SizeView.LinViewSizeAllMargin(width, officebuilddetails_type_iv, 0.033333, 0.033333, 0, 0, 0.013889, 0);//写字楼详内容第一部分类型图标
        SizeView.LinViewSizeAllMargin(width, officebuilddetails_num_iv, 0.033333, 0.033333, 0, 0, 0.013889, 0);//写字楼详内容第一部分办公室套数图标
        //写字楼详内容第二部分
        //写字楼详内容第二部分布局
        SizeView.LinMargin(width, officebuilddetails_houseprojects_lin, 0.027778, 0, 0.027778, 0);
        //写字楼详内容第二部分标题
        SizeView.LinViewSizeHeight(width, officebuilddetails_house_tv, 0.111111);
        //房源列表间距
        officebuilddetails_house_gv.setHorizontalSpacing((int) (width * 0.027778));
        // Spacing is cast from a fraction of the width, e.g. a width of 1080 gives (int)(1080 ×
        // 0.027778) = 30 px between cells both ways.
        officebuilddetails_house_gv.setVerticalSpacing((int) (width * 0.027778));
        SizeView.LinViewSizeHeight(width, officebuilddetails_housemore_tv, 0.083333);
        //写字楼详内容项目标题
        SizeView.LinViewSizeHeight(width, officebuilddetails_projects_tv, 0.111111);
        //写字楼详内容更多介绍
        SizeView.LinViewSizeHeight(width, officebuilddetails_projectsmore_tv, 0.083333);
        //写字楼详内容详细标题
        SizeView.LinViewSizeHeight(width, officebuilddetails_houses_tv, 0.111111);
        //写字楼详内容详细信息
        SizeView.LinViewSizeHeight(width, officebuilddetails_houses_lin, 0.277778);
        // With a width of 1080 this gives 30 px left and (int)(1080 × 0.041667) = 45 px right
        // padding on each half of the detail block.
        officebuilddetails_housesleft_lin.setPadding((int) (width * 0.027778), 0, (int) (width * 0.041667), 0);
        officebuilddetails_housesright_lin.setPadding((int) (width * 0.027778), 0, (int) (width * 0.041667), 0);
        //写字楼详内容周边配套
        SizeView.LinViewSizeHeight(width, officebuilddetails_supporting_tv, 0.111111);
        SizeView.LinViewSizeHeight(width, officebuilddetails_supporting_iv, 0.555556);
        //写字楼详内容第三部分
        //写字楼详内容第三部分布局
        SizeView.LinMargin(width, officebuilddetails_recommend_lin, 0.027778, 0, 0.027778, 0.027778);
        //写字楼详内容推荐项目
        SizeView.LinViewSizeHeight(width, officebuilddetails_recommend_tv, 0.111111);
        //推荐项目列表间距
        officebuilddetails_recommend_gv.setHorizontalSpacing((int) (width * 0.027778));
        officebuilddetails_recommend_gv.setVerticalSpacing((int) (width * 0.027778));
        //写字楼详内容第四部分
        //写字楼详内容第四部分布局
        SizeView.RelViewSizeHeight(height, officebuilddetails_footer_lin, 0.075);

        // The lists are created before the adapters and click listeners that read them, and before
        // the first request whose callback fills them.
        li = new ArrayList<OfficeHouseList>();
        li2 = new ArrayList<OfficeHouseList>();
        list = new ArrayList<OffiCerecommendList>();
        lpic = new ArrayList<OfficePictureListEntity>();
        lpan = new ArrayList<OfficePanoramaListEntity>();


        //房源列表
        mActivity_OfficeBuilddetailsHouseGridViewAdapter = new Activity_OfficeBuilddetailsHouseGridViewAdapter(OfficeBuildDetailsActivity.this);
        officebuilddetails_house_gv.setAdapter(mActivity_OfficeBuilddetailsHouseGridViewAdapter);
        officebuilddetails_house_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes li, which is the same list handed to the adapter, so the tapped
                // cell and the id match; the id is sent as a string.
                intent.putExtra("houseId", "" + li.get(position).getId());
                intent.setClass(OfficeBuildDetailsActivity.this, HousesDetailsActivity.class);
                startActivity(intent);
            }
        });
        //为你推荐列表
        mActivity_OfficeBuilddetailsRecommendGridViewAdapter = new Activity_OfficeBuilddetailsRecommendGridViewAdapter(OfficeBuildDetailsActivity.this);
        officebuilddetails_recommend_gv.setAdapter(mActivity_OfficeBuilddetailsRecommendGridViewAdapter);
        officebuilddetails_recommend_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This reloads the details in this activity instead of opening a new one; the
                // callback then overwrites the views, li, list, mOfficeDetailsEntity and page with
                // the new building.
                estateId = list.get(position).getEstateId();
                getOfficeDetails();
            }
        });
        // Sent only after both adapters exist, so the callback always has somewhere to put the
        // house and recommendation lists.
        getOfficeDetails();


        officebuilddetails_return_iv.setOnClickListener(OfficeBuildDetailsActivity.this);//写字楼详标题返回键
        officebuilddetails_top_rel.setOnClickListener(OfficeBuildDetailsActivity.this);//写字楼详内容第一部分布局
        officebuilddetails_top_iv.setOnClickListener(OfficeBuildDetailsActivity.this);//写字楼详内容第一部分图片
        officebuilddetails_housemore_tv.setOnClickListener(OfficeBuildDetailsActivity.this);//写字楼为你推荐更多
        officebuilddetails_projectsmore_tv.setOnClickListener(OfficeBuildDetailsActivity.this);//写字楼详内容更多介绍
        officebuilddetails_footer_phone.setOnClickListener(OfficeBuildDetailsActivity.this);//写字楼详内容第四部分免费咨询
        officebuilddetails_footer_submit.setOnClickListener(OfficeBuildDetailsActivity.this);//写字楼详内容第四部分提交约看
        officebuilddetails_supporting_iv.setOnClickListener(OfficeBuildDetailsActivity.this);//地图
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // One intent serves every case; only the cases that start another screen put extras on it.
        switch (v.getId()) {
            case R.id.officebuilddetails_return_iv://写字楼详标题返回键
                AppManager.getAppManager().finishActivity(OfficeBuildDetailsActivity.this);
                break;
            case R.id.officebuilddetails_top_rel://写字楼详内容第一部分布局
                // The banner area and the banner image both open the picture screen with the same
                // estate id.
                intent.putExtra("estateId", String.valueOf(estateId));
                intent.setClass(OfficeBuildDetailsActivity.this, OfficeBuildPicActivity.class);
                startActivity(intent);
                break;
            case R.id.officebuilddetails_top_iv://写字楼详内容第一部分图片
                intent.putExtra("estateId", String.valueOf(estateId));
                intent.setClass(OfficeBuildDetailsActivity.this, OfficeBuildPicActivity.class);
                startActivity(intent);
                break;
            case R.id.officebuilddetails_housemore_tv://写字楼详内容第二部分更多
                // Each tap loads one more page of four houses and appends it below the ones
                // already shown.
                getHouseList();
                break;
            case R.id.officebuilddetails_projectsmore_tv://写字楼详内容更多介绍
                // The label text itself holds the expand/collapse state, so these two strings must
                // match the ones set here and in the callback, or the toggle stops responding.
                if (officebuilddetails_projectsmore_tv.getText().toString().equals("更多介绍")) {
                    // Integer.MAX_VALUE removes the line cap, and requestLayout makes the text
                    // view measure again at its full height.
                    officebuilddetails_projectsdetail_tv.setMaxLines(Integer.MAX_VALUE);
                    officebuilddetails_projectsdetail_tv.requestLayout();
                    officebuilddetails_projectsmore_tv.setText("收起简介");
                } else if (officebuilddetails_projectsmore_tv.getText().toString().equals("收起简介")) {
                    officebuilddetails_projectsdetail_tv.setMaxLines(4);
                    officebuilddetails_projectsdetail_tv.requestLayout();
                    officebuilddetails_projectsmore_tv.setText("更多介绍");
                }
                break;
            case R.id.officebuilddetails_footer_phone://写字楼详内容第四部分免费咨询分租经理
                // The hotline number is read from the Constant.HOTTEL preferences under
                // Constant.HOT_MOBILE, defaulting to empty when nothing is stored.
                SharedPreferences sp = getSharedPreferences(Constant.HOTTEL, MODE_PRIVATE);
                String hotMobile = sp.getString(Constant.HOT_MOBILE, "");  //热线电话
                hotMobile = TextUtil.modifyString(hotMobile);
                if (!TextUtil.isEmptyString(hotMobile)) {
                    // ACTION_CALL places the call directly rather than opening the dialer, and
                    // Android allows this only when the app holds the CALL_PHONE permission.
                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotMobile));
                    startActivity(i);
                } else {
                    toastIfActive("获取热线电话失败！");
                }
                break;
            case R.id.officebuilddetails_footer_submit://写字楼详内容第四部分提交约看
                // These values come from the last loaded details, so they follow whichever
                // building is currently shown; before the details load the tap does nothing.
                if (mOfficeDetailsEntity == null) {
                    break;
                }
                intent.putExtra("name", mOfficeDetailsEntity.getName());
                intent.putExtra("regionId", "" + mOfficeDetailsEntity.getRegionId());
                intent.putExtra("estateId", "" + mOfficeDetailsEntity.getId());
                intent.putExtra("currpage", "officebuilddetailsactivity");
                intent.setClass(OfficeBuildDetailsActivity.this, AppointmentActivity.class);
                startActivity(intent);
                break;
            case R.id.officebuilddetails_supporting_iv:
                if (mOfficeDetailsEntity == null) {
                    break;
                }
                // Coordinates go over as strings, so the map screen receives the same lng and lat
                // that the static map image below uses.
                intent.putExtra("lng", String.valueOf(mOfficeDetailsEntity.getLng()));
                intent.putExtra("lat", String.valueOf(mOfficeDetailsEntity.getLat()));
                intent.putExtra("name", mOfficeDetailsEntity.getName());
                intent.setClass(OfficeBuildDetailsActivity.this, OfficeBuildDetailsMapActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 写字楼详情
     */
    private void getOfficeDetails() {
        // Connectivity is checked first, and if it fails a network dialog is shown instead of the
        // request.
        if (ConnectivityUtil.isOnline(this)) {
            if (estateId != null) {
                showLoadingDialog();
                try {
                    String url = URLConstant.ESTATEDETAILS + estateId;
                    Log.e("str", "办公楼详情 = " + url);
                    // Type 1 routes the response to the details branch of getIOAuthCallBack, which
                    // also dismisses the loading dialog shown above.
                    Xutils.getJson(1, url, null, OfficeBuildDetailsActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // When building or sending the request throws, the dialog is dismissed here
                    // because no callback will arrive to dismiss it.
                    dismissLoadingDialog();
                }
            }
        } else {
            showNetworkDialog();
        }
    }

    /**
     * 房源列表(写字楼详内容更多)
     */
    private void getHouseList() {
        if (ConnectivityUtil.isOnline(this)) {
            if (estateId != null) {

                showLoadingDialog();
                try {
                    // page is advanced before the URL is built, so with page at 1 the first
                    // request is pageNum=2, and page always names the page just requested.
                    page++;
                    // pageSize=4 matches the four houses the details response supplies, so
                    // consecutive pages do not overlap: page 2 covers houses 5–8, page 3 covers
                    // houses 9–12.
                    String url = URLConstant.ESTATEHOUSELIST + estateId + "?pageSize=4&pageNum=" + page;
                    Log.e("str", "办公楼房源列表URL = " + url);
                    Xutils.getJson(3, url, null, OfficeBuildDetailsActivity.this);
                } catch (Exception e) {
                    // When sending throws, paging goes back to 1, so the next tap asks for page 2
                    // again.
                    page = 1;
                    e.printStackTrace();
                    dismissLoadingDialog();
                }
            }
        } else {
            showNetworkDialog();
        }
    }

    @Override
    public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode, String response) {
        // Request types: 1 is the building details, 3 is one page of houses; type 2 responses are
        // only logged.
        if (type == 1) {
            dismissLoadingDialog();
            Log.e("str", "办公楼详情 = " + response);
            // On failure or an empty body nothing is changed, so the views keep whatever the
            // previous load showed.
            if (isSuccess && !TextUtil.isEmptyString(response)) {
                mOfficeDetailsEntity = gson.fromJson(response, OfficeDetailsEntity.class);

                if (mOfficeDetailsEntity != null) {
                    officebuilddetails_title_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getName()));//写字楼详标题
                    /**写字楼详内容第一部分图片**/
                    ImageLoader.getInstance().displayImage(TextUtil.modifyString(mOfficeDetailsEntity.getBigPictureUrl()),
                            officebuilddetails_top_iv);
                    officebuilddetails_add_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getParentregion())
                            + "-" + TextUtil.modifyString(mOfficeDetailsEntity.getRegionname()));
                    // Shows the area range of the offices, e.g. minArea 50 and maxArea 200 give
                    // "户型50-200㎡".
                    officebuilddetails_type_tv.setText("户型" + mOfficeDetailsEntity.getMinArea() + "-" + mOfficeDetailsEntity.getMaxArea() + "㎡");
                    officebuilddetails_num_tv.setText(mOfficeDetailsEntity.getHouseCount() + "套办公室");
                    /**写字楼详内容项目介绍**/
                    officebuilddetails_projectsdetail_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getDesc()));

                    /**写字楼详内容详细信息**/
                    officebuilddetails_city_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getCity()));//城市
                    officebuilddetails_flooradd_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getRegionname()));//地址
                    officebuilddetails_developers_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getDevelopers()));//开发商
                    officebuilddetails_area_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getArea()) + "㎡");//面积
                    officebuilddetails_storey_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getHeight()) + "m");//楼高
                    officebuilddetails_county_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getParentregion()));//区县
                    //楼盘类型
                    switch (mOfficeDetailsEntity.getType()) {
                        case -1:
                            officebuilddetails_floortype_tv.setText("不限");
                            break;
                        case 0:
                            officebuilddetails_floortype_tv.setText("写字楼");
                            break;
                        case 1:
                            officebuilddetails_floortype_tv.setText("商务中心");
                            break;
                        case 2:
                            officebuilddetails_floortype_tv.setText("创业产业园");
                            break;
                    }
                    //楼宇等级
                    switch (mOfficeDetailsEntity.getLevel()) {
                        case 0:
                            officebuilddetails_grade_tv.setText("");
                            break;
                        case 1:
                            officebuilddetails_grade_tv.setText("超甲等");
                            break;
                        case 2:
                            officebuilddetails_grade_tv.setText("甲等");
                            break;
                        case 3:
                            officebuilddetails_grade_tv.setText("乙等");
                            break;
                    }
                    officebuilddetails_floor_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getFloorheight()) + "层");//层高
                    officebuilddetails_parkinglot_tv.setText(TextUtil.modifyString(mOfficeDetailsEntity.getParking()) + "个");//停车位
                    //百度地图静态图
                    String mcode = "YOUR_BAIDU_MCODE";
                    // The static map is centred on the building and carries a marker at the same
                    // point, with longitude written before latitude, a 500×250 image and zoom
                    // level 16.
                    String url = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_AK" +
                            "&mcode=" + mcode +
                            "&center=" + mOfficeDetailsEntity.getLng() + "," + mOfficeDetailsEntity.getLat() +
                            "&markers=" + mOfficeDetailsEntity.getLng() + "," + mOfficeDetailsEntity.getLat() +
                            "&width=500&height=250&zoom=16";
                    Log.e("str", "地图地址：" + mOfficeDetailsEntity.getLng() + "," + mOfficeDetailsEntity.getLat());
                    ImageLoader.getInstance().displayImage(url, officebuilddetails_supporting_iv);

                    /**写字楼详内容为你推荐**/
                    if (mOfficeDetailsEntity.getHouselist() != null) {
                        // li is cleared rather than appended to, because a details load (including
                        // one from a recommended building) starts a fresh house list.
                        li.clear();
                        li.addAll(mOfficeDetailsEntity.getHouselist());
                        // An empty list is not passed to the adapter, so the grid keeps showing
                        // what it had before.
                        if (li.size() != 0) {
                            mActivity_OfficeBuilddetailsHouseGridViewAdapter.setList(li);
                        }
                    }
                    // These are the first four houses again, so paging starts over for this
                    // building.
                    page = 1;
                    //若楼盘详情中房源≤4，则隐藏更多
                    if (mOfficeDetailsEntity.getHouseCount() <= 4) {
                        officebuilddetails_housemore_tv.setVisibility(View.GONE);
                    } else {
                        officebuilddetails_housemore_tv.setVisibility(View.VISIBLE);
                    }

                    /**写字楼详内容简介(post)**/
                    officebuilddetails_projectsdetail_tv.post(new Runnable() {
                        @Override
                        public void run() { //收起简介
                            Log.e("str", "简介显示的行数：" + officebuilddetails_projectsdetail_tv.getLineCount());
                            // Text longer than four lines is capped at four and the toggle is
                            // shown, labelled to expand. Otherwise the toggle stays hidden.
                            if (officebuilddetails_projectsdetail_tv.getLineCount() > 4) {
                                officebuilddetails_projectsmore_tv.setVisibility(View.VISIBLE);
                                officebuilddetails_projectsmore_tv.setText("更多介绍");
                                officebuilddetails_projectsdetail_tv.setMaxLines(4);
                            } else {
                                officebuilddetails_projectsmore_tv.setVisibility(View.GONE);
                            }
                        }
                    });

                    /**写字楼详内容推荐项目**/
                    if (mOfficeDetailsEntity.getRecommendList() != null) {
                        // Same replace-then-set pattern as the house list, so a reload shows only
                        // the new building's recommendations.
                        list.clear();
                        list.addAll(mOfficeDetailsEntity.getRecommendList());
                        if (list.size() != 0) {
                            mActivity_OfficeBuilddetailsRecommendGridViewAdapter.setList(list);
                        }
                    }
                }
            }

        } else if (type == 2) {
            Log.e("str", "百度图片返回值 = " + response);

        } else if (type == 3) {
            dismissLoadingDialog();
            Log.e("str", "办公楼房源列表 = " + response);
            if (isSuccess && !TextUtil.isEmptyString(response)) {
                li2.clear();
                // li2 is replaced by the newly parsed page; its houses are added to the end of li,
                // and the whole of li goes back to the adapter so earlier pages stay visible.
                li2 = gson.fromJson(response, new TypeToken<ArrayList<OfficeHouseList>>() {
                }.getType());
                if (li2.size() != 0) {
                    li.addAll(li2);
                    mActivity_OfficeBuilddetailsHouseGridViewAdapter.setList(li);
                }
                // A page shorter than four houses is the last one. E.g. with 10 houses: details
                // give 4, page 2 gives 4 (8 shown), page 3 gives 2, and "more" is hidden. With
                // exactly 8 houses the button only hides after page 3 comes back empty.
                if (li2.size() < 4) {
                    officebuilddetails_housemore_tv.setVisibility(View.GONE);
                }

            } else {
                // the failed page is asked for again on the next tap
                page--;
            }

        }
    }


}
