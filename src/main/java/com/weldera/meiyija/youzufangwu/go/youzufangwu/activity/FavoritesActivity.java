/*
 * Shows the signed-in user's favourited houses in a paged list, where tapping a row opens its
 * details, one row button books an appointment and another cancels the favourite. Every request
 * goes through Xutils with a type code (1 for the first page or a refresh, 2 for the next page, 3
 * for a cancel), and getIOAuthCallBack branches on that code when the reply arrives. The callbacks
 * share state: li holds the loaded rows, page is the page number sent with the next list request,
 * and curr remembers which row the pending cancel targets.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.URLConstant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.adapter.Activity_FavoritesListViewAdapter;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.app.AppManager;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.CollectionEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.FavoritesEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ConnectivityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.view.AutoRefrechListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class FavoritesActivity extends BaseActivity implements View.OnClickListener,Xutils.IOAuthCallBack
,Activity_FavoritesListViewAdapter.IFavoritesAdapter,AutoRefrechListView.OnLoadListener{
 	
	@ViewInject(R.id.favorites_return_iv)
	ImageView favorites_return_iv;
	
	@ViewInject(R.id.favorites_title_rel)
	RelativeLayout favorites_title_rel;
	
	@ViewInject(R.id.favorites_lv)
	AutoRefrechListView favorites_lv;
	
	Activity_FavoritesListViewAdapter mActivity_FavoritesListViewAdapter;
	
	/**
	 * Rows in list position order; the item click and adapter callbacks index into it by position,
	 * so it has to stay in step with what the adapter shows.
	 */
	List<FavoritesEntity> li;
	
	/**
	 * Page number put into the list URL: set to 1 for a refresh, raised before an auto-load and
	 * lowered again when that load fails.
	 */
	int page;
	
	/**
	 * Position of the row whose cancel request is pending; the reply carries only the type code,
	 * so the success branch reads this to know which row to drop.
	 */
	int curr;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_favorites);
	        ViewUtils.inject(this);
	        init();
	}
	 
	 private void init(){
		 SizeView.LinViewSizeHeight(height, favorites_title_rel, 0.075);
		 SizeView.RelViewSizeAllMargin(width, favorites_return_iv, 0.055556,0.055556,0.041667,0.0,0.0,0.0);
		 // The divider is 2.7778% of screen width, e.g. a 720px-wide screen gives
		 // (int)(720*0.027778) = 20px.
		 favorites_lv.setDividerHeight((int)(width*0.027778));
		 li=new ArrayList<FavoritesEntity>();
		 mActivity_FavoritesListViewAdapter=new Activity_FavoritesListViewAdapter(this);
		 favorites_lv.setAdapter(mActivity_FavoritesListViewAdapter);
		 mActivity_FavoritesListViewAdapter.setIFavoritesAdapter(this);
		 favorites_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.putExtra("houseId", String.valueOf(li.get(position).getHouseId()));
				Log.e("str", "我的收藏 房源id = "+li.get(position).getHouseId());
				intent.setClass(FavoritesActivity.this,HousesDetailsActivity.class);
				startActivity(intent);
			}
		});
		 favorites_return_iv.setOnClickListener(this);
		 favorites_lv.setOnLoadListener(this);
		 page=1;
		 // Type 1 makes the reply replace li rather than append to it.
		 getFavoritesData(1);
	 }
	
	 /**
	  * The type is not used here but passed to Xutils and handed back to getIOAuthCallBack, where
	  * it picks replace (1) or append (2). No request is sent when offline, when uid is null or
	  * when the token is empty; a dialog is shown instead.
	  */
	 private void getFavoritesData(int type){
		if (ConnectivityUtil.isOnline(this)) {
			if(uid!=null){
			if(!TextUtil.isEmptyString(token)){
				try {
					showLoadingDialog();
					// For page 2 this builds FAVORITESLIST + uid + "?pageNum=2&pageSize=" +
					// PAGESIZE + "&token=" + token.
					String url=URLConstant.FAVORITESLIST+uid+"?pageNum="+page+"&pageSize="+Constant.PAGESIZE+"&token="+token;
					// the token is left out of the log
					Log.e("str", "收藏列表URL = "+url.substring(0, url.indexOf("&token=")));
					Xutils.getJson(type, url, null, this);
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingDialog();
				}
			}else{
				showLoginDialog();
			}}else{
				showLoginDialog();
			}
		} else {
			showNetworkDialog();
		}
	 }
	 
	 /**
	  * Posts a JSON CollectionEntity holding the user id, house id and token. Unlike the list
	  * request, the login checks come before the connectivity check.
	  */
	 private void setCancelCollection(Long houseId){
		if(uid!=null){
				if(!TextUtil.isEmptyString(token)){
					if (ConnectivityUtil.isOnline(this)) {
						try {
							showLoadingDialog();
							String url = URLConstant.CANCELCOLLECTION;
							CollectionEntity ce = new CollectionEntity();
							ce.setUserId(uid);
							ce.setHouseId(houseId);
							ce.setToken(token);
							RequestParams params = new RequestParams();
							params.addHeader("content-type", "application/json");
							StringEntity entity = new StringEntity(gson.toJson(ce),"UTF-8");
							params.setBodyEntity(entity);
							Xutils.postJson(3, url, params, this);
						} catch (Exception e) {
							e.printStackTrace();
							dismissLoadingDialog();
						}
					} else {
						showNetworkDialog();
					}
					}else{
						showLoginDialog();
					}
				}else{
					showLoginDialog();
				}
	 }
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favorites_return_iv:
			AppManager.getAppManager().finishActivity(FavoritesActivity.this);
			break;
		}
	}
	
	@Override
	public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode,
			String response) {
		if(type==1){
			dismissLoadingDialog();
			Log.e("str", "收藏列表 = "+response);
			if (isSuccess) {
				// On success the parsed page replaces the list and is handed to the adapter.
				li.clear();
				li=gson.fromJson(response, new TypeToken<ArrayList<FavoritesEntity>>() {
				}.getType());
				mActivity_FavoritesListViewAdapter.setList(li);
			}
			// Runs on failure too, then passing the size of the list that was already shown.
			favorites_lv.onRefreshComplete(li.size());
		}else if(type==2){
			dismissLoadingDialog();
			if (isSuccess) {
				List<FavoritesEntity> li2=gson.fromJson(response, new TypeToken<ArrayList<FavoritesEntity>>() {
				}.getType());
				// An empty page is taken as the end of the data: nothing is appended and a notice
				// is shown.
				if(li2.size()!=0){
					li.addAll(li2);
					mActivity_FavoritesListViewAdapter.setList(li);
				}else{
					toastIfActive("没有更多的数据");
				}
				favorites_lv.onAutoLoadComplete(li2.size());
			}else{
				// the failed page is asked for again on the next scroll to the bottom
				page--;
				favorites_lv.onAutoLoadComplete(Constant.PAGESIZE);
			}
		}else if(type==3){
			dismissLoadingDialog();
			Log.e("str", "取消收藏 = "+response);
			if (isSuccess) {
				toastIfActive("取消收藏成功!");
				// Removes the row recorded in curr by onClickCollection, then tells the adapter to
				// redraw.
				li.remove(curr);
				mActivity_FavoritesListViewAdapter.notifyDataSetChanged();
			}else{
				toastIfActive("取消收藏失败，请重新点击！");
			}
		}
	}
	@Override
	public void onClickCollection(int position) {
		// curr is set before the request so the type-3 reply can find the row.
		curr=position;
		setCancelCollection(li.get(position).getHouseId());
	}
	@Override
	public void onClickAppointment(int position) {
		Intent intent=new Intent();
		intent.putExtra("name",li.get(position).getEstateName());
		intent.putExtra("regionId",""+li.get(position).getRegionId());
		intent.putExtra("estateId",""+li.get(position).getEstateId());
		intent.putExtra("houseId",""+li.get(position).getHouseId());
		intent.putExtra("currpage", "housesdetails");
		intent.setClass(this, AppointmentActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefrech() {
		page=1;
		getFavoritesData(1);
	}

	@Override
	public void onAutoLoad() {
		page++;
		getFavoritesData(2);
	}
}
