/*
 * Feedback form that collects a name, a phone number and a message, sized in proportion to the
 * screen. On submit the inputs are validated, then posted as a JSON FeedbackEntity through Xutils
 * with type 1. The callback closes the screen only when the reply parses to a non-null entity,
 * otherwise a failure notice is shown.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.FeedbackEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ConnectivityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.DensityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.http.entity.StringEntity;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,Xutils.IOAuthCallBack{

	@ViewInject(R.id.feedback_return_iv)
	ImageView feedback_return_iv;
	
	@ViewInject(R.id.feedback_title_rel)
	RelativeLayout feedback_title_rel;
	
	@ViewInject(R.id.feedback_lin)
	LinearLayout feedback_lin;
	
	@ViewInject(R.id.feedback_top_lin)
	LinearLayout feedback_top_lin;
	
	@ViewInject(R.id.feedback_name_lin)
	LinearLayout feedback_name_lin;
	
	@ViewInject(R.id.feedback_phone_lin)
	LinearLayout feedback_phone_lin;
	
	@ViewInject(R.id.feedback_name_et)
	EditText feedback_name_et;
	
	@ViewInject(R.id.feedback_phone_et)
	EditText feedback_phone_et;
	
	@ViewInject(R.id.feedback_et_lin)
	LinearLayout feedback_et_lin;
	
	@ViewInject(R.id.feedback_et)
	EditText feedback_et;
	
	@ViewInject(R.id.feedback_btn)
	TextView feedback_btn;
	
	
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_feedback);
	        ViewUtils.inject(this);
	        init();
	}
	 
	 /**
	  * Sizes are fractions of the screen width and height; e.g. on a 720px-wide screen the side
	  * padding is (int)(720*0.055556) = 40px.
	  */
	 private void init(){
		 SizeView.LinViewSizeHeight(height, feedback_title_rel, 0.075);
		 SizeView.RelViewSizeAllMargin(width, feedback_return_iv, 0.055556,0.055556,0.041667,0.0,0.0,0.0);
		 SizeView.LinMargin(width, feedback_lin, 0.027778,0.083333,0.027778,0.0);
		 SizeView.LinViewSizeHeight(width, feedback_top_lin, 0.225);
		 feedback_name_lin.setPadding((int)(width*0.055556), 0, (int)(width*0.055556), 0);
		 feedback_phone_lin.setPadding((int)(width*0.055556), 0, (int)(width*0.055556), 0);
		 SizeView.LinViewSizeHeightMargin(width, feedback_et_lin, 0.361111, 0.0, 0.083333, 0.0,0.138889);
		 // The bottom padding is 4dp converted to pixels, while the other sides scale with screen
		 // width.
		 feedback_et_lin.setPadding((int)(width*0.055556), (int)(width*0.027778), (int)(width*0.055556), DensityUtil.dip2px(this, 4));
		 SizeView.LinViewSizeHeight(width, feedback_btn, 0.111111);
		 feedback_return_iv.setOnClickListener(this);
		 feedback_btn.setOnClickListener(this);
	 }
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_return_iv:
			AppManager.getAppManager().finishActivity(FeedbackActivity.this);
			break;
		case R.id.feedback_btn:
			setFeedback();
			break;
		}
	}
	
	/**
	 * Checks run in this order: empty name, empty phone, empty message, then phone format. The
	 * first check that fails shows its notice and stops, so a request is sent only when all pass
	 * and the device is online.
	 */
	private void setFeedback(){
		String  name=feedback_name_et.getText().toString();
		String phone=feedback_phone_et.getText().toString();
		String content=feedback_et.getText().toString();
		if(TextUtil.isEmptyString(name)){
			toastIfActive("请输入您的姓名");
		}else if(TextUtil.isEmptyString(phone)){
			toastIfActive("请输入您的手机号");
		}else if(TextUtil.isEmptyString(content)){
			toastIfActive("请输入您的问题和建议");
		}else if (!TextUtil.isPhoneNumber(phone)) {
			toastIfActive("你输入的手机号码不正确");
		}else{
			if (ConnectivityUtil.isOnline(this)) {
				try {
					showLoadingDialog();
					FeedbackEntity fa=new FeedbackEntity();
					fa.setName(name);
					fa.setContent(content);
					fa.setMobile(phone);
					String url=URLConstant.FEEDBACK;
					Log.e("str", "意见反馈URL = "+url);
					RequestParams params = new RequestParams();
					params.addHeader("content-type", "application/json");
					StringEntity entity = new StringEntity(gson.toJson(fa),"UTF-8");
					params.setBodyEntity(entity);
					// Type 1 matches the only branch handled in getIOAuthCallBack.
					Xutils.postJson(1, url, params, this);
				} catch (Exception e) {
					e.printStackTrace();
					// Dismissed here so a failure while building the request does not leave the
					// loading dialog up.
					dismissLoadingDialog();
				}
			} else {
				showNetworkDialog();
			}
		}
	}
	

	@Override
	public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode,
			String response) {
		if(type==1){
			dismissLoadingDialog();
			Log.e("str", "意见反馈 = " + response);
			if (isSuccess) {
				// A successful status is not enough: the body must be non-empty and parse to a
				// non-null entity. On any failure the screen stays open with its fields filled, so
				// the user can resubmit.
				if (!TextUtil.isEmptyString(response)) {
					FeedbackEntity mFeedbackEntity = gson.fromJson(response,
								FeedbackEntity.class);
					if (mFeedbackEntity != null) {
						toastIfActive("提交成功!");
						AppManager.getAppManager().finishActivity(
								FeedbackActivity.this);
					} else {
						toastIfActive("提交失败，请重新提交!");
					}
				} else {
					toastIfActive("提交失败，请重新提交!");
				}
			} else {
				toastIfActive("提交失败，请重新提交!");
			}
		}
	}
}
