/*
 * Signs a user in with a phone number and a texted verification code. init sizes the header, logo,
 * inputs and button from the screen width and height, and builds codeRun, a one-second countdown
 * on the code button. getCode checks the phone number, starts that countdown and posts a JSON
 * request tagged 1. setLogin checks the phone number and code, shows the loading dialog and posts
 * a request tagged 2. Both replies come back through getIOAuthCallBack, which tells them apart by
 * the tag; a successful login reply is handed to saveUser and then the screen closes.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.activity;

import android.os.Bundle;
import android.os.Handler;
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
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.CodeEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.LoginEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.LoginReturnEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.ConnectivityUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.JsonUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.Xutils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.http.entity.StringEntity;

/**
 * 类描述——登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,Xutils.IOAuthCallBack{
    //关闭登陆界面
    @ViewInject(R.id.login_return_iv)
    ImageView login_return_iv;
    //登陆界面头部
    @ViewInject(R.id.login_title_rel)
    RelativeLayout login_title_rel;
    //登陆界面logo
    @ViewInject(R.id.login_logo_rel)
    RelativeLayout login_logo_rel;
    /**
     * The logo image inside login_logo_rel; init sizes it from the screen width.
     */
    @ViewInject(R.id.login_logo_iv)
    ImageView login_logo_iv;
    /**
     * Container for the input rows and the login button; init gives it matching left and right
     * margin values from the screen width.
     */
    @ViewInject(R.id.login_lin)
    LinearLayout login_lin;
    //登陆用户名密码
    @ViewInject(R.id.login_user_lin)
    LinearLayout login_user_lin;
    /**
     * Phone number field, read by both getCode and setLogin and checked with TextUtil before any
     * request is built.
     */
    @ViewInject(R.id.login_phone_et)
    EditText login_phone_et;
    @ViewInject(R.id.login_code_rel)
    RelativeLayout login_code_rel;
    /**
     * Code button: a click asks for a code only while mtime is 60, and codeRun rewrites its text
     * every second with the seconds left.
     */
    @ViewInject(R.id.login_code_tv)
    TextView login_code_tv;
    /**
     * Verification code typed by the user; setLogin sends it as the validate code.
     */
    @ViewInject(R.id.login_code_et)
    EditText login_code_et;
    //登陆跳转
    @ViewInject(R.id.login_btn)
    TextView login_btn;

    /**
     * Seconds left on the code countdown. 60 means no countdown is running, and that is the only
     * value at which onClick lets getCode run. codeRun lowers it once a second and sets it back to
     * 60 when it reaches 0.
     */
    int mtime = 60;//验证码时间

    /**
     * Built in init; it reposts itself on handler every second until mtime runs out.
     */
    Runnable codeRun;
    /**
     * Created with no Looper argument while the activity is being built, so it posts to the main
     * thread and codeRun can change login_code_tv directly.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The @ViewInject fields are filled from the layout just set, so this must come after
        // setContentView and before init, which uses those views.
        ViewUtils.inject(this);
        //初始化数据
        init();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick, so codeRun cannot fire and change login_code_tv after
        // the activity is destroyed.
        handler.removeCallbacks(codeRun);
        super.onDestroy();
    }
    /**************************************************************************************************************************************************************************
     **************************************** Start 初始化 ********************************************************************************************************************
     ****************************************************************************************************************************************************************/
    private void init() {
        //设置头部高度
        SizeView.LinViewSizeHeight(height, login_title_rel, 0.075);
        // The numbers passed with width or height are fractions of the screen. 0.055556 is about
        // 1/18, so on a 1080-pixel-wide screen it gives 60 pixels, as in the paddings below.
        SizeView.RelViewSizeAllMargin(width, login_return_iv, 0.055556, 0.055556,0.041667, 0, 0, 0);
        //设置logo大小
        SizeView.LinViewSizeHeight(height, login_logo_rel, 0.265625);
        SizeView.RelViewSizeAll(width, login_logo_iv, 0.222222, 0.138889);

        SizeView.LinMargin(width,login_lin,0.055556,0,0.055556,0);
        //设置用户名密码输入框大小
        SizeView.LinViewSizeHeight(width, login_user_lin, 0.25);
        SizeView.RelViewSizeAllMargin(width, login_code_tv, 0.25, 0.083333, 0.055556, 0, 0, 0);
        // Padding is computed here directly: with width 1080, (int)(1080*0.055556) is 60 pixels on
        // each side. The code row gets the same padding, so both inputs line up.
        login_phone_et.setPadding((int)(width*0.055556),0,(int)(width*0.055556),0);
        login_code_rel.setPadding((int)(width*0.055556),0,(int)(width*0.055556),0);

        // The login button uses 0.111111 of the width, about 120 pixels at width 1080, plus a
        // 0.083333 margin value.
        SizeView.LinViewSizeHeightMargin(width,login_btn,0.111111,0,0.083333,0,0);

        // 获取验证码延时操作
        codeRun = new Runnable() {
            @Override
            public void run() {
                // Trace: getCode posts this after one second, mtime drops from 60 to 59 and the
                // label shows "59's". On the tick that takes mtime from 1 to 0, the label goes
                // back to the prompt and mtime returns to 60, so a new code can be asked for about
                // a minute after the last one.
                mtime--;
                if (mtime <= 0) {
                    // 删除延时线程
                    handler.removeCallbacks(codeRun);
                    // Setting mtime back to 60 is what lets onClick accept the code button again.
                    mtime = 60;
                    login_code_tv.setText("获取验证码");
                } else if(mtime > 0){
                    // This self-repost schedules the next tick; it is the only thing that keeps
                    // the countdown going.
                    handler.postDelayed(codeRun, 1000);
                    login_code_tv.setText(mtime + "'s");
                }
            }
        };

        //设置点击事件
        login_return_iv.setOnClickListener(this);
        login_code_tv.setOnClickListener(this);
        // All three listeners go to onClick, which tells them apart by view id.
        login_btn.setOnClickListener(this);
    }
    /**************************************************************************************************************************************************************************
     **************************************** End 初始化 **********************************************************************************************************************
     ****************************************************************************************************************************************************************/
    /**************************************************************************************************************************************************************************
     **************************************** Start 点击事件 ******************************************************************************************************************
     ****************************************************************************************************************************************************************/
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.login_return_iv:
                // Closes the screen through AppManager's finishActivity.
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.login_code_tv://获取验证码
                // While a countdown is running, mtime is below 60, so extra taps are ignored until
                // codeRun resets it.
                if(mtime == 60){
                    getCode();
                }
                break;
            case R.id.login_btn://登陆
                setLogin();
                break;
        }
    }
    /**************************************************************************************************************************************************************************
     **************************************** End 点击事件 ********************************************************************************************************************
     ****************************************************************************************************************************************************************/
    /**************************************************************************************************************************************************************************
     **************************************** Start 接口方法 ******************************************************************************************************************
     ****************************************************************************************************************************************************************/
    /**
     * 方法描述：获取验证码接口
     */
    private void getCode(){
        // When offline, nothing is checked and only the network dialog is shown.
        if(ConnectivityUtil.isOnline(this)){
            String phone = login_phone_et.getText().toString();//手机号
            // The empty check runs before the format check, so an empty field gets the "enter
            // number" prompt rather than the format error.
            if(TextUtil.isEmptyString(phone)){
                toastIfActive("请输入手机号码");
            }else if(!TextUtil.isPhoneNumber(phone)){
                toastIfActive("你输入的手机号码不正确");
            }else {
                // Removing any pending tick before posting keeps a single countdown chain. The
                // countdown starts as soon as the number passes, before the server answers.
                handler.removeCallbacks(codeRun);
                handler.postDelayed(codeRun, 1000);
                try {
                    // 接口名字
                    String url = URLConstant.GETVALIDATECODE;
                    Log.e("str", "获取验证码URL = " + url);
                    // 参数实体对象
                    CodeEntity ce = new CodeEntity();
                    ce.setMobile(phone);
                    // The code request body carries the mobile number and type 0.
                    ce.setType(0);
                    // 使用Json格式，并发送post请求
                    RequestParams params = new RequestParams();
                    params.addHeader("content-type", "application/json");
                    // The entity is turned into JSON with the inherited gson and sent as a UTF-8
                    // body. This StringEntity constructor declares UnsupportedEncodingException,
                    // which is one reason the block sits in a try.
                    params.setBodyEntity(new StringEntity(gson.toJson(ce), "UTF-8"));
                    // Tag 1 marks this as the code request when getIOAuthCallBack gets the reply.
                    Xutils.postJson(1, url, params, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            showNetworkDialog();
        }
    }

    /**
     * 方法描述：登陆接口
     */
    private void setLogin() {
        // When offline, nothing is checked and only the network dialog is shown.
        if(ConnectivityUtil.isOnline(this)){
            String phone = login_phone_et.getText().toString();//手机号
            String code = login_code_et.getText().toString();//验证码
            // The checks run in this order: empty phone, empty code, then phone format. A request
            // is built only when all three pass.
            if(TextUtil.isEmptyString(phone)){
                toastIfActive("请输入手机号码");
            }else if(TextUtil.isEmptyString(code)){
                toastIfActive("请输入手机验证码");
            }else if(!TextUtil.isPhoneNumber(phone)){
                toastIfActive("你输入的手机号码不正确");
            }else {
                try {
                    // The loading dialog opens before the request and is closed either in the
                    // catch below or when the tag-2 reply arrives.
                    showLoadingDialog();
                    // 接口名字
                    String url = URLConstant.LONGIN;
                    // 参数实体对象
                    LoginEntity le = new LoginEntity();
                    le.setMobile(phone);
                    le.setValidateCode(code);
                    // 使用Json格式，并发送post请求
                    RequestParams params = new RequestParams();
                    params.addHeader("content-type", "application/json");
                    params.setBodyEntity(new StringEntity(gson.toJson(le), "UTF-8"));
                    // Tag 2 sends the reply to the login branch of getIOAuthCallBack.
                    Xutils.postJson(2, url, params, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building the request throws, no reply will come, so the dialog has to be
                    // closed here.
                    dismissLoadingDialog();
                }
            }
        }else{
            showNetworkDialog();
        }
    }
    /**************************************************************************************************************************************************************************
     **************************************** End 接口方法 ********************************************************************************************************************
     ****************************************************************************************************************************************************************/
    /**************************************************************************************************************************************************************************
     **************************************** Start POST接口回调方法 **********************************************************************************************************
     ****************************************************************************************************************************************************************/
    @Override
    public void getIOAuthCallBack(int type, boolean isSuccess, int httpCode,  String response) {
        // type is the tag given to Xutils.postJson: 1 for the code request, 2 for the login.
        if(type == 1){
            Log.e("str", "验证码 = " + response);
            // A successful code reply is only logged; on failure the reply's "message" value is
            // shown as a toast.
            if(!isSuccess){
                //获取失败，提示错误信息
                toastIfActive(JsonUtil.getJsonValueByKey(response,"message"));
            }
        }else if(type == 2){
            // The dialog is closed before the outcome is checked, so it closes on success and on
            // failure alike.
            dismissLoadingDialog();
            Log.e("str", "登陆信息 = " + response);
            if(isSuccess){
                // A successful but empty body gives no toast and leaves the screen open.
                if(!TextUtil.isEmptyString(response)){
                    LoginReturnEntity user = gson.fromJson(response,LoginReturnEntity.class);
                    // The boolean from saveUser decides between closing with the success toast and
                    // staying open with the try-again message.
                    if(saveUser(user)){
                        toastIfActive("登陆成功！！！");
                        AppManager.getAppManager().finishActivity(this);
                    }else{
                        toastIfActive("登陆失败,请重新登录");
                    }
                }
            }else{
                //获取失败，提示错误信息
                toastIfActive(JsonUtil.getJsonValueByKey(response,"message"));
            }
        }
    }
}
/**************************************************************************************************************************************************************************
 **************************************** End POST接口回调方法 ************************************************************************************************************
 ****************************************************************************************************************************************************************/
