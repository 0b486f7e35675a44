/*
 * Shows a paged list of office listings for the current city and lets the user narrow it with
 * region, area, price and "other" (decoration or metro) popups opened from the header. Each
 * request goes out through Xutils with an integer code, and its reply comes back to
 * getIOAuthCallBack, which parses the JSON with gson and then refreshes either the list adapter or
 * a popup. The city name and city id are kept on MainActivity and in the account
 * SharedPreferences; init and onResume read them from there. When no city is stored yet, a
 * Runnable polls once a second until location fills it in, and then looks up the city id. The page
 * number and dataCount record which source last filled the list, so reaching the bottom fetches
 * the next page of that same source, while filter fields keep their values and every filter
 * request combines all the choices made so far.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.CityActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.OfficeBuildDetailsActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Fragment_FindOfficeListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.DataNavigation;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.BusinessCircleEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.CityIdEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.DistrictEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MetroStationEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.OfficeScreenEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.RecommendOfficeEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ConnectivityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.JsonUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.AddressPop;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.AreaPricePop;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.AutoLoadScrollView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.FindHouseHeadView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.MyListView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.OtherPop;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * The fragment itself implements the header, scroll, popup and network callbacks, so every
 * listener registered in init calls back into this object.
 */
public class FindOfficeFragment extends BaseFragment implements FindHouseHeadView.IFindHouseHead,
        AutoLoadScrollView.OnAutoLoadScrollViewListenerImpl, AddressPop.IAddressPop, AreaPricePop.IAreaPricePop,
        Xutils.IOAuthCallBack, OtherPop.IOtherPop {
    @ViewInject(R.id.findoffice_title_lin)
    FindHouseHeadView findoffice_title_lin;
    @ViewInject(R.id.findoffice_lv)
    MyListView findoffice_lv;
    @ViewInject(R.id.findoffice_sv)
    AutoLoadScrollView findoffice_sv;
    @ViewInject(R.id.findoffice_tv)
    TextView findoffice_tv;
    @ViewInject(R.id.findoffice_content_lin)
    LinearLayout findoffice_content_lin;
    /**
     * Root layout inflated in onCreateView; the injected view fields above are looked up inside
     * it.
     */
    View view;
    /**
     * Holds the shared city name and id, the screen width used for sizing, and the loading dialog
     * this fragment shows and hides.
     */
    MainActivity mMainActivity;
    /**
     * Main-thread handler that runs the city polling Runnable.
     */
    Handler handler = new Handler();
    /**
     * Rows currently shown. Item clicks index into it by position, so it must stay in step with
     * what was last given to the adapter. A first page replaces it and later pages are appended to
     * it.
     */
    List<RecommendOfficeEntity> lr;
    /**
     * 1-based value sent as pageNum. It is reset to 1 for every new query and incremented in
     * onBottom before the next page is requested.
     */
    int page = 1;
    /**
     * Re-posts itself every second until MainActivity has a located city name, then shows that
     * city and looks up its id.
     */
    Runnable cityRunn;
    AddressPop mAddressPop;
    AreaPricePop mAreaPricePop;
    OtherPop mOtherPop;
    /**
     * 商圈id
     */
    Long tradingAreaId = -1L;
    /**
     * 装修
     */
    int decoration = -1;
    /**
     * 地铁
     */
    String subway = "-1";
    /**
     * Station names shown in the middle list of the other popup. A middle-list click reads the
     * chosen name back from it by position.
     */
    List<String> lstring = new ArrayList<String>();
    /**
     * 面积
     */
    String area;
    /**
     * 价格
     */
    String price;
    /**
     * District whose business circles were last requested; it forms part of the business circle
     * URL.
     */
    Long districtId;
    /**
     * Districts for the current city, filled by reply code 3 and indexed by the address popup's
     * left list.
     */
    List<DistrictEntity> ld;
    /**
     * Business circles of districtId, filled by reply code 4 and indexed by the address popup's
     * right list.
     */
    List<BusinessCircleEntity> lbc;
    Fragment_FindOfficeListViewAdapter mFragment_FindOfficeListViewAdapter;
    /**
     * Option lists taken from DataNavigation in init; area and price positions are mapped back to
     * filter values through them.
     */
    List<String> larea;
    List<String> lprice;
    List<DistrictEntity> lotherleft;
    List<MetroStationEntity> lorr;
    List<MetroStationEntity> lotherright;
    /**
     * 地铁数据
     */
    List<MetroStationEntity> lmse;
    /**
     * 0 推荐数据 1 筛选数据 2 搜索数据
     */
    int dataCount;
    /**
     * Kept so later pages repeat the same search text.
     */
    String searchStr = "";
    DataNavigation dn = new DataNavigation();
    /**
     * City name the list was last loaded for. onResume compares it with the stored name to detect
     * that the city changed.
     */
    String city = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_findoffice, container, false);
        // Injection must come before init, because init uses the injected views straight away.
        ViewUtils.inject(this, view);
        mMainActivity = (MainActivity) getActivity();
        init();
        return view;
    }

    private void init() {
        // Sizes are fractions of the screen width. For example, width 720 gives 720 * 0.027778 ≈
        // 20 px of side padding and 720 * 0.041667 ≈ 30 px of top padding.
        findoffice_content_lin.setPadding((int) (mMainActivity.width * 0.027778), (int) (mMainActivity.width * 0.041667), (int) (mMainActivity.width * 0.027778), 0);
        SizeView.LinMargin(mMainActivity.width, findoffice_tv, 0, 0, 0, 0.027778);
        findoffice_lv.setDividerHeight((int) (mMainActivity.width * 0.027778));
        lr = new ArrayList<RecommendOfficeEntity>();
        ld = new ArrayList<DistrictEntity>();
        lbc = new ArrayList<BusinessCircleEntity>();
        larea = dn.getAreaData();
        lprice = dn.getPriceData();
        lotherleft = dn.getOtherLeftData();
        lorr = dn.getOtherRenovation();
        lotherright = new ArrayList<MetroStationEntity>();
        lmse = new ArrayList<MetroStationEntity>();
        mFragment_FindOfficeListViewAdapter = new Fragment_FindOfficeListViewAdapter(
                getActivity());
        findoffice_lv.setAdapter(mFragment_FindOfficeListViewAdapter);
        findoffice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // The details screen receives the row's estate id as a string.
                intent.putExtra("estateId", String.valueOf(lr.get(position).getEstateId()));
                intent.setClass(getActivity(), OfficeBuildDetailsActivity.class);
                startActivity(intent);
            }
        });
        cityRunn = new Runnable() {

            @Override
            public void run() {
                // Location has not delivered a city yet, so the Runnable checks again in a second.
                if (TextUtil.isEmptyString(mMainActivity.mLocationCity)) {
                    handler.postDelayed(cityRunn, 1000);
                } else {
                    // Cancels any pending repeat before resolving the city id, so the id lookup is
                    // sent once.
                    handler.removeCallbacks(cityRunn);
                    findoffice_title_lin.setCity(mMainActivity.mLocationCity);
                    city = mMainActivity.mLocationCity;
                    getCityId();
                }
            }
        };
        // Reads the last saved city from the account preferences before deciding whether location
        // is needed.
        SharedPreferences sp = getActivity().getSharedPreferences(
                Constant.ACCOUNT, Activity.MODE_PRIVATE);
        mMainActivity.mLocationCity = TextUtil.modifyString(sp.getString(
                Constant.ACCOUNT_CITY, ""));
        mMainActivity.mLocationCityId = TextUtil.modifyString(sp.getString(
                Constant.ACCOUNT_CITYID, ""));
        // No saved city: start location, keep the dialog up, and let the Runnable wait for the
        // result.
        if (TextUtil.isEmptyString(mMainActivity.mLocationCity)) {
            mMainActivity.showLoadingDialog();
            mMainActivity.MyLocation();
            handler.postDelayed(cityRunn, 1000);
        } else {
            findoffice_title_lin.setCity(mMainActivity.mLocationCity);
            city = mMainActivity.mLocationCity;
            mMainActivity.showLoadingDialog();
            dataCount = 0;
            // A saved city already has an id, so the recommended first page (reply code 2) can
            // load straight away with page still at 1.
            getRecommendData(2);
        }
        // Registers this fragment with the header, the scroll view and all three popups.
        findoffice_title_lin.setOnIFindHouseHead(this);
        findoffice_sv.setOnBorderListenerImpl(this);
        mAddressPop = new AddressPop(getActivity());
        mAreaPricePop = new AreaPricePop(getActivity());
        mOtherPop = new OtherPop(getActivity());
        mAddressPop.setOnIAddressPop(this);
        mAreaPricePop.setOnIAreaPricePop(this);
        mOtherPop.setOnIOtherPop(this);
        findoffice_title_lin.setActivity(getActivity());
    }

    /**
     * 获取区
     */
    private void getDistrict() {
        // The city id is appended to the prefix; the reply arrives as code 3. The caller shows the
        // loading dialog first.
        String str = URLConstant.GETDISTRICT
                + mMainActivity.mLocationCityId;
        Log.e("str", "获取区URL = " + str);
        Xutils.getJson(3, str, null, this);
    }

    /**
     * 获取商圈
     */
    private void getBusinessCircle() {
        // districtId sits between the prefix and "/regions"; the reply arrives as code 4.
        String str = URLConstant.GETBUSINESECIRCLE + districtId + "/regions";
        Log.e("str", "获取商圈URL = " + str);
        Xutils.getJson(4, str, null, this);
    }

    /**
     * 获取搜索
     */
    private void getSearch(int index) {
        // Without a city id nothing is sent and a toast asks for a city. The index is 2 for a
        // first page and 6 for a further page.
        if (!TextUtil.isEmptyString(mMainActivity.mLocationCityId)) {
            findoffice_tv.setVisibility(View.GONE);
            // Uri.encode percent-encodes the search text, so spaces and Chinese characters survive
            // in the query string.
            String str = URLConstant.OFFICESEARCH
                    + mMainActivity.mLocationCityId + "/search?name="
                    + Uri.encode(searchStr) + "&pageSize=10&pageNum=" + page;
            Log.e("str", "获取商圈URL = " + str);
            Xutils.getJson(index, str, null, this);
        } else {
            mMainActivity.toastIfActive("请先选择城市！");
        }
    }

    /**
     * 获取筛选
     */
    private void getScreen(int index) {
        // Without a city id nothing is sent and no message is shown.
        if (!TextUtil.isEmptyString(mMainActivity.mLocationCityId)) {
            try {
                mMainActivity.showLoadingDialog();
                OfficeScreenEntity oe = new OfficeScreenEntity();
                oe.setArea(area);
                // Long.valueOf throws on a non-numeric id; the catch below then closes the loading
                // dialog.
                oe.setCityId(Long.valueOf(mMainActivity.mLocationCityId));
                oe.setDecoration(decoration);
                oe.setPrice(price);
                oe.setSubway(subway);
                oe.setRegionId(tradingAreaId);
                // Paging goes in the URL, while the filters travel as a JSON body built from the
                // current field values.
                String str = URLConstant.OFFICESCREEN + "pageSize=10&pageNum="
                        + page;
                Log.e("str", "筛选URL = " + str);
                RequestParams params = new RequestParams();
                params.addHeader("content-type", "application/json");
                // The body is encoded as UTF-8 so that Chinese values such as station names are
                // sent intact.
                params.setBodyEntity(new StringEntity(gson.toJson(oe), "UTF-8"));
                findoffice_tv.setVisibility(View.GONE);
                Log.e("str", "筛选JSON = " + gson.toJson(oe));
                Xutils.postJson(index, str, params, this);
            } catch (Exception e) {
                e.printStackTrace();
                mMainActivity.dismissLoadingDialog();
            }
        }
    }

    /**
     * 获取地铁
     */
    private void getMetroStation() {
        // Reply code 5 fills the other popup's line and station lists.
        if (!TextUtil.isEmptyString(mMainActivity.mLocationCityId)) {
            mMainActivity.showLoadingDialog();
            String str = URLConstant.METROSTATION
                    + mMainActivity.mLocationCityId;
            Log.e("str", "获取地铁URL = " + str);
            Xutils.getJson(5, str, null, this);
        } else {
            mMainActivity.toastIfActive("请先选择城市！");
        }
    }

    /**
     * Every request reports back here under the code it was sent with: 1 city id, 2 a first page
     * that replaces the list, 3 districts, 4 business circles, 5 metro stations, 6 a further page
     * appended to the list.
     */
    @Override
    public void getIOAuthCallBack(int currno, boolean success, int responseCode,
                                  String msg) {
        switch (currno) {
            case 1:
                Log.e("str", "城市id = " + msg);
                mMainActivity.dismissLoadingDialog();
                if (success) {
                    if (!TextUtil.isEmptyString(msg)) {
                        // Takes the server's city name and id, and saves them so the next init or
                        // onResume can skip location.
                        mMainActivity.mLocationCity = JsonUtil.getJsonValueByKey(
                                msg, "cityName");
                        mMainActivity.mLocationCityId = JsonUtil
                                .getJsonValueByKey(msg, "cityId");
                        SharedPreferences sp = getActivity()
                                .getSharedPreferences(Constant.ACCOUNT,
                                        Activity.MODE_PRIVATE);
                        sp.edit()
                                .putString(Constant.ACCOUNT_CITY,
                                        TextUtil.modifyString(mMainActivity.mLocationCity))
                                .putString(Constant.ACCOUNT_CITYID,
                                        TextUtil.modifyString(mMainActivity.mLocationCityId))
                                .commit();
                        dataCount = 0;
                        // With the id known, the recommended first page is requested under code 2.
                        getRecommendData(2);
                    }
                } else {
                    mMainActivity.toastIfActive(JsonUtil.getJsonValueByKey(msg, "message"));
                }
                break;
            case 2:
                mMainActivity.dismissLoadingDialog();
                Log.e("str", "写字楼数据 = " + msg);
                if (success && !TextUtil.isEmptyString(msg)) {
                    // The parsed page replaces the rows, and the scroll view's flag is set true. A
                    // failed or empty reply leaves the list as it was.
                    lr.clear();
                    lr = gson.fromJson(msg,
                            new TypeToken<ArrayList<RecommendOfficeEntity>>() {
                            }.getType());
                    mFragment_FindOfficeListViewAdapter.setList(lr);
                    findoffice_sv.setflag(true);
                }
                break;
            // This only starts a chain. The first district's id triggers the business circle
            // request, and the loading dialog stays up until that request (code 4) returns;
            // without a district it is closed here.
            case 3:
                Log.e("str", "获取区 = " + msg);
                if (success && !TextUtil.isEmptyString(msg)) {
                    ld.clear();
                    ld = gson.fromJson(msg,
                            new TypeToken<ArrayList<DistrictEntity>>() {
                            }.getType());
                    if (ld.size() > 0) {
                        districtId = ld.get(0).getId();
                        getBusinessCircle();
                        break;
                    }
                }
                mMainActivity.dismissLoadingDialog();
                break;
            case 4:
                mMainActivity.dismissLoadingDialog();
                Log.e("str", "获取商圈 = " + msg);
                if (success && !TextUtil.isEmptyString(msg)) {
                    lbc.clear();
                    // Districts and circles are pushed to the address popup together, because the
                    // left list needs ld and the right list needs lbc.
                    lbc = gson
                            .fromJson(
                                    msg,
                                    new TypeToken<ArrayList<BusinessCircleEntity>>() {
                                    }.getType());
                    mAddressPop.setLeftAdapterData(1, ld);
                    mAddressPop.setRightAdapterData(1, lbc);
                }
                break;
            case 5:
                mMainActivity.dismissLoadingDialog();
                Log.e("str", "地铁数据 = " + msg);
                if (success && !TextUtil.isEmptyString(msg)) {
                    lmse.clear();
                    lmse = gson
                            .fromJson(
                                    msg,
                                    new TypeToken<ArrayList<MetroStationEntity>>() {
                                    }.getType());
                    // Lines fill the right list, and the first line's station names fill the
                    // middle list so a station can be picked without clicking a line first.
                    if (lmse.size() != 0) {
                        mOtherPop.setRightAdapterData(2, lmse);
                        lstring.clear();
                        lstring.addAll(lmse.get(0).getChildName());
                        mOtherPop.setMiddleAdapterData(lstring);
                        mOtherPop.showhiddle(true);
                    }
                }
                break;
            case 6:
                mMainActivity.dismissLoadingDialog();
                Log.e("str", "写字楼分页数据 = " + msg);
                if (success && !TextUtil.isEmptyString(msg)) {
                    List<RecommendOfficeEntity> pageList = gson.fromJson(msg,
                            new TypeToken<ArrayList<RecommendOfficeEntity>>() {
                            }.getType());
                    // An empty further page sets the scroll view's flag to false and tells the
                    // user there is no more data; a non-empty page is appended.
                    if (pageList.size() != 0) {
                        lr.addAll(pageList);
                        mFragment_FindOfficeListViewAdapter.setList(lr);
                        findoffice_sv.setflag(true);
                    } else {
                        findoffice_sv.setflag(false);
                        mMainActivity.toastIfActive("没有更多的数据");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Preferences are read on every resume, so a city saved elsewhere is picked up here.
        SharedPreferences sp = getActivity().getSharedPreferences(
                Constant.ACCOUNT, Activity.MODE_PRIVATE);
        mMainActivity.mLocationCity = TextUtil.modifyString(sp.getString(
                Constant.ACCOUNT_CITY, ""));
        mMainActivity.mLocationCityId = TextUtil.modifyString(sp.getString(
                Constant.ACCOUNT_CITYID, ""));
        // If init loaded a saved city, city already equals the stored name and nothing reloads.
        // Only a different stored name resets page to 1 and reloads the recommended first page.
        if (!city.equals(mMainActivity.mLocationCity)) {
            findoffice_title_lin.setCity(mMainActivity.mLocationCity);
            page = 1;
            mMainActivity.showLoadingDialog();
            dataCount = 0;
            getRecommendData(2);
            // The search and filter requests hide this text view; it is shown again for
            // recommended data.
            findoffice_tv.setVisibility(View.VISIBLE);
            city = mMainActivity.mLocationCity;
        }
        super.onResume();
    }

    @Override
    public void onFindHouseHeadCity() {
        Intent intent = new Intent();
        // Tags the launch with this fragment's name under "currpage".
        intent.putExtra("currpage", "FindOfficeFragment");
        intent.setClass(getActivity(), CityActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFindHouseHeadSearch(String str) {
        searchStr = str;
        // A new search starts at page 1 and sets dataCount to 2, so later pages continue the
        // search.
        page = 1;
        dataCount = 2;
        getSearch(2);
    }

    @Override
    public void onFindHouseHeadRegion() {
        // Old districts and circles are cleared first. The popup opens at once and is filled when
        // codes 3 and 4 return, with the dialog kept up through both.
        ld.clear();
        lbc.clear();
        mMainActivity.showLoadingDialog();
        getDistrict();
        findoffice_title_lin.setViewColor(1);
        showPopupWindow(mAddressPop);
    }

    @Override
    public void onFindHouseHeadArea() {
        // The same popup serves area and price. Code 2 or 3 comes back as count in
        // onClickAreaPricePopListView to tell the two apart.
        mAreaPricePop.setData(2, larea);
        findoffice_title_lin.setViewColor(2);
        showPopupWindow(mAreaPricePop);
    }

    @Override
    public void onFindHouseHeadPrice() {
        mAreaPricePop.setData(3, lprice);
        findoffice_title_lin.setViewColor(3);
        showPopupWindow(mAreaPricePop);
    }

    @Override
    public void onFindHouseHeadOther() {
        // Clears the previous metro data, so a new metro request starts from empty lists.
        lstring.clear();
        lmse.clear();
        mOtherPop.setLeftAdapterData(lotherleft);
        mOtherPop.setRightAdapterData(4, lotherright);
        findoffice_title_lin.setViewColor(4);
        showPopupWindow(mOtherPop);
    }

    /**
     * 显示指定pop
     */
    private void showPopupWindow(PopupWindow pop) {
        // Closes the first popup found showing, then anchors the requested one below the header. A
        // popup that was already showing is dismissed and shown again.
        if (mAddressPop.isShowing()) {
            mAddressPop.dismiss();
        } else if (mAreaPricePop.isShowing()) {
            mAreaPricePop.dismiss();
        } else if (mOtherPop.isShowing()) {
            mOtherPop.dismiss();
        }
        pop.showAsDropDown(findoffice_title_lin);
    }

    @Override
    public void onBottom() {
        mMainActivity.dismissLoadingDialog();
        // page is raised before the request. For example, after page 1 is shown, pageNum=2 is
        // requested and its reply (code 6) is appended.
        page++;
        switch (dataCount) {
            case 0:
                getRecommendData(6);
                break;
            case 1:
                getScreen(6);
                break;
            case 2:
                getSearch(6);
                break;
        }
    }

    @Override
    public void onClickBg() {
        mAddressPop.dismiss();
        findoffice_title_lin.setAllViewColor();
    }

    @Override
    public void onClickLeftListView(int position, int currcount) {
        // currcount 1 marks the district list; its business circles load under code 4, which
        // closes the dialog.
        if (currcount == 1) {
            mMainActivity.showLoadingDialog();
            districtId = ld.get(position).getId();
            getBusinessCircle();
        }
    }

    @Override
    public void onClickRightListView(int position, int currcount) {
        mAddressPop.dismiss();
        findoffice_title_lin.setAllViewColor();
        // Only currcount 1 changes tradingAreaId. Any right-list click then requests a filtered
        // first page.
        if (currcount == 1) {
            tradingAreaId = lbc.get(position).getId();
        }
        page = 1;
        dataCount = 1;
        getScreen(2);
    }

    @Override
    public void onClickAreaPricePopBg() {
        mAreaPricePop.dismiss();
        findoffice_title_lin.setAllViewColor();
    }

    @Override
    public void onClickAreaPricePopListView(int count, int position) {
        mAreaPricePop.dismiss();
        findoffice_title_lin.setAllViewColor();
        // Position 0 becomes "-1", the last entry gets "-" appended, and any other entry is used
        // as is. For example, with five entries, position 4 gives entry 4 plus "-" and position 2
        // gives entry 2.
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
        // Each choice restarts paging and switches dataCount to filtered data, keeping the other
        // filter values.
        page = 1;
        dataCount = 1;
        getScreen(2);
    }

    @Override
    public void onOtherClickBg() {
        mOtherPop.dismiss();
        findoffice_title_lin.setAllViewColor();
    }

    @Override
    public void onOtherClickLeftListView(int position, int currcount) {
        // Item 0 clears decoration and subway, which take effect on the next filter request. Item
        // 1 shows the decoration options under code 1. Item 2 loads the metro lines.
        switch (position) {
            case 0:
                mOtherPop.dismiss();
                findoffice_title_lin.setAllViewColor();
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
        // currcount 1 is the decoration list: positions 0 to 4 map to -1, 1, 2, 3 and 4, and any
        // position triggers a filtered first page. currcount 2 is a metro line, whose station
        // names replace the middle list.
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
            findoffice_title_lin.setAllViewColor();
            page = 1;
            dataCount = 1;
            getScreen(2);
        } else if (currcount == 2) {
            lstring.clear();
            lstring.addAll(lmse.get(position).getChildName());
            mOtherPop.setMiddleAdapterData(lstring);
        }
    }

    @Override
    public void onOtherClickMiddleListView(int position, int currcount) {
        // Only currcount 2 stores a station name; the filtered first page is requested either way.
        if (currcount == 2) {
            subway = lstring.get(position);
        }
        mOtherPop.dismiss();
        findoffice_title_lin.setAllViewColor();
        page = 1;
        dataCount = 1;
        getScreen(2);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Drops any pending poll so the Runnable does not touch this fragment's views after it is
        // destroyed.
        handler.removeCallbacks(cityRunn);
        super.onDestroy();
    }

    /**
     * 获取城市id
     */
    private void getCityId() {
        // When offline, only the network dialog is shown and no request is sent.
        if (ConnectivityUtil.isOnline(getActivity())) {
            try {
                String str = URLConstant.GETCITYID;
                // The located city name is sent in a JSON body, and the reply arrives as code 1.
                CityIdEntity ce = new CityIdEntity();
                ce.setCityName(mMainActivity.mLocationCity);
                RequestParams params = new RequestParams();
                params.addHeader("content-type", "application/json");
                params.setBodyEntity(new StringEntity(gson.toJson(ce), "UTF-8"));
                Xutils.getJson(1, str, params, this);
            } catch (Exception e) {
                e.printStackTrace();
                mMainActivity.dismissLoadingDialog();
            }
        } else {
            mMainActivity.showNetworkDialog();
        }
    }

    /**
     * 获取推荐写字楼
     */
    private void getRecommendData(int index) {
        // Uses the current page and city id. Index 2 replaces the list and index 6 appends to it.
        String str = URLConstant.GETRECOMMENDDATA
                + mMainActivity.mLocationCityId + "/recommend?pageSize=10&pageNum="
                + page;
        Log.e("str", "推荐写字楼URL = " + str);
        Xutils.getJson(index, str, null, this);
    }
}
