/*
 * Lets a signed-in user fill in a form to entrust an office property: name, building name, area,
 * rent and optional remarks, plus a district and business circle picked from popups whose lists
 * are loaded from the server. onClick sends each tap either to a popup, to a fetch method or to
 * setRealInvestment. Every request goes through Xutils with a type code of 1, 2 or 3, and
 * getIOAuthCallBack uses that code to pick the matching branch when the reply arrives. The
 * district must be chosen before business circles can be loaded, and choosing a district clears
 * any business circle already picked. The city id needed for the district request is read from
 * shared preferences in onResume.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.content.Context;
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
 * 委托投房页面
 */
public class EntrustRealInvestmentActivity extends BaseActivity implements View.OnClickListener,RegionPop.IRegionPop,Xutils.IOAuthCallBack, BusinessCirclePop.IBusinessCirclePop {
	/**
	 * These views are filled by ViewUtils.inject from the layout set in onCreate and stay null
	 * until then.
	 */
	@ViewInject(R.id.entrustrealinvestment_title_rel)
	RelativeLayout entrustrealinvestment_title_rel;
	@ViewInject(R.id.entrustrealinvestment_return_iv)
	ImageView entrustrealinvestment_return_iv;
	@ViewInject(R.id.entrustrealinvestment_lin)
	LinearLayout entrustrealinvestment_lin;
	@ViewInject(R.id.entrustrealinvestment_name_lin)
	LinearLayout entrustrealinvestment_name_lin ;
	@ViewInject(R.id.entrustrealinvestment_top_lin)
	LinearLayout entrustrealinvestment_top_lin;
	@ViewInject(R.id.entrustrealinvestment_region_rel)
	RelativeLayout entrustrealinvestment_region_rel;
	@ViewInject(R.id.entrustrealinvestment_region_iv)
	ImageView entrustrealinvestment_region_iv;
	@ViewInject(R.id.entrustrealinvestment_tradingarea_rel)
	RelativeLayout entrustrealinvestment_tradingarea_rel;
	@ViewInject(R.id.entrustrealinvestment_tradingarea_iv)
	ImageView entrustrealinvestment_tradingarea_iv;
	@ViewInject(R.id.entrustrealinvestment_buildingname_rel)
	RelativeLayout entrustrealinvestment_buildingname_rel;
	@ViewInject(R.id.entrustrealinvestment_area_rel)
	RelativeLayout entrustrealinvestment_area_rel;
	@ViewInject(R.id.entrustrealinvestment_price_rel)
	RelativeLayout entrustrealinvestment_price_rel;
	@ViewInject(R.id.entrustrealinvestment_et_lin)
	LinearLayout entrustrealinvestment_et_lin;
	@ViewInject(R.id.entrustrealinvestment_btn)
	TextView entrustrealinvestment_btn;
	@ViewInject(R.id.entrustrealinvestment_et)
	EditText entrustrealinvestment_et;
	@ViewInject(R.id.entrustrealinvestment_region_tv)
	TextView entrustrealinvestment_region_tv;
	@ViewInject(R.id.entrustrealinvestment_tradingarea_tv)
	TextView entrustrealinvestment_tradingarea_tv;
	@ViewInject(R.id.entrustrealinvestment_name_et)
	EditText entrustrealinvestment_name_et;
	@ViewInject(R.id.entrustrealinvestment_buildingname_et)
	EditText entrustrealinvestment_buildingname_et;
	/**
	 * Typed as EditText, so the user types the area here; setRealInvestment parses its text with
	 * Float.valueOf.
	 */
	@ViewInject(R.id.entrustrealinvestment_area_tv)
	EditText entrustrealinvestment_area_tv;
	@ViewInject(R.id.entrustrealinvestment_price_tv)
	EditText entrustrealinvestment_price_tv;
	
	RegionPop mRegionPop;//选择区域弹出框
	/**
	 * An empty list means the districts are not loaded yet: a tap on the region row fetches them
	 * when this list is empty and reuses it otherwise.
	 */
	List<DistrictEntity> ld;//区列表
	BusinessCirclePop mBusinessCirclePop;//商圈弹出
	/**
	 * Replaced by the reply to each business-circle fetch, which runs on every tap of the
	 * business-circle row.
	 */
	List<BusinessCircleEntity> lbc;//商圈列表
	
	/**
	 * Stays null until a district is picked, and while it is null the business-circle row shows a
	 * toast instead of fetching.
	 */
	Long districtId;//区编号（下拉选中的）
	/**
	 * Sent as the regionId of the submission, which is refused while this is null; it is reset
	 * whenever a new district is picked.
	 */
	Long businessCircleId;//商圈编号（下拉选中的）
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrustrealinvestment);
		ViewUtils.inject(this);//XUtils注解
		
		// init reads the injected views, so it must run after ViewUtils.inject.
		init();//初始化
	}

	/**
	 * 初始化
	 */
	private void init() {
		//屏幕适用
		SizeView.LinViewSizeHeight(height, entrustrealinvestment_title_rel, 0.075);//标题
		// Sizes are fractions of width (the title bar above uses height); for example, a width of
		// 1080 gives padding of (int)(1080 × 0.027778) = 30 px.
		SizeView.RelViewSizeAllMargin(width, entrustrealinvestment_return_iv, 0.055556, 0.055556, 0.041667, 0, 0, 0);//返回按钮
		SizeView.LinMargin(width, entrustrealinvestment_lin, 0.027778, 0.027778, 0.027778, 0);//内容区
		SizeView.LinViewSizeHeightMargin(width, entrustrealinvestment_name_lin, 0.111111, 0, 0, 0, 0.027778);
		entrustrealinvestment_name_lin.setPadding((int)(width*0.027778), 0, (int)(width*0.027778), 0);
		SizeView.LinViewSizeHeight(width, entrustrealinvestment_top_lin, 0.230556);//顶部选择区域
		entrustrealinvestment_region_rel.setPadding((int)(width*0.027778), 0, (int)(width*0.027778), 0);
		SizeView.RelViewSizeAll(width, entrustrealinvestment_region_iv, 0.019444, 0.009722);
		entrustrealinvestment_tradingarea_rel.setPadding((int)(width*0.027778), 0, (int)(width*0.027778), 0);
		SizeView.RelViewSizeAll(width, entrustrealinvestment_tradingarea_iv, 0.019444, 0.009722);
		entrustrealinvestment_buildingname_rel.setPadding((int)(width*0.027778), 0, (int)(width*0.027778), 0);
		entrustrealinvestment_area_rel.setPadding((int)(width*0.027778), 0, (int)(width*0.027778), 0);
		entrustrealinvestment_price_rel.setPadding((int)(width*0.027778), 0, (int)(width*0.027778), 0);
		SizeView.LinViewSizeHeightMargin(width, entrustrealinvestment_et_lin, 0.277778, 0, 0.027778, 0, 0.069444);
		// The bottom padding is a fixed 4 dp converted to pixels, while the other three sides
		// scale with width.
		entrustrealinvestment_et_lin.setPadding((int)(width*0.027778), (int)(width*0.027778), (int)(width*0.027778), DensityUtil.dip2px(EntrustRealInvestmentActivity.this, 4));
		SizeView.LinViewSizeHeight(width, entrustrealinvestment_btn, 0.111111);
		
		//初始化数据
		ld = new ArrayList<>();
		// Both lists start empty and non-null, so the size checks in onClick work before any fetch
		// has run.
		lbc = new ArrayList<>();
		//初始化控件
		mRegionPop = new RegionPop(this);//选择区
		// Registering the activity means list picks come back through onClickRegionPopListView and
		// onClickBusinessCircleListView.
		mRegionPop.setOnIRegionPop(this);
		mBusinessCirclePop = new BusinessCirclePop(this);//选择商圈
		mBusinessCirclePop.setOnIBusinessCirclePop(this);
		
		//添加监听
		entrustrealinvestment_return_iv.setOnClickListener(this);
		entrustrealinvestment_region_rel.setOnClickListener(this);//选择区
		entrustrealinvestment_tradingarea_rel.setOnClickListener(this);//选择商圈
		entrustrealinvestment_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		//读取城市
		SharedPreferences sp = getSharedPreferences(Constant.ACCOUNT, Context.MODE_PRIVATE);
		// Read on every resume, so a city chosen on another screen is used the next time districts
		// are fetched.
		mLocationCity = TextUtil.modifyString(sp.getString(Constant.ACCOUNT_CITY, ""));//城市
		mLocationCityId = TextUtil.modifyString(sp.getString(Constant.ACCOUNT_CITYID, ""));//城市编号
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.entrustrealinvestment_return_iv://退出
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.entrustrealinvestment_region_rel://选择区域
			// If districts are cached, the popup is reopened at once; otherwise they are fetched,
			// and the popup opens from the type 1 callback.
			if(ld.size()!=0) {
				if(mRegionPop.isShowing()) {
					mRegionPop.dismiss();
				}
				mRegionPop.showAsDropDown(entrustrealinvestment_region_rel);
				//添加数据
				mRegionPop.setRegionData(ld);
			} else {
				if(mBusinessCirclePop.isShowing()) {
					mBusinessCirclePop.dismiss();
				}
				getDistrict();//获取区
			}
			break;
		case R.id.entrustrealinvestment_tradingarea_rel://选择商圈
			if(mRegionPop.isShowing()) {
				mRegionPop.dismiss();
			}
			// A business circle belongs to a district, so the fetch needs districtId in its URL.
			if(districtId==null) {
				toastIfActive("请先选择区域");
			} else {
				getBusinessCircle();
			}
			break;
		case R.id.entrustrealinvestment_btn://提交委托
			setRealInvestment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickRegionPopListView(int position) {
		//赋值
		entrustrealinvestment_region_tv.setText(ld.get(position).getName());
		mRegionPop.dismiss();
		districtId = ld.get(position).getId();
		// Clearing the old business circle stops a circle from a previous district from being sent
		// with the new one.
		businessCircleId = null;
		entrustrealinvestment_tradingarea_tv.setText("");
	}
	
	@Override
	public void onClickBusinessCircleListView(int position) {
		//赋值
		entrustrealinvestment_tradingarea_tv.setText(lbc.get(position).getName());
		mBusinessCirclePop.dismiss();
		businessCircleId = lbc.get(position).getId();
	}

	/**
	 * 获取区
	 */
	private void getDistrict() {
		try {
			// Without a city id the district URL cannot be built, so a toast is shown instead of a
			// request.
			if(TextUtil.isEmptyString(mLocationCityId)) {
				toastIfActive("您还没有选择城市，请先选择城市!");
			} else {
				if(ConnectivityUtil.isOnline(EntrustRealInvestmentActivity.this)) {//判断网络状态
					showLoadingDialog();
					// The first argument to Xutils.getJson is returned as type in
					// getIOAuthCallBack; 1 sends this reply to the district branch.
					String url = URLConstant.GETDISTRICT+mLocationCityId;
					Log.e("str", "获取区URL = "+url);
					//网络请求
					Xutils.getJson(1, url, null, this);
				} else {//提醒网络异常
					showNetworkDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取商圈
	 */
	private void getBusinessCircle() {
		try {
			if(ConnectivityUtil.isOnline(EntrustRealInvestmentActivity.this)) {//判断网络状态
				showLoadingDialog();
				// For example, districtId 12 gives GETBUSINESECIRCLE followed by "12/regions";
				// type 2 routes the reply.
				String url = URLConstant.GETBUSINESECIRCLE+districtId+"/regions";
				Log.e("str", "获取商圈URL = "+url);
				//网络请求
				Xutils.getJson(2, url, null, this);
			} else {//提醒网络异常
				showNetworkDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 委托投房
	 */
	private void setRealInvestment() {
		String name = entrustrealinvestment_name_et.getText().toString();
		// These stay 0 if parsing fails, and 0 is treated below as "not entered".
		float area = 0;
		float rent = 0;
		try {
			// Both parses share one try, so if area throws, rent is never parsed; area is then
			// still 0, so the area toast shows first anyway.
			area = Float.valueOf(entrustrealinvestment_area_tv.getText().toString());
			rent = Float.valueOf(entrustrealinvestment_price_tv.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(ConnectivityUtil.isOnline(EntrustRealInvestmentActivity.this)) {//判断网络状态
				// The user counts as logged in only if both mobile and token are non-empty; if
				// either is missing, the login dialog is shown.
				if(!TextUtil.isEmptyString(mobile)) {//已登录
					if(!TextUtil.isEmptyString(token)) {//已登录
						String estateName = entrustrealinvestment_buildingname_et.getText().toString();
						String remarks = entrustrealinvestment_et.getText().toString();
						// Checks run in form order, and only the first missing field gets a toast,
						// so the user fixes one field at a time.
						if(TextUtil.isEmptyString(name)) {
							toastIfActive("请输入姓名");
						} else if(TextUtil.isEmptyString(estateName)) {
							toastIfActive("请输入办公楼名称");
						} else if(area==0) {
							toastIfActive("请输入需要出租的面积");
						} else if(rent==0) {
							toastIfActive("请输入租金");
						} else if(businessCircleId==null) {
							toastIfActive("请选择商圈");
						} else {
							showLoadingDialog();
							RealInvestmentEntity re = new RealInvestmentEntity();
							re.setName(name);
							re.setArea(area);
							re.setRent(rent);
							re.setEstateName(estateName);
							re.setMobile(mobile);
							// The selected business-circle id is what fills the entity's regionId
							// field.
							re.setRegionId(businessCircleId);
							re.setToken(token);
							re.setUserId(uid);
							// A blank remarks field becomes null instead of an empty string.
							if(TextUtil.isEmptyString(remarks)) {
								re.setDemand(null);
							} else {
								re.setDemand(remarks);
							}
							String url = URLConstant.REALINVESTMENT;
							Log.e("str", "委托投房URL = "+url);
							//网络请求
							RequestParams params = new RequestParams();
							// The entity is serialized with gson and sent as a UTF-8 JSON body;
							// type 3 routes the reply to the submission branch.
							params.addHeader("content-type", "application/json");
							params.setBodyEntity(new StringEntity(gson.toJson(re),"UTF-8"));
							Xutils.postJson(3, url, params, this);
						}
					} else {//用户token异常
						showLoginDialog();
					}
				} else {//未登录
					showLoginDialog();
				}
			} else {//提醒网络异常
				showNetworkDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode,
			String result) {
		// Each branch dismisses the loading dialog shown before its request, whether or not the
		// call succeeded.
		if(type==1) {
			Log.e("str", "获取区 = "+result);
			dismissLoadingDialog();
			if(isSuccess) {
				try {
					if(!TextUtil.isEmptyString(result)) {
						ld.clear();
						// The parsed list takes the place of the cleared one, so the cache holds
						// only the latest city's districts.
						ld = gson.fromJson(result, new TypeToken<ArrayList<DistrictEntity>>() {}.getType());
						// An empty reply opens no popup and leaves ld empty, so the next tap on
						// the region row fetches again.
						if(ld.size()>0) {
							if(mRegionPop.isShowing()) {
								mRegionPop.dismiss();
							}
							mRegionPop.showAsDropDown(entrustrealinvestment_region_rel);
							//添加数据
							mRegionPop.setRegionData(ld);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Resetting to an empty list keeps ld non-null for the size check in onClick
					// and makes the next tap retry the fetch.
					ld = new ArrayList<>();
				}
			}
		} else if(type==2) {
			dismissLoadingDialog();
			Log.e("str", "获取商圈 = "+result);
			if(isSuccess) {
				try {
					if(!TextUtil.isEmptyString(result)) {
						lbc.clear();
						lbc = gson.fromJson(result, new TypeToken<ArrayList<BusinessCircleEntity>>() {}.getType());
						// Unlike the district branch, the popup is shown even when the parsed list
						// is empty.
						if(mBusinessCirclePop.isShowing()) {
							mBusinessCirclePop.dismiss();
						}
						mBusinessCirclePop.showAsDropDown(entrustrealinvestment_tradingarea_rel);
						//添加数据
						mBusinessCirclePop.setBusinessCircleData(lbc);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if(type==3) {
			dismissLoadingDialog();
			Log.e("str", "委托投房 = "+result);
			if(isSuccess) {
				try {
					if(!TextUtil.isEmptyString(result)) {
						// A non-null parsed body counts as success: a toast is shown and the page
						// is closed through AppManager.
						RealInvestmentEntity mRealInvestmentEntity = gson.fromJson(result, RealInvestmentEntity.class);
						if(mRealInvestmentEntity!=null) {
							toastIfActive("委托成功!");//提示成功
							AppManager.getAppManager().finishActivity(this);//关闭页面
						} else {
							toastIfActive("委托失败，请重新提交!");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A body that cannot be parsed as RealInvestmentEntity is reported to the user
					// as a failed submission.
					toastIfActive("委托失败，请重新提交!");
				}
			}
		}
	}
}
