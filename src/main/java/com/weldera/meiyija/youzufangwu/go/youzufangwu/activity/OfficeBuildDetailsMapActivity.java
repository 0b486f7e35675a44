/*
 * Shows one office building on a Baidu map and lets the user look up nearby places by category or
 * ask for a driving route to the building. onCreate reads the name and coordinates from the
 * launching Intent, and init() sizes the views, places the building marker and registers the
 * activity as the POI search listener. Each category tab highlights itself, stores its marker icon
 * in the shared field bit, then starts an asynchronous 2 km nearby search. The results come back
 * to onGetPoiResult, which redraws the map with that icon. Tapping a result marker starts a detail
 * search, whose answer reaches onGetPoiDetailResult.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.baidumap.PoiOverlay;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 写字楼详情地图
 */
public class OfficeBuildDetailsMapActivity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

    @ViewInject(R.id.officebuilddetailsmap_title_rel)
    RelativeLayout officebuilddetailsmap_title_rel;//头部
    @ViewInject(R.id.officebuilddetailsmap_return_iv)
    ImageView officebuilddetailsmap_return_iv;//返回按钮
    @ViewInject(R.id.officebuilddetailsmap_bmapView)
    MapView mMapView;//百度地图
    @ViewInject(R.id.officebuilddetailsmap_navigation_lin)
    LinearLayout officebuilddetailsmap_navigation_lin;//导航
    @ViewInject(R.id.officebuilddetailsmap_metro_rel)
    RelativeLayout officebuilddetailsmap_metro_rel;//地铁按钮
    @ViewInject(R.id.officebuilddetailsmap_metro_tv)
    TextView officebuilddetailsmap_metro_tv;//地铁文字
    @ViewInject(R.id.officebuilddetailsmap_metro_line)
    TextView officebuilddetailsmap_metro_line;//地铁underline
    @ViewInject(R.id.officebuilddetailsmap_transit_rel)
    RelativeLayout officebuilddetailsmap_transit_rel;//公交按钮
    @ViewInject(R.id.officebuilddetailsmap_transit_tv)
    TextView officebuilddetailsmap_transit_tv;//公交文字
    @ViewInject(R.id.officebuilddetailsmap_transit_line)
    TextView officebuilddetailsmap_transit_line;//公交underline
    @ViewInject(R.id.officebuilddetailsmap_school_rel)
    RelativeLayout officebuilddetailsmap_school_rel;//学校按钮
    @ViewInject(R.id.officebuilddetailsmap_school_tv)
    TextView officebuilddetailsmap_school_tv;//学校文字
    @ViewInject(R.id.officebuilddetailsmap_school_line)
    TextView officebuilddetailsmap_school_line;//学校underline
    @ViewInject(R.id.officebuilddetailsmap_hospital_rel)
    RelativeLayout officebuilddetailsmap_hospital_rel;//医院按钮
    @ViewInject(R.id.officebuilddetailsmap_hospital_tv)
    TextView officebuilddetailsmap_hospital_tv;//医院文字
    @ViewInject(R.id.officebuilddetailsmap_hospital_line)
    TextView officebuilddetailsmap_hospital_line;//医院underline
    @ViewInject(R.id.officebuilddetailsmap_restaurant_rel)
    RelativeLayout officebuilddetailsmap_restaurant_rel;//餐饮
    @ViewInject(R.id.officebuilddetailsmap_restaurant_tv)
    TextView officebuilddetailsmap_restaurant_tv;//餐饮文字
    @ViewInject(R.id.officebuilddetailsmap_restaurant_line)
    TextView officebuilddetailsmap_restaurant_line;//餐饮underline
    @ViewInject(R.id.officebuilddetailsmap_bank_rel)
    RelativeLayout officebuilddetailsmap_bank_rel;//银行
    @ViewInject(R.id.officebuilddetailsmap_bank_tv)
    TextView officebuilddetailsmap_bank_tv;//银行文字
    @ViewInject(R.id.officebuilddetailsmap_bank_line)
    TextView officebuilddetailsmap_bank_line;//银行underline
    @ViewInject(R.id.officebuilddetailsmap_shopping_rel)
    RelativeLayout officebuilddetailsmap_shopping_rel;//购物
    @ViewInject(R.id.officebuilddetailsmap_shopping_tv)
    TextView officebuilddetailsmap_shopping_tv;//购物文字
    @ViewInject(R.id.officebuilddetailsmap_shopping_line)
    TextView officebuilddetailsmap_shopping_line;//购物underline
    @ViewInject(R.id.officebuilddetailsmap_footer_rel)
    RelativeLayout officebuilddetailsmap_footer_rel;//底部RELATIVELAYOUT包含car图片+写字楼名称
    @ViewInject(R.id.officebuilddetailsmap_footer_iv)
    ImageView officebuilddetailsmap_footer_iv;//底部car图片
    @ViewInject(R.id.officebuilddetailsmap_footer_tv)
    TextView officebuilddetailsmap_footer_tv;//底部写字楼名称
    @ViewInject(R.id.officebuilddetailsmap_location_iv)
    ImageView officebuilddetailsmap_location_iv;//地图定位
    @ViewInject(R.id.officebuilddetailsmap_title_tv)
    TextView officebuilddetailsmap_title_tv;//导航条标题

    /**
     * Created in init() and destroyed in onDestroy, so every search call must come after init()
     * has run.
     */
    private PoiSearch mPoiSearch = null;//指定区域信息检索
    private BaiduMap mBaiduMap;//百度地图绘制的容器

    /**
     * Replaced by the "name" extra in onCreate, which may be null if the extra is absent.
     */
    String officeName = "";//写字楼标题

    /**
     * onCreate always overwrites both coordinates: with the parsed extras on success, or with 0
     * when either parse throws.
     */
    double lng = 114.128022;//lng
    double lat = 22.609042;//lat
    /**
     * Shared between the click handler and the search callback: a tab sets the icon before
     * searching, and onGetPoiResult draws the results with whatever icon is here when they arrive.
     * onDestroy recycles the descriptor it holds at that time.
     */
    BitmapDescriptor bit;//地图显示的图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officebuilddetailsmap);
        ViewUtils.inject(this);

        Intent intent = getIntent();
        // officeName is assigned before parsing, so it survives a parse failure. A missing extra
        // makes Double.valueOf throw a NullPointerException, and text like "abc" throws a
        // NumberFormatException. Either one lands in the catch block.
        try {
            officeName = intent.getStringExtra("name");
            lng = Double.valueOf(intent.getStringExtra("lng"));
            lat = Double.valueOf(intent.getStringExtra("lat"));
        } catch (Exception e) {
            e.printStackTrace();
            // Zeroing both values even if only lat failed makes (0, 0) the single "no location"
            // marker that init() tests for.
            lng = 0;
            lat = 0;
        }
        // init() must run before any click can arrive, because it creates mPoiSearch and attaches
        // the listeners.
        init();
        //定位，驾车路线从这里出发
        MyLocation();
    }

    private void init() {
        // Sizes are fractions of the inherited screen height and width fields. The title bar takes
        // 0.075 of the height, and the other views are scaled from the width.
        SizeView.LinViewSizeHeight(height, officebuilddetailsmap_title_rel, 0.075);//头部高度
        SizeView.RelViewSizeAllMargin(width, officebuilddetailsmap_return_iv, 0.055556, 0.055556, 0.041667, 0, 0, 0);//title return 高度
        SizeView.RelViewSizeHeight(width, officebuilddetailsmap_navigation_lin, 0.083333);//导航layout高度
        SizeView.RelViewSizeHeight(width, officebuilddetailsmap_footer_rel, 0.138889);//steering wheel layout高度
        // On a 1080 px wide screen, 0.027778 × 1080 gives about 30 px of left and right padding.
        officebuilddetailsmap_footer_rel.setPadding((int) (width * 0.027778), 0, (int) (width * 0.027778), 0);//steering wheel layout padding
        SizeView.RelViewSizeAll(width, officebuilddetailsmap_footer_iv, 0.180556, 0.097222);//steering wheel 高度宽度、高度
        SizeView.RelViewSizeAllMargin(width, officebuilddetailsmap_location_iv, 0.083333, 0.083333, 0.027778, 0, 0, 0.027778);//定位按钮 高度宽度、高度

        if (!TextUtil.isEmptyString(officeName)) {
            officebuilddetailsmap_title_tv.setText(officeName);
            officebuilddetailsmap_footer_tv.setText(officeName);
        }
        mBaiduMap = mMapView.getMap();
        // Only draws the building marker and centers the map when both coordinates are non-zero.
        // After a parse failure the map keeps its default view, and the zoom, scale and logo
        // changes in setMap() are not applied either.
        if (lat != 0 && lng != 0) {
            setMap();
        }

        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        officebuilddetailsmap_return_iv.setOnClickListener(this);
        officebuilddetailsmap_metro_rel.setOnClickListener(this);
        officebuilddetailsmap_transit_rel.setOnClickListener(this);
        officebuilddetailsmap_school_rel.setOnClickListener(this);
        officebuilddetailsmap_hospital_rel.setOnClickListener(this);
        officebuilddetailsmap_restaurant_rel.setOnClickListener(this);
        officebuilddetailsmap_bank_rel.setOnClickListener(this);
        officebuilddetailsmap_shopping_rel.setOnClickListener(this);
        officebuilddetailsmap_location_iv.setOnClickListener(this);
        officebuilddetailsmap_footer_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each category case follows the same order: highlight the tab, pick the icon, then
        // search. The icon must be set before the search because the asynchronous result reads
        // bit.
        switch (v.getId()) {
            case R.id.officebuilddetailsmap_return_iv:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.officebuilddetailsmap_metro_rel:
                showLine(1);
                bit = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.map_metrolocation_icon));
                getNearbyRetrieval("地铁");
                break;
            case R.id.officebuilddetailsmap_transit_rel:
                showLine(2);
                bit = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.map_transitlocation_icon));
                getNearbyRetrieval("公交");
                break;
            case R.id.officebuilddetailsmap_school_rel:
                showLine(3);
                bit = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.map_schoollocation_icon));
                getNearbyRetrieval("学校");
                break;
            case R.id.officebuilddetailsmap_hospital_rel:
                showLine(4);
                bit = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.map_hospitallocation_icon));
                getNearbyRetrieval("医院");
                break;
            case R.id.officebuilddetailsmap_restaurant_rel:
                showLine(5);
                bit = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.map_restaurantlocation_icon));
                getNearbyRetrieval("餐饮");
                break;
            case R.id.officebuilddetailsmap_bank_rel:
                showLine(6);
                bit = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.map_bankllocation_icon));
                getNearbyRetrieval("银行");
                break;
            case R.id.officebuilddetailsmap_shopping_rel:
                showLine(7);
                bit = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.map_shoppinglocation_icon));
                getNearbyRetrieval("购物");
                break;
            case R.id.officebuilddetailsmap_footer_iv:
                // Shows a waiting message first, because handing off to the external app can take
                // a moment.
                toastIfActive("正在打开百度地图，请稍等...");
                startRoutePlanDriving();
                break;
            case R.id.officebuilddetailsmap_location_iv:
                // Clearing removes any category markers and their overlay. The building marker is
                // then re-added on its own, the view returns to zoom 16 and no tab stays
                // highlighted.
                mBaiduMap.clear();
                LatLng latLng = new LatLng(lat, lng);
                // Zoom 16 matches the initial view set in setMap().
                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);// 改变地图状态

                bit = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.map_officelocation_icon));
                OverlayOptions oo = new MarkerOptions().icon(bit).position(latLng);
                mBaiduMap.addOverlay(oo);
                mMapView.invalidate();
                hideLine();
                break;
        }
    }

    /**
     * 搜索结果
     *
     * @param titleName 搜索类型
     */
    private void getNearbyRetrieval(String titleName) {//获取某一类型的左边
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        LatLng point = new LatLng(lat, lng);
        nearbySearchOption.location(point);
        nearbySearchOption.keyword(titleName);
        // 2000 m means, for example, a station 2.5 km away is not returned.
        nearbySearchOption.radius(2000);// 检索半径，单位是米
        // Only the first page of results is requested, and there is no paging in this class.
        nearbySearchOption.pageNum(0);
        mPoiSearch.searchNearby(nearbySearchOption);// 发起附近检索请求
    }

    /**
     * 设置下滑线颜色以及字体颜色
     *
     * @param i
     */
    private void showLine(int i) {
        hideLine();
        switch (i) {
            case 1:
                officebuilddetailsmap_metro_line.setVisibility(View.VISIBLE);
                officebuilddetailsmap_metro_tv.setTextColor(getResources().getColor(R.color.top_color));
                break;
            case 2:
                officebuilddetailsmap_transit_line.setVisibility(View.VISIBLE);
                officebuilddetailsmap_transit_tv.setTextColor(getResources().getColor(R.color.top_color));
                break;
            case 3:
                officebuilddetailsmap_school_line.setVisibility(View.VISIBLE);
                officebuilddetailsmap_school_tv.setTextColor(getResources().getColor(R.color.top_color));
                break;
            case 4:
                officebuilddetailsmap_hospital_line.setVisibility(View.VISIBLE);
                officebuilddetailsmap_hospital_tv.setTextColor(getResources().getColor(R.color.top_color));
                break;
            case 5:
                officebuilddetailsmap_restaurant_line.setVisibility(View.VISIBLE);
                officebuilddetailsmap_restaurant_tv.setTextColor(getResources().getColor(R.color.top_color));
                break;
            case 6:
                officebuilddetailsmap_bank_line.setVisibility(View.VISIBLE);
                officebuilddetailsmap_bank_tv.setTextColor(getResources().getColor(R.color.top_color));
                break;
            case 7:
                officebuilddetailsmap_shopping_line.setVisibility(View.VISIBLE);
                officebuilddetailsmap_shopping_tv.setTextColor(getResources().getColor(R.color.top_color));
                break;
            default:
                break;
        }
    }

    /**
     * 全部隐藏
     */
    private void hideLine() {
        officebuilddetailsmap_metro_line.setVisibility(View.GONE);
        officebuilddetailsmap_transit_line.setVisibility(View.GONE);
        officebuilddetailsmap_school_line.setVisibility(View.GONE);
        officebuilddetailsmap_hospital_line.setVisibility(View.GONE);
        officebuilddetailsmap_restaurant_line.setVisibility(View.GONE);
        officebuilddetailsmap_bank_line.setVisibility(View.GONE);
        officebuilddetailsmap_shopping_line.setVisibility(View.GONE);

        officebuilddetailsmap_metro_tv.setTextColor(getResources().getColor(R.color.title_color));
        officebuilddetailsmap_transit_tv.setTextColor(getResources().getColor(R.color.title_color));
        officebuilddetailsmap_school_tv.setTextColor(getResources().getColor(R.color.title_color));
        officebuilddetailsmap_hospital_tv.setTextColor(getResources().getColor(R.color.title_color));
        officebuilddetailsmap_restaurant_tv.setTextColor(getResources().getColor(R.color.title_color));
        officebuilddetailsmap_bank_tv.setTextColor(getResources().getColor(R.color.title_color));
        officebuilddetailsmap_shopping_tv.setTextColor(getResources().getColor(R.color.title_color));
    }

    /**
     * 设置程序加载进来时地图的位置
     */
    private void setMap() {
        mBaiduMap = mMapView.getMap();//获取地图上下文对象
        LatLng latLng = new LatLng(lat, lng);
        bit = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.map_officelocation_icon));
        OverlayOptions oo = new MarkerOptions().icon(bit).position(latLng);
        // The marker is added before the camera moves, so it is already in place when the view
        // centers on the building.
        mBaiduMap.addOverlay(oo);

        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();//创建地图配置MapStatus对象
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);//创建将要改变的LatLng对象,缩放（16）
        mBaiduMap.setMapStatus(mMapStatusUpdate);// 改变地图状态

        mMapView.showZoomControls(false);//隐藏缩放控件
        // Hides the MapView's second child, which the existing comment identifies as the logo. The
        // null check covers a MapView with fewer than two children, in which case nothing is
        // hidden.
        View child = mMapView.getChildAt(1);//隐藏logo
        if (child != null) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);//隐藏比例尺
    }

    /**
     * Routes a tap on a search-result marker into a detail lookup for that place. It relies on the
     * overlay's own onPoiClick running first.
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap, BitmapDescriptor bit) {
            super(baiduMap,bit);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // index is the tapped marker's position in the search result's list, so the data set
            // by setData must still be the one drawn on the map.
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));
            // Returning true reports the click as handled.
            return true;
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            // This clear also removes the building marker, so after an empty search the map is
            // blank until the location button is pressed.
            mBaiduMap.clear();
            toastIfActive("抱歉，未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            mBaiduMap.clear();
            // A new overlay is built for every successful search, using the icon chosen by the tab
            // that started it.
            MyPoiOverlay poiOverlay = new MyPoiOverlay(mBaiduMap,bit);
            poiOverlay.setData(result);

            // Registering the overlay as the marker click listener replaces any earlier overlay's
            // listener, so taps reach the newest results only.
            mBaiduMap.setOnMarkerClickListener(poiOverlay);
            poiOverlay.addToMap(bit);
            // Moves the camera so all returned places fit on screen, which can zoom out from the
            // building view.
            poiOverlay.zoomToSpan();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            toastIfActive("抱歉，未找到结果");
        } else {
            Log.e("str", "名称 = " + result.getName());
            Log.e("str", "地址 = " + result.getAddress());
            toastIfActive(result.getName());
        }
    }

    @Override
    protected void onPause() {
        // The MapView is paused before the activity's own pause logic and resumed before its
        // resume logic, mirroring the order used in onDestroy.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map and the search module are released before the superclass teardown. The icon is
        // recycled last, after nothing else can draw with it.
        mMapView.onDestroy();
        mPoiSearch.destroy();
        super.onDestroy();
        if (bit != null) {
            bit.recycle();
        }
    }

    /**
     * 打开百度地图
     */
    public void startRoutePlanDriving() {

        LatLng ptStart = new LatLng(user_latitude, user_longitude);
        LatLng ptEnd = new LatLng(lat, lng);
        RouteParaOption para = new RouteParaOption().startPoint(ptStart).endPoint(ptEnd);

        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, OfficeBuildDetailsMapActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

    /**
     * 提示未安装百度地图app或app版本过低
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(OfficeBuildDetailsMapActivity.this);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
