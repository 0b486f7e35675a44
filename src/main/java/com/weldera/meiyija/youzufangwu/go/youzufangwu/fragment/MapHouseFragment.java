/*
 * Shows office listings on a map for the current city, drilling down from district bubbles to
 * business-circle bubbles to office-building boxes, and then to a popup list of houses in one
 * building. Each request is sent through Xutils with an integer index, and every response returns
 * through getIOAuthCallBack, which switches on that index to parse the JSON with gson, redraw
 * markers or fill popups. Drawn markers are kept in lMarker alongside lmhde, and the click
 * listener uses the markerType counter to decide which level to request next. The header's filter
 * popups set the search fields that getMapScreenData posts under index 8, and a zoom that ends at
 * level 16 also posts them with the visible bounds. The city comes from shared preferences or,
 * when none is stored, from polling MainActivity's location once a second before its id is
 * resolved.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.AppointmentActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.CityActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.HousesDetailsActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.OfficeBuildDetailsActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.DataNavigation;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.BottomLeftEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.BusinessCircleEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.CityIdEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.CollectionEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.DistrictEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MapHouseDataEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MapHouseEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MapHouseListEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MapOfficeEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MapScreenEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MetroStationEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.TopRightEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ConnectivityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.JsonUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.AddressPop;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.AreaPricePop;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.FindHouseHeadView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.HousesListPop;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.OtherPop;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 地图找房
 */
public class MapHouseFragment extends BaseFragment implements FindHouseHeadView.IFindHouseHead,
        AddressPop.IAddressPop, AreaPricePop.IAreaPricePop, Xutils.IOAuthCallBack, OtherPop.IOtherPop, HousesListPop.IHousesListPop {

    /**
     * Root layout inflated in onCreateView; callback 9 also uses it as the anchor for the house
     * list popup.
     */
    View view;

    /**
     * Main-thread handler that reschedules cityRunn until a located city is available.
     */
    Handler handler = new Handler();

    /**
     * Filled by ViewUtils.inject, so getMap can only be called after injection in onCreateView.
     */
    @ViewInject(R.id.bmapView) //地图
    MapView mMapView;

    /**
     * Each marker redraw overwrites this field, so it holds only the most recent descriptor, which
     * onDestroy recycles.
     */
    BitmapDescriptor bit;

    /**
     * Polling task built in init; it reposts itself every second while MainActivity has no located
     * city.
     */
    Runnable cityRunn;

    /**
     * Background container of the district/circle bubble template; its size is set in
     * getCirclesView.
     */
    LinearLayout map_bluecircles_lin;

    /**
     * Background of the office box template; OfficeHouse and onHouseListBgClick swap its drawable
     * between the clicked and unclicked images.
     */
    LinearLayout map_officebox_lin;

    /**
     * Count label of the bubble template, rewritten before each bubble is rendered to a bitmap.
     */
    TextView map_bluecircles_num;

    /**
     * Name label of the bubble template: the parent name for districts (callback 5) or the region
     * name for circles (callback 6).
     */
    TextView map_bluecircles_name;

    /**
     * Label of the office box template, set to the house count plus "套" before each render.
     */
    TextView map_officebox_tv;

    /**
     * Map controller from mMapView; every clear and addOverlay in this class goes through it.
     */
    private BaiduMap mBaiduMap;

    /**
     * Header view carrying the city, the keyword search and four filter tabs; setViewColor
     * highlights a tab and setAllViewColor resets them.
     */
    @ViewInject(R.id.maphouse_title_lin)
    FindHouseHeadView maphouse_title_lin;

    AddressPop mAddressPop;

    AreaPricePop mAreaPricePop;

    OtherPop mOtherPop;

    /**
     * District list parsed in callback 2; it fills the address popup's left column, and
     * onClickLeftListView indexes into it.
     */
    List<DistrictEntity> ld;

    /**
     * Business circles of the selected district, parsed in callback 3; onClickRightListView reads
     * the chosen entry's id from it.
     */
    List<BusinessCircleEntity> lbc;

    /**
     * Area option labels; onClickAreaPricePopListView sends position 0 as "-1", the last position
     * with a trailing "-", and any other label unchanged.
     */
    List<String> larea;

    /**
     * Price option labels, converted into the price field by the same position rules as larea.
     */
    List<String> lprice;

    /**
     * Left column of the "other" popup, whose positions 0, 1 and 2 are handled in
     * onOtherClickLeftListView.
     */
    List<DistrictEntity> lotherleft;

    /**
     * Renovation options shown in the other popup's right column when left item 1 is picked;
     * right-column clicks log their names.
     */
    List<MetroStationEntity> lorr;

    /**
     * Stays empty; passing it to the right column when the other popup opens shows no right-hand
     * items.
     */
    List<MetroStationEntity> lotherright;

    /**
     * Metro lines from callback 4; each line's child names become the middle column once that line
     * is chosen.
     */
    List<MetroStationEntity> lmse;

    /**
     * Data behind the markers currently drawn. Callbacks 5 to 8 replace it, and each lMarker
     * entry's "position" indexes into it.
     */
    List<MapHouseDataEntity> lmhde;

    /**
     * One map per drawn marker, holding the Marker under "marker" and its lmhde index under
     * "position"; the click listener matches clicks against it by identity.
     */
    List<HashMap<String,Object>> lMarker ;

    /**
     * House list of the selected office, copied from me in callback 9; onClickAppointment and
     * onItemClick index into it.
     */
    List<MapHouseListEntity> lmhle;

    HousesListPop mHousesListPop;

    /**
     * Last office response from callback 9. It stays null until a house list has loaded, and the
     * collection callbacks update the flags of its houses.
     */
    MapOfficeEntity me;

    /**
     * District whose business circles getBusinessCircle requests; set from callback 2 or from a
     * left-column click.
     */
    Long districtId;

    /**
     * Region filter for getMapScreenData. It starts at -1, is set by a circle pick, and is nulled
     * by a keyword search.
     */
    Long tradingAreaId = -1l;

    /**
     * Estate id appended to the house list URL; set when an office marker is clicked.
     */
    Long officeId;

    /**
     * Renovation filter: -1 for none, otherwise 1 to 4 as chosen in the other popup's right
     * column.
     */
    int decoration = -1;

    /**
     * Middle column of the other popup: the station names of the chosen metro line. A middle click
     * copies one of them into subway.
     */
    List<String> lstring = new ArrayList<String>();

    /**
     * Bubble template that is rendered to a bitmap for each district and circle marker.
     */
    View circlesView;

    /**
     * Office box template that is rendered to a bitmap for each office marker.
     */
    View officeView;

    String area;

    String price;

    /**
     * City currently loaded on the map; onResume compares it with the stored city and reloads the
     * districts when the two differ.
     */
    String city = "";



    /**
     * Metro filter: a station name from lstring, or "-1" after the "other" reset.
     */
    String subway;

    /**
     * Keyword from the header search; every filter handler clears it.
     */
    String searchStr = null;

    /**
     * Four viewport bounds. onMapStatusChangeFinish fills them, and the filter handlers zero them
     * so the next search covers the whole city and callback 8 moves the map.
     */
    double righttopLat;

    double righttopLng;

    double leftbottomLat;

    double leftbottomLng;

    DataNavigation dn = new DataNavigation();

    /**
     * Host activity: it holds the located city and id, uid, token, screen size and the loading,
     * login and network dialogs used here.
     */
    MainActivity mMainActivity;

    /**
     * Row of me's house list that the pending collect or uncollect acts on; it is set before the
     * request so the callback updates the same row.
     */
    int housePosition;

    //覆盖物点击层级，每次点击加1：2 加载商圈，3 加载写字楼，4 显示房源列表
    int markerType = 1;

    //用于记录当前选中的是哪个写字楼
    int markerPosition = -1;


    /**
     * Inflates and injects the layout, sets up the map, then calls init. init must run after
     * mMainActivity and mBaiduMap are set because it uses both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_maphouse, container, false);
        ViewUtils.inject(this, view);

        mMainActivity = (MainActivity) getActivity();

        mBaiduMap = mMapView.getMap();

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); //普通地图
        mMapView.showZoomControls(false); // 缩放按钮
        // Hides the MapView's second child if it has one; the null check keeps a view with fewer
        // children from failing here.
        View child = mMapView.getChildAt(1);
        if (child != null) {
            child.setVisibility(View.INVISIBLE);
        }

        mMapView.showScaleControl(false); //比例尺缩放
        // 对地图的状态进行设置
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // 手势操作地图，设置地图状态等操作导致地图状态开始改变。


            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            // 地图状态改变结束
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {


                // The bounds are stored on every finished move, so any later getMapScreenData call
                // also uses the current viewport until a filter handler zeroes them.
                righttopLat = mapStatus.bound.northeast.latitude;
                righttopLng = mapStatus.bound.northeast.longitude;
                leftbottomLat = mapStatus.bound.southwest.latitude;
                leftbottomLng = mapStatus.bound.southwest.longitude;


                //缩放级别取整
                int zoom = (int) mapStatus.zoom;
                // The int cast truncates, so any zoom from 16.0 up to just below 17 triggers a
                // viewport search, while 15.9 becomes 15 and does not.
                if (zoom == 16) {//缩放到16级时按可视区域搜索
                    getMapScreenData(8);
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

        });
        init();

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {


            // Each click raises markerType by one level and scans lMarker for the clicked Marker
            // by identity, then acts on the new level using that entry's lmhde index.
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Example: callback 5 leaves markerType at 1, so a click on a district makes it 2
                // and loads that district's circles; the next click makes it 3 and loads offices.
                markerType +=1;
                Log.e("str","markerType = " + markerType );
                for (int i = 0 ; i < lMarker.size(); i++){
                    Marker mMarker = (Marker) lMarker.get(i).get("marker");
                    if (marker == mMarker){
                        Log.e("str","点击的覆盖物 = " + lmhde.get(Integer.valueOf(lMarker.get(i).get("position").toString())).getParentName());
                        if (markerType == 2){ //点击的是区，加载商圈
                            mMainActivity.showLoadingDialog();
                            // Sends the clicked district's parented value as districtId with query
                            // type 2; the reply returns under index 6 as circle bubbles.
                            getMapHouse(Long.valueOf(mMainActivity.mLocationCityId),lmhde.get(Integer.valueOf(lMarker.get(i).get("position").toString())).getParented(),null,2,null,null,6);
                        } else if (markerType == 3){
                            mMainActivity.showLoadingDialog();
                            Log.e("str","办公楼" );
                            // Sends the clicked circle's region id with query type 3; the reply
                            // returns under index 7 as office boxes, and that branch leaves
                            // markerType at 3.
                            getMapHouse(Long.valueOf(mMainActivity.mLocationCityId),null,lmhde.get(Integer.valueOf(lMarker.get(i).get("position").toString())).getRegionId(),3,null,null,7);
                        } else if (markerType == 4){ //获取写字楼下的房源列表
                            // Dropping back to 3 means every later office click lands on 4 again
                            // and opens a house list; markerPosition tells callback 9 which box to
                            // highlight.
                            markerPosition = i;
                            markerType = 3;
                            officeId = lmhde.get(i).getEstateId();
                            getMapHouseList();
                        }
                    }
                }

                return false;
            }
        });

        return view;
    }

    /**
     * Builds the two marker templates, the lists and the popups, then either starts locating the
     * city or, when one is stored, requests district bubbles at once.
     */
    private void init() {
        getCirclesView(); //区、商圈的覆盖物
        getOfficeView(); //写字楼的覆盖物

        ld = new ArrayList<DistrictEntity>();
        lbc = new ArrayList<BusinessCircleEntity>();
        larea = dn.getAreaData();
        lprice = dn.getPriceData();
        lotherleft = dn.getOtherLeftData();
        lorr = dn.getOtherRenovation();
        lotherright = new ArrayList<MetroStationEntity>();
        lmse = new ArrayList<MetroStationEntity>();
        lmhde = new ArrayList<MapHouseDataEntity>();
        lMarker = new ArrayList<HashMap<String,Object>>();
        lmhle = new ArrayList<MapHouseListEntity>();

        mHousesListPop = new HousesListPop(getActivity());
        mHousesListPop.setIHousesListPop(this);
        // Once MainActivity has a city, this removes pending posts, shows the city, and resolves
        // its id through getCityId (callback 1), which in turn loads the districts.
        cityRunn = new Runnable() {
            @Override
            public void run() {
                if (!TextUtil.isEmptyString(mMainActivity.mLocationCity)) {
                    handler.removeCallbacks(cityRunn);

                    maphouse_title_lin.setCity(mMainActivity.mLocationCity);

                    city = mMainActivity.mLocationCity;
                    getCityId();
                } else {
                    handler.postDelayed(cityRunn, 1000);
                }
            }
        };
        // Stored city and id are copied into MainActivity so the other requests, which read them
        // from there, have them before any location result.
        SharedPreferences sp = getActivity().getSharedPreferences(Constant.ACCOUNT, Context.MODE_PRIVATE);
        mMainActivity.mLocationCity = TextUtil.modifyString(sp.getString(Constant.ACCOUNT_CITY, ""));
        mMainActivity.mLocationCityId = TextUtil.modifyString(sp.getString(Constant.ACCOUNT_CITYID, ""));

        // With no stored city, location is requested and polled each second; otherwise districts
        // are requested directly with query type 1 under index 5.
        if (TextUtil.isEmptyString(mMainActivity.mLocationCity)) {
            mMainActivity.showLoadingDialog();
            mMainActivity.MyLocation();
            handler.postDelayed(cityRunn, 1000);
        } else {
            maphouse_title_lin.setCity(mMainActivity.mLocationCity);
            city = mMainActivity.mLocationCity;

            mMainActivity.showLoadingDialog();
            getMapHouse(Long.valueOf(mMainActivity.mLocationCityId),null,null,1,null,null,5);
        }

        maphouse_title_lin.setOnIFindHouseHead(this);
        mAddressPop = new AddressPop(getActivity());
        mAreaPricePop = new AreaPricePop(getActivity());
        mOtherPop = new OtherPop(getActivity());
        mAddressPop.setOnIAddressPop(this);
        mAreaPricePop.setOnIAreaPricePop(this);
        mOtherPop.setOnIOtherPop(this);

        maphouse_title_lin.setActivity(getActivity());


    }

    /**
     * 点击覆盖物，获取房源列表
     */
    private void getMapHouseList() {
        // GETs the selected office's houses by officeId with the user id as a query parameter; the
        // response arrives under index 9.
        mMainActivity.showLoadingDialog();
        String url = URLConstant.MAPHOUSELIST + String.valueOf(officeId) +"?userId="+mMainActivity.uid;
        Log.e("str","点击覆盖物获取房源列表URL = " + url);
        Xutils.getJson(9, url, null, this);
    }

    /**
     * 条件搜索
     *
     * @param index 回调类型
     */
    private void getMapScreenData(int index) {
        // Collects every filter field and the four bounds into one MapScreenEntity and posts it as
        // JSON; index picks the callback branch. Any exception, such as a non-numeric city id in
        // Long.valueOf, is only printed and no request is sent.
        try {
            MapScreenEntity mse = new MapScreenEntity();
            mse.setCityId(Long.valueOf(mMainActivity.mLocationCityId));
            mse.setRegionId(tradingAreaId);
            mse.setArea(area);
            mse.setPrice(price);
            mse.setDecoration(decoration);
            mse.setSubway(subway);
            mse.setName(searchStr);

            TopRightEntity tre = new TopRightEntity();
            tre.setLat(righttopLat);
            tre.setLng(righttopLng);
            mse.setTopRight(tre);

            BottomLeftEntity ble = new BottomLeftEntity();
            ble.setLat(leftbottomLat);
            ble.setLng(leftbottomLng);
            mse.setBottomLeft(ble);

            String url = URLConstant.MAPSCREEN;
            RequestParams params = new RequestParams();
            params.addHeader("content-type", "application/json");
            params.setBodyEntity(new StringEntity(gson.toJson(mse), "UTF-8"));

            Log.e("str", "gson.toJson(mse) = " + gson.toJson(mse));
            Xutils.postJson(index, url, params, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every office box unclicked, then replaces the marker at position with a
     * clicked-style box so the selected building stands out.
     */
    public void OfficeHouse(int position){
        //1、清除地图上所有标记
        mBaiduMap.clear();
        lMarker.clear();
        for (int j = 0; j < lmhde.size(); j++) {
            // The single template view is relabelled before each render, because getViewBitmap
            // snapshots whatever the view shows at that moment.
            map_officebox_tv.setText(lmhde.get(j).getHouseCount()+"套");
            map_officebox_lin.setBackgroundResource(R.mipmap.maohouse_offices_unclick);
            LatLng latLng = new LatLng(lmhde.get(j).getLat(), lmhde.get(j).getLng());
            bit = BitmapDescriptorFactory.fromBitmap(getViewBitmap(officeView));
            OverlayOptions oo = new MarkerOptions().icon(bit).position(latLng);
            Marker mMarker = (Marker) (mBaiduMap.addOverlay(oo));


            HashMap<String, Object> m = new HashMap<String, Object>();
            m.put("marker", mMarker);
            m.put("position", j);
            lMarker.add(m);
        }
        //2、重新添加当前选中的写字楼
        lMarker.remove(position);
        map_officebox_tv.setText(lmhde.get(position).getHouseCount()+"套");
        map_officebox_lin.setBackgroundResource(R.mipmap.maohouse_offices_click);
        LatLng latLng = new LatLng(lmhde.get(position).getLat(), lmhde.get(position).getLng());
        bit = BitmapDescriptorFactory.fromBitmap(getViewBitmap(officeView));
        OverlayOptions oo = new MarkerOptions().icon(bit).position(latLng);
        Marker mMarker = (Marker) (mBaiduMap.addOverlay(oo));
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put("marker", mMarker);
        m.put("position", position);
        // Inserting at the same index keeps lMarker aligned with lmhde. For example, with 5
        // offices and position 2, the removal leaves 4 entries and the insert restores 5, with the
        // new marker at index 2.
        lMarker.add(position,m);
    }
    /**
     * 网络请求回调
     */
    @Override
    public void getIOAuthCallBack(int type, boolean flag, int resulcode, String info) {
        // City lookup: stores the returned name and id in MainActivity and in preferences, then
        // requests the district bubbles.
        if (type == 1) { //获取城市id
            Log.e("str", "城市id = " + info);
            mMainActivity.dismissLoadingDialog();
            if (flag) {
                if (!TextUtil.isEmptyString(info)) {
                    mMainActivity.mLocationCity = JsonUtil.getJsonValueByKey(info, "cityName");

                    mMainActivity.mLocationCityId = JsonUtil.getJsonValueByKey(info, "cityId");

                    SharedPreferences sp = getActivity().getSharedPreferences(Constant.ACCOUNT, Context.MODE_PRIVATE);
                    // Persisting both values lets onResume and the next init read the same city
                    // without locating again.
                    sp.edit().putString(Constant.ACCOUNT_CITY, TextUtil.modifyString(mMainActivity.mLocationCity))
                            .putString(Constant.ACCOUNT_CITYID, TextUtil.modifyString(mMainActivity.mLocationCityId)).commit();

                    getMapHouse(Long.valueOf(mMainActivity.mLocationCityId),null,null,1,null,null,5);
                }
            } else {
                mMainActivity.toastIfActive(JsonUtil.getJsonValueByKey(info, "message"));
            }
        } else if (type == 2) { //获取区
            Log.e("str", "获取区 = " + info);
            if (flag) {
                if (!TextUtil.isEmptyString(info)) {
                    ld.clear();
                    // gson returns a new list, so ld now refers to a different object than the one
                    // cleared above.
                    ld = gson.fromJson(info, new TypeToken<ArrayList<DistrictEntity>>() {
                    }.getType());

                    if (ld.size() > 0) {
                        districtId = ld.get(0).getId();
                        getBusinessCircle();
                        return;
                    }

                }
            }
            mMainActivity.dismissLoadingDialog();
        } else if (type == 3) { //获取商圈
            mMainActivity.dismissLoadingDialog();
            Log.e("str", "获取商圈 = " + info);
            if (flag) {
                if (!TextUtil.isEmptyString(info)) {
                    lbc.clear();
                    lbc = gson.fromJson(info, new TypeToken<ArrayList<BusinessCircleEntity>>() {
                    }.getType());

                    mAddressPop.setLeftAdapterData(1, ld);
                    mAddressPop.setRightAdapterData(1, lbc);
                }
            }
        } else if (type == 4) { //获取地铁数据
            mMainActivity.dismissLoadingDialog();
            Log.e("str", "地铁数据 = " + info);
            if (flag) {
                if (!TextUtil.isEmptyString(info)) {
                    lmse.clear();
                    lmse = gson.fromJson(info, new TypeToken<ArrayList<MetroStationEntity>>() {
                    }.getType());


                    if (lmse.size() != 0) {
                        mOtherPop.setRightAdapterData(2, lmse);
                        lstring.clear();
                        lstring.addAll(lmse.get(0).getChildName());
                        mOtherPop.setMiddleAdapterData(lstring);
                        mOtherPop.showhiddle(true);
                    }
                }
            }
        } else if (type == 5) {//所有区的数据
            mMainActivity.dismissLoadingDialog();
            Log.e("str", "所有区数据 = " + info);
            if (flag) {
                if (!TextUtil.isEmptyString(info)) {
                    mBaiduMap.clear();

                    lmhde.clear();
                    lmhde = gson.fromJson(info, new TypeToken<ArrayList<MapHouseDataEntity>>() {}.getType());
                    if (lmhde.size() != 0){
                        lMarker.clear();
                        for (int i = 0; i < lmhde.size() ; i++){
                            map_bluecircles_num.setText(""+lmhde.get(i).getHouseCount());
                            map_bluecircles_name.setText(lmhde.get(i).getParentName());
                            LatLng latLng = new LatLng(lmhde.get(i).getLat(), lmhde.get(i).getLng());
                            bit = BitmapDescriptorFactory.fromBitmap(getViewBitmap(circlesView));
                            OverlayOptions oo = new MarkerOptions().icon(bit).position(latLng);
                            Marker mMarker = (Marker) (mBaiduMap.addOverlay(oo));


                            HashMap<String, Object> m = new HashMap<String, Object>();
                            m.put("marker", mMarker);
                            m.put("position", i);
                            lMarker.add(m);
                        }
                        MapStatus mMapStatus = new MapStatus.Builder().
                                target(new LatLng(lmhde.get(0).getLat(),lmhde.get(0).getLng())).
                                zoom(12).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        mBaiduMap.setMapStatus(mMapStatusUpdate);
                        mMapView.invalidate();
                        // Resetting to 1 makes the next marker click count as level 2 and load
                        // circles, whatever level was reached before.
                        markerType = 1;
                    }
                }
            }
        } else if (type == 6) { //所有商圈的数据
            mMainActivity.dismissLoadingDialog();
            Log.e("str", "商圈数据 = " + info);
            if (flag) {
                if (!TextUtil.isEmptyString(info)) {
                    mBaiduMap.clear();
                    lmhde.clear();
                    lmhde = gson.fromJson(info, new TypeToken<ArrayList<MapHouseDataEntity>>() {}.getType());
                    if (lmhde.size() != 0){
                        lMarker.clear();
                        for (int i = 0; i < lmhde.size() ; i++){
                            map_bluecircles_num.setText(""+lmhde.get(i).getHouseCount());
                            map_bluecircles_name.setText(lmhde.get(i).getRegionName());
                            LatLng latLng = new LatLng(lmhde.get(i).getLat(), lmhde.get(i).getLng());
                            bit = BitmapDescriptorFactory.fromBitmap(getViewBitmap(circlesView));
                            OverlayOptions oo = new MarkerOptions().icon(bit).position(latLng);
                            Marker mMarker = (Marker) (mBaiduMap.addOverlay(oo));


                            HashMap<String, Object> m = new HashMap<String, Object>();
                            m.put("marker", mMarker);
                            m.put("position", i);
                            lMarker.add(m);
                        }
                        Log.e("str","lMarker.size() = " + lMarker.size());
                        MapStatus mMapStatus = new MapStatus.Builder().
                                target(new LatLng(lmhde.get(0).getLat(),lmhde.get(0).getLng())).
                                zoom(14).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        mBaiduMap.setMapStatus(mMapStatusUpdate);
                        mMapView.invalidate();
                    }

                }
            }
        } else if (type == 7) { //获取写字楼数据
            mMainActivity.dismissLoadingDialog();
            Log.e("str", "写字楼数据 = " + info);
            if (flag) {
                if (!TextUtil.isEmptyString(info)) {
                    mBaiduMap.clear();
                    lmhde.clear();
                    lmhde = gson.fromJson(info, new TypeToken<ArrayList<MapHouseDataEntity>>() {}.getType());
                    if (lmhde.size() != 0){
                        lMarker.clear();
                        for (int i = 0; i < lmhde.size() ; i++){
                            map_officebox_tv.setText(lmhde.get(i).getHouseCount()+"套");
                            LatLng latLng = new LatLng(lmhde.get(i).getLat(), lmhde.get(i).getLng());
                            bit = BitmapDescriptorFactory.fromBitmap(getViewBitmap(officeView));
                            OverlayOptions oo = new MarkerOptions().icon(bit).position(latLng);
                            Marker mMarker = (Marker) (mBaiduMap.addOverlay(oo));


                            HashMap<String, Object> m = new HashMap<String, Object>();
                            m.put("marker", mMarker);
                            m.put("position", i);
                            lMarker.add(m);
                        }
                        Log.e("str","come hear");
                        MapStatus mMapStatus = new MapStatus.Builder().
                                target(new LatLng(lmhde.get(0).getLat(),lmhde.get(0).getLng())).
                                zoom(16).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        mBaiduMap.setMapStatus(mMapStatusUpdate);
                        mMapView.invalidate();
                    }

                }
            }
        } else if (type == 8) { //搜索
            Log.e("str", "搜索数据 = " + info);
            mMainActivity.dismissLoadingDialog();
            if (flag) {
                if (!TextUtil.isEmptyString(info)) {
                    mBaiduMap.clear();
                    lmhde.clear();
                    lmhde = gson.fromJson(info, new TypeToken<ArrayList<MapHouseDataEntity>>() {}.getType());
                    if (lmhde.size() != 0){
                        lMarker.clear();
                        for (int i = 0; i < lmhde.size() ; i++){
                            map_officebox_tv.setText(lmhde.get(i).getHouseCount()+"套");
                            LatLng latLng = new LatLng(lmhde.get(i).getLat(), lmhde.get(i).getLng());
                            bit = BitmapDescriptorFactory.fromBitmap(getViewBitmap(officeView));
                            OverlayOptions oo = new MarkerOptions().icon(bit).position(latLng);
                            Marker mMarker = (Marker) (mBaiduMap.addOverlay(oo));


                            HashMap<String, Object> m = new HashMap<String, Object>();
                            m.put("marker", mMarker);
                            m.put("position", i);
                            lMarker.add(m);
                        }
                        MapStatus mMapStatus = new MapStatus.Builder().
                                target(new LatLng(lmhde.get(0).getLat(),lmhde.get(0).getLng())).
                                zoom(16).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        // A zero top-right latitude means a filter or keyword search zeroed the
                        // bounds, so the map jumps to the first result. A viewport search sent at
                        // zoom 16 carries real bounds and leaves the map where the user put it.
                        if (righttopLat == 0.0) { //只有整个城市的搜索才移到第一个结果，按可视区域搜索时地图不动
                            mBaiduMap.setMapStatus(mMapStatusUpdate);
                        }
                        mMapView.invalidate();
                        markerType = 3;
                    }
                }
            }
        } else if (type == 9) { //点击写字楼，显示房源列表
            Log.e("str", "房源列表 = " + info);
            mMainActivity.dismissLoadingDialog();
            if (flag){
                if (!TextUtil.isEmptyString(info)){
                    me = gson.fromJson(info, MapOfficeEntity.class);
                    if (me != null){
                        OfficeHouse(markerPosition);
                        // The negative offset lifts the popup above the bottom of the anchor. For
                        // example, with height 1920 the offset is -(1920 - 144) = -1776 pixels.
                        mHousesListPop.showAsDropDown(view, 0, -(int) (mMainActivity.height - mMainActivity.height*0.075));
                        lmhle.clear();
                        lmhle.addAll(me.getHouseList());
                        mHousesListPop.setHouseData(me);

                    }
                }
            }

        }  else if (type == 10) {  //收藏
            mMainActivity.dismissLoadingDialog();
            Log.e("str", "收藏数据 = " + info);
            if (flag) {
                if (!TextUtil.isEmptyString(info)) {
                    CollectionEntity mCollectionEntity = gson.fromJson(info, CollectionEntity.class);
                    if (mCollectionEntity != null) {
                        mMainActivity.toastIfActive("房源收藏成功！");
                        me.getHouseList().get(housePosition).setIsCollect(1);
                        mHousesListPop.setHouseCollection(housePosition);
                    }
                }
            } else {
                Log.e("str", "收藏失败");
                if (!TextUtil.isEmptyString(info)) {
                    mMainActivity.toastIfActive(TextUtil.modifyString(JsonUtil.getJsonValueByKey(info, "message")));
                } else {
                    mMainActivity.toastIfActive("收藏失败，请重新收藏！");
                }
            }
        } else if (type == 11) {   //取消收藏
            mMainActivity.dismissLoadingDialog();
            Log.e("str", "取消收藏 = " + info);
            if (flag) {
                mMainActivity.toastIfActive("取消收藏成功!");
                me.getHouseList().get(housePosition).setIsCollect(0);
                mHousesListPop.setHouseUnCollection(housePosition);
            } else {
                mMainActivity.toastIfActive("取消收藏失败，请重新取消！");
            }
        }
    }

    @Override
    public void onResume() {
        // Rereads the stored city on every resume, so a city saved to preferences while the
        // fragment was away replaces the map contents.
        SharedPreferences sp = getActivity().getSharedPreferences(Constant.ACCOUNT, Context.MODE_PRIVATE);

        mMainActivity.mLocationCity = TextUtil.modifyString(sp.getString(Constant.ACCOUNT_CITY, ""));
        mMainActivity.mLocationCityId = TextUtil.modifyString(sp.getString(Constant.ACCOUNT_CITYID, ""));


        if (!city.equals(mMainActivity.mLocationCity)) {
            mBaiduMap.clear();
            maphouse_title_lin.setCity(mMainActivity.mLocationCity);
            city = mMainActivity.mLocationCity;

            getMapHouse(Long.valueOf(mMainActivity.mLocationCityId),null,null,1,null,null,5);
        }

        // The map view is given the resume and pause lifecycle calls alongside the fragment's own.
        mMapView.onResume();
        super.onResume();
    }

    /**
     * 将view渲染成bitmap
     */
    private Bitmap getViewBitmap(View view) {
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);

        return bitmap;
    }

    @Override
    public void onFindHouseHeadCity() {
        Intent intent = new Intent();
        intent.putExtra("currpage", "FindOfficeFragment");
        intent.setClass(getActivity(), CityActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFindHouseHeadSearch(String str) {
        Log.e("str", "搜索");
        searchStr = str;
        // gson omits null fields by default, so this request carries no regionId, unlike the
        // initial -1.
        tradingAreaId = null;
        area = null;
        price = null;
        decoration = -1;
        subway = null;
        righttopLat = 0.0;
        righttopLng = 0.0;
        leftbottomLat = 0.0;
        leftbottomLng = 0.0;
        getMapScreenData(8);
    }

    @Override
    public void onFindHouseHeadRegion() {
        ld.clear();
        lbc.clear();
        mMainActivity.showLoadingDialog();
        getDistrict();
        maphouse_title_lin.setViewColor(1);
        showPopupWindow(mAddressPop);
    }

    @Override
    public void onFindHouseHeadArea() {
        // One popup serves both area and price; the 2 or 3 passed here comes back as count in
        // onClickAreaPricePopListView.
        mAreaPricePop.setData(2, larea);
        maphouse_title_lin.setViewColor(2);
        showPopupWindow(mAreaPricePop);
    }

    @Override
    public void onFindHouseHeadPrice() {
        mAreaPricePop.setData(3, lprice);
        maphouse_title_lin.setViewColor(3);
        showPopupWindow(mAreaPricePop);
    }

    @Override
    public void onFindHouseHeadOther() {
        lstring.clear();
        lmse.clear();
        mOtherPop.setLeftAdapterData(lotherleft);
        mOtherPop.setRightAdapterData(4, lotherright);
        maphouse_title_lin.setViewColor(4);
        showPopupWindow(mOtherPop);
    }

    /**
     * Dismisses the first of the three filter popups found showing, then shows the requested one
     * under the header. A popup that was already open is closed and shown again.
     */
    private void showPopupWindow(PopupWindow pop) {
        if (mAddressPop.isShowing()) {
            mAddressPop.dismiss();
        } else if (mAreaPricePop.isShowing()) {
            mAreaPricePop.dismiss();
        } else if (mOtherPop.isShowing()) {
            mOtherPop.dismiss();
        }

        pop.showAsDropDown(maphouse_title_lin);
    }

    @Override
    public void onClickBg() {
        mAddressPop.dismiss();
        maphouse_title_lin.setAllViewColor();
    }

    @Override
    public void onClickLeftListView(int position, int currcount) {
        if (currcount == 1) {
            mMainActivity.showLoadingDialog();
            districtId = ld.get(position).getId();
            getBusinessCircle();
        }
    }

    @Override
    public void onClickRightListView(int position, int currcount) {
        mAddressPop.dismiss();
        maphouse_title_lin.setAllViewColor();
        if (currcount == 1) {
            tradingAreaId = lbc.get(position).getId();
            searchStr = null;
            righttopLat = 0.0;
            righttopLng = 0.0;
            leftbottomLat = 0.0;
            leftbottomLng = 0.0;
            getMapScreenData(8);
        }
    }

    @Override
    public void onClickAreaPricePopBg() {
        mAreaPricePop.dismiss();
        maphouse_title_lin.setAllViewColor();
    }

    @Override
    public void onClickAreaPricePopListView(int count, int position) {
        mAreaPricePop.dismiss();
        maphouse_title_lin.setAllViewColor();
        if (count == 2) {
            if (position == 0) {
                area = "-1";
            } else if (position == larea.size() - 1) {
                area = larea.get(position) + "-";
            } else {
                area = larea.get(position);
            }

        } else if (count == 3) {
            if (position == 0) {
                price = "-1";
            } else if (position == lprice.size() - 1) {
                price = lprice.get(position) + "-";
            } else {
                price = lprice.get(position);
            }
        }
        // Only the keyword and the bounds are reset here, so area and price combine with any
        // region, renovation or metro filter already chosen.
        searchStr = null;
        righttopLat = 0.0;
        righttopLng = 0.0;
        leftbottomLat = 0.0;
        leftbottomLng = 0.0;
        getMapScreenData(8);
    }

    @Override
    public void onOtherClickBg() {
        mOtherPop.dismiss();
        maphouse_title_lin.setAllViewColor();
    }

    @Override
    public void onOtherClickLeftListView(int position, int currcount) {
        switch (position) {
            case 0:
                mOtherPop.dismiss();
                maphouse_title_lin.setAllViewColor();
                decoration = -1;
                subway = "-1";
                break;
            case 1:
                mOtherPop.setRightAdapterData(1, lorr);
                mOtherPop.showhiddle(false);
                break;
            case 2:
                getMetroStation();
                break;
        }
    }

    @Override
    public void onOtherClickRightListView(int position, int currcount) {
        Log.e("str", "currcount = " + currcount);
        if (currcount == 1) {
            switch (position) {
                case 0:
                    decoration = -1;
                    mOtherPop.dismiss();
                    break;
                case 1:
                    decoration = 1;
                    mOtherPop.dismiss();
                    break;
                case 2:
                    decoration = 2;
                    mOtherPop.dismiss();
                    break;
                case 3:
                    decoration = 3;
                    mOtherPop.dismiss();
                    break;
                case 4:
                    decoration = 4;
                    mOtherPop.dismiss();
                    break;
            }
            Log.e("str", "装修：" + lorr.get(position).getParentName());
            maphouse_title_lin.setAllViewColor();
            searchStr = null;
            righttopLat = 0.0;
            righttopLng = 0.0;
            leftbottomLat = 0.0;
            leftbottomLng = 0.0;
            getMapScreenData(8);
        } else if (currcount == 2) {
            lstring.clear();
            lstring.addAll(lmse.get(position).getChildName());
            mOtherPop.setMiddleAdapterData(lstring);
        }
    }

    @Override
    public void onOtherClickMiddleListView(int position, int currcount) {
        if (currcount == 2) {
            subway = lstring.get(position);
        }
        mOtherPop.dismiss();
        maphouse_title_lin.setAllViewColor();
        searchStr = null;
        righttopLat = 0.0;
        righttopLng = 0.0;
        leftbottomLat = 0.0;
        leftbottomLng = 0.0;
        getMapScreenData(8);

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(cityRunn);
        mMapView.onDestroy();
        super.onDestroy();
        if (bit != null){
            bit.recycle();
        }
    }

    /**
     * Inflates the bubble template without a parent and looks up its labels once, so each marker
     * only relabels and re-renders it; the container is then sized from the screen width.
     */
    private void getCirclesView(){
        circlesView = LayoutInflater.from(getActivity()).inflate(R.layout.map_bluecircles,null);
        map_bluecircles_lin = (LinearLayout) circlesView.findViewById(R.id.map_bluecircles_lin);
        map_bluecircles_num = (TextView) circlesView.findViewById(R.id.map_bluecircles_num);
        map_bluecircles_name = (TextView) circlesView.findViewById(R.id.map_bluecircles_name);
        SizeView.RelViewSizeAll(mMainActivity.width,map_bluecircles_lin,0.166667,0.111111);
    }


    /**
     * Same as getCirclesView, but for the office box template and its single label.
     */
    private void getOfficeView(){
        officeView = LayoutInflater.from(getActivity()).inflate(R.layout.map_officebox,null);
        map_officebox_lin = (LinearLayout) officeView.findViewById(R.id.map_officebox_lin);
        map_officebox_tv = (TextView) officeView.findViewById(R.id.map_officebox_tv);
        SizeView.RelViewSizeAll(mMainActivity.width,map_officebox_lin,0.111111,0.083333);
    }


    /**
     * 根据城市名称，获取要查询的城市id
     */
    private void getCityId() {
        if (ConnectivityUtil.isOnline(getActivity())) {
            try {
                String url = URLConstant.GETCITYID;

                CityIdEntity ce = new CityIdEntity();
                ce.setCityName(mMainActivity.mLocationCity);
                RequestParams params = new RequestParams();
                params.addHeader("content-type", "application/json");
                params.setBodyEntity(new StringEntity(gson.toJson(ce), "UTF-8"));
                Xutils.getJson(1, url, params, this);
            } catch (Exception e) {
                e.printStackTrace();
                mMainActivity.dismissLoadingDialog();
            }
        } else {
            mMainActivity.showNetworkDialog();
        }
    }

    /**
     * 获取区
     */
    private void getDistrict() {
        String url = URLConstant.GETDISTRICT + mMainActivity.mLocationCityId;
        Log.e("str", "获取区URL = " + url);
        Xutils.getJson(2, url, null, this);


    }

    /**
     * 获取商圈
     */
    private void getBusinessCircle() {
        String url = URLConstant.GETBUSINESECIRCLE + districtId + "/regions";
        Log.e("str", "获取商圈URL = " + url);
        Xutils.getJson(3, url, null, this);


    }

    /**
     * 获取地铁线
     */
    private void getMetroStation() {
        if (!TextUtil.isEmptyString(mMainActivity.mLocationCityId)) {
            mMainActivity.showLoadingDialog();
            String url = URLConstant.METROSTATION
                    + mMainActivity.mLocationCityId;
            Log.e("str", "获取地铁URL = " + url);
            Xutils.getJson(4, url, null, this);
        } else {
            mMainActivity.toastIfActive("请先选择城市！");
        }
    }

    /**
     * 获取区、商圈、写字楼数据
     *
     * @param cityid     城市ID
     * @param districtId 区ID
     * @param regionId   商圈ID
     * @param type       查询类型
     * @param TopRight   地图右上角经纬度
     * @param BottomLeft 地图左下角经纬度
     * @param index      回调类型
     */
    private void getMapHouse(Long cityid, Long districtId, Long regionId, int type, TopRightEntity TopRight, BottomLeftEntity BottomLeft, int index) {

        try {
            MapHouseEntity me = new MapHouseEntity();
            me.setCityId(cityid);
            me.setDistrictId(districtId);
            me.setRegionId(regionId);
            me.setType(type);
            me.setTopRight(TopRight);
            me.setBottomLeft(BottomLeft);

            String url = URLConstant.MAPHOUSE;
            RequestParams params = new RequestParams();
            params.addHeader("content-type", "application/json");
            params.setBodyEntity(new StringEntity(gson.toJson(me), "UTF-8"));

            Log.e("str","地图找房" + gson.toJson(me));

            Xutils.postJson(index, url, params, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确定收藏网络请求
     */
    private void setDetermineCollection() {
        try {
            mMainActivity.showLoadingDialog();
            String url = URLConstant.DETERMINECOLLECTION;
            CollectionEntity ce = new CollectionEntity();
            ce.setUserId(mMainActivity.uid);

            ce.setHouseId(me.getHouseList().get(housePosition).getId());
            ce.setToken(mMainActivity.token);

            RequestParams params = new RequestParams();
            params.addHeader("content-type", "application/json");
            params.setBodyEntity(new StringEntity(gson.toJson(ce), "UTF-8"));
            Xutils.postJson(10, url, params, this);
        } catch (Exception e) {
            e.printStackTrace();
            mMainActivity.dismissLoadingDialog();
        }
    }

    /**
     * 取消收藏网络请求
     */
    private void setCancelCollection() {
        try {
            mMainActivity.showLoadingDialog();

            String url = URLConstant.CANCELCOLLECTION;
            CollectionEntity ce = new CollectionEntity();
            ce.setUserId(mMainActivity.uid);
            ce.setHouseId(me.getHouseList().get(housePosition).getId());
            ce.setToken(mMainActivity.token);
            RequestParams params = new RequestParams();
            params.addHeader("content-type", "application/json");
            params.setBodyEntity(new StringEntity(gson.toJson(ce), "UTF-8"));
            Xutils.postJson(11, url, params, this);

        } catch (Exception e) {
            e.printStackTrace();
            mMainActivity.dismissLoadingDialog();
        }
    }


     /*****************************************HousesListPop.IHousesListPop********************************************************/

    /**
     * 收藏
     */
    @Override
    public void onClickCollection(int position) {
        housePosition = position;
        if (mMainActivity.uid != null && !TextUtil.isEmptyString(mMainActivity.token)) {
            if (ConnectivityUtil.isOnline(getActivity())) {
                if (me != null){
                    switch (me.getHouseList().get(position).getIsCollect()) {
                        case 0:   //0表示未收藏
                            setDetermineCollection();
                            break;
                        case 1: //1表示已收藏
                            setCancelCollection();
                            break;
                    }
                }
            } else {
                mMainActivity.showNetworkDialog();
            }
        } else {
            mMainActivity.showLoginDialog();
        }
    }

    /**
     * 每一项的点击进入预约界面
     */
    @Override
    public void onClickAppointment(int position) {
        housePosition = position;
        Intent intent = new Intent();
        intent.putExtra("name", me.getName());
        intent.putExtra("regionId", String.valueOf(me.getParentId()));
        intent.putExtra("estateId", String.valueOf(me.getEstateId()));
        intent.putExtra("houseId", String.valueOf(lmhle.get(position).getId()));
        intent.putExtra("currpage", "housesdetails");
        intent.setClass(getActivity(), AppointmentActivity.class);
        startActivity(intent);
    }

    /**
     * 列表项点击进入房源详情界面
     */
    @Override
    public void onItemClick(int position) {
        housePosition = position;
        Intent intent = new Intent();
        intent.putExtra("houseId", String.valueOf(lmhle.get(position).getId()));
        intent.setClass(getActivity(), HousesDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * 点击title跳写字楼详情
     */
    @Override
    public void onHouseListTitleClick() {
        Intent intent = new Intent();
        intent.putExtra("estateId",String.valueOf(me.getEstateId()));
        intent.setClass(getActivity(), OfficeBuildDetailsActivity.class);
        startActivity(intent);
    }


    /**
     * 点击背景
     */
    @Override
    public void onHouseListBgClick() {
        if (mHousesListPop.isShowing()){
            mHousesListPop.dismiss();
        }
        mBaiduMap.clear();
        lMarker.clear();
        for (int j = 0; j < lmhde.size(); j++) {
            map_officebox_tv.setText(lmhde.get(j).getHouseCount()+"套");
            map_officebox_lin.setBackgroundResource(R.mipmap.maohouse_offices_unclick);
            LatLng latLng = new LatLng(lmhde.get(j).getLat(), lmhde.get(j).getLng());
            bit = BitmapDescriptorFactory.fromBitmap(getViewBitmap(officeView));
            OverlayOptions oo = new MarkerOptions().icon(bit).position(latLng);
            Marker mMarker = (Marker) (mBaiduMap.addOverlay(oo));


            HashMap<String, Object> m = new HashMap<String, Object>();
            m.put("marker", mMarker);
            m.put("position", j);
            lMarker.add(m);
        }
    }
}
