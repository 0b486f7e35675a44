/*
 * Builds the account tab hosted by MainActivity. onCreateView inflates the layout, lets xUtils
 * fill the @ViewInject fields, then init sizes the views and wires one shared click handler. Login
 * state is read from mMainActivity.mobile each time it matters, and an empty value means logged
 * out. onResume and the exit dialog both call setLoginState so the avatar, prompt and number
 * follow that value. onResume also loads the hotline number from SharedPreferences into
 * admin_hotphone_tv, which the click handler later dials.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.AboutActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.FavoritesActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.FeedbackActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.LoginActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MessageActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.constant.Constant;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.SizeView;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AdminFragment extends BaseFragment implements View.OnClickListener {
    View view;
    /**
     * Set in onCreateView from getActivity(); every size and login check reads width, height or
     * mobile from it, so nothing may use it before onCreateView runs.
     */
    MainActivity mMainActivity;
    @ViewInject(R.id.admin_title_rel)
    RelativeLayout admin_title_rel;
    @ViewInject(R.id.admin_top_rel)
    RelativeLayout admin_top_rel;
    @ViewInject(R.id.admin_topbg_iv)
    ImageView admin_topbg_iv;
    @ViewInject(R.id.admin_user_lin)
    LinearLayout admin_user_lin;
    @ViewInject(R.id.admin_user_iv)
    ImageView admin_user_iv;//用户头像
    @ViewInject(R.id.admin_unlogin_iv)
    TextView admin_unlogin_iv;//请登录
    @ViewInject(R.id.admin_login_iv)
    TextView admin_login_iv;//已登录的手机号

    @ViewInject(R.id.admin_favorites_rel)
    RelativeLayout admin_favorites_rel;//我的收藏
    @ViewInject(R.id.admin_favorites_right)
    ImageView admin_favorites_right;
    @ViewInject(R.id.admin_favorites_iv)
    ImageView admin_favorites_iv;

    @ViewInject(R.id.admin_msg_rel)
    RelativeLayout admin_msg_rel;//消息提醒
    @ViewInject(R.id.admin_msg_right)
    ImageView admin_msg_right;
    @ViewInject(R.id.admin_msg_iv)
    ImageView admin_msg_iv;

    @ViewInject(R.id.admin_about_rel)
    RelativeLayout admin_about_rel;//关于我们
    @ViewInject(R.id.admin_about_right)
    ImageView admin_about_right;
    @ViewInject(R.id.admin_about_iv)
    ImageView admin_about_iv;

    @ViewInject(R.id.admin_feedback_rel)
    RelativeLayout admin_feedback_rel;//反馈建议
    @ViewInject(R.id.admin_feedback_right)
    ImageView admin_feedback_right;
    @ViewInject(R.id.admin_feedback_iv)
    ImageView admin_feedback_iv;

    @ViewInject(R.id.admin_exit_rel)
    RelativeLayout admin_exit_rel;//退出当前账户
    @ViewInject(R.id.admin_exit_right)
    ImageView admin_exit_right;
    @ViewInject(R.id.admin_exit_iv)
    ImageView admin_exit_iv;

    @ViewInject(R.id.admin_hotphone_tv)
    TextView admin_hotphone_tv;
    @ViewInject(R.id.admin_line1)
    TextView admin_line1;

    /**
     * Filled in onResume from SharedPreferences and stays empty until then.
     */
    String hotMobile="";


    /**
     * 退出Dialog
     **/
    Dialog dialog_exit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin, container, false);
        // Must run before init, which reads the injected fields; without it they stay null.
        ViewUtils.inject(this, view);
        // The cast throws ClassCastException if the host is not MainActivity.
        mMainActivity= (MainActivity) getActivity();
        init();
        return view;
    }

    private void init() {
        // Sizes are given as multipliers of a MainActivity dimension. The title bar uses the
        // screen height, while the header and everything below it use the width.
        SizeView.LinViewSizeHeight(mMainActivity.height, admin_title_rel, 0.075);
        SizeView.LinViewSizeHeight(mMainActivity.width, admin_top_rel, 0.416667);

        SizeView.RelMargin(mMainActivity.width, admin_user_lin, 0, 0.111111, 0, 0);
        SizeView.LinViewSizeAllMargin(mMainActivity.width, admin_user_iv, 0.138889, 0.138889, 0, 0, 0, 0.027778);
        SizeView.LinViewSizeAll(mMainActivity.width, admin_unlogin_iv, 0.194444, 0.0694444);

        // All five menu rows share one row height and one set of icon sizes through setViewSize.
        setViewSize(admin_favorites_rel, admin_favorites_right, admin_favorites_iv);
        setViewSize(admin_about_rel, admin_about_right, admin_about_iv);
        setViewSize(admin_msg_rel, admin_msg_right, admin_msg_iv);
        setViewSize(admin_feedback_rel, admin_feedback_right, admin_feedback_iv);
        setViewSize(admin_exit_rel, admin_exit_right, admin_exit_iv);


        SizeView.LinMargin(mMainActivity.width, admin_hotphone_tv, 0, 0.083333, 0, 0);
        SizeView.LinViewSizeHeight(mMainActivity.width, admin_line1, 0.027775);

        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by id.
        admin_user_iv.setOnClickListener(this);
        admin_unlogin_iv.setOnClickListener(this);
        admin_favorites_rel.setOnClickListener(this);
        admin_about_rel.setOnClickListener(this);
        admin_msg_rel.setOnClickListener(this);
        admin_feedback_rel.setOnClickListener(this);
        admin_exit_rel.setOnClickListener(this);
        admin_hotphone_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Login is judged only by whether mMainActivity.mobile is empty.
        switch (v.getId()) {
            // The avatar and the prompt open LoginActivity only when logged out; when logged in,
            // tapping them does nothing.
            case R.id.admin_user_iv://头像
                if (TextUtil.isEmptyString(mMainActivity.mobile)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.admin_unlogin_iv://请登录
                if (TextUtil.isEmptyString(mMainActivity.mobile)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Favorites need a login, so a logged-out user gets MainActivity's login dialog
            // instead.
            case R.id.admin_favorites_rel://我的收藏
                if (TextUtil.isEmptyString(mMainActivity.mobile)) {
                    mMainActivity.showLoginDialog();
                } else {
                    jumpPage(FavoritesActivity.class);
                }
                break;
            // About, messages and feedback open without any login check.
            case R.id.admin_about_rel://关于
                jumpPage(AboutActivity.class);
                break;
            case R.id.admin_msg_rel://消息
                jumpPage(MessageActivity.class);
                break;
            case R.id.admin_feedback_rel://反馈
                jumpPage(FeedbackActivity.class);
                break;
            // Exit offers the confirm dialog only when logged in; otherwise it just shows a toast.
            case R.id.admin_exit_rel:
                if (TextUtil.isEmptyString(mMainActivity.mobile)) {
                    mMainActivity.toastIfActive("退出失败，您还没有登陆！");
                } else {
                    showExitDialog();
                }
                break;
            // Dials the number currently shown, which onResume set, and skips an empty text.
            // ACTION_CALL places the call directly, which Android permits only with the CALL_PHONE
            // permission.
            case R.id.admin_hotphone_tv:
                 String number=  admin_hotphone_tv.getText().toString();
                if(!TextUtil.isEmptyString(number)){
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Starts the given activity class with an explicit intent that carries no extras.
     */
    private void jumpPage(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * Gives one menu row its height and sizes its arrow and its icon. The two image calls differ
     * only in the third margin argument, which is 0.041667 for the icon and 0 for the arrow.
     */
    private void setViewSize(RelativeLayout rel, ImageView rightIv, ImageView iconIv) {
        SizeView.LinViewSizeHeight(mMainActivity.width, rel, 0.111111);
        SizeView.RelViewSizeAllMargin(mMainActivity.width, rightIv, 0.055556, 0.055556, 0, 0, 0.027778, 0);
        SizeView.RelViewSizeAllMargin(mMainActivity.width, iconIv, 0.055556, 0.055556, 0.041667, 0, 0.027778, 0);
    }

    /**
     * Builds a fresh confirm dialog from R.layout.dialog_exit each time. The listeners are
     * attached before the Dialog object exists; this works because they read dialog_exit only when
     * clicked, and the field is assigned before the dialog is shown.
     */
    public void showExitDialog() {
        LinearLayout dialog_exit_lin, dialog_prompt_lin, dialog_exit_btn_lin;
        TextView dialog_prompt_tv, dialog_exit_yes_tv, dialog_exit_no_tv;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit, null);
        dialog_exit_lin = (LinearLayout) view.findViewById(R.id.dialog_exit_lin);
        dialog_prompt_lin = (LinearLayout) view.findViewById(R.id.dialog_prompt_lin);
        dialog_prompt_tv = (TextView) view.findViewById(R.id.dialog_prompt_tv);
        dialog_exit_btn_lin = (LinearLayout) view.findViewById(R.id.dialog_exit_btn_lin);
        dialog_exit_yes_tv = (TextView) view.findViewById(R.id.dialog_exit_yes_tv);
        dialog_exit_no_tv = (TextView) view.findViewById(R.id.dialog_exit_no_tv);
        SizeView.RelViewSizeAll(mMainActivity.width, dialog_exit_lin, 0.694444, 0.333333);
        SizeView.LinViewSizeHeight(mMainActivity.width, dialog_prompt_lin, 0.222222);
        // Top padding is a fraction of the width: on a 720-pixel-wide screen, (int)(720 *
        // 0.027778) = 20 pixels.
        dialog_prompt_tv.setPadding(0, (int) (mMainActivity.width * 0.027778), 0, 0);

        dialog_exit_yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean from delUser only picks which toast to show. setLoginState runs
                // either way, so the header reflects whatever mobile holds afterwards.
                if (mMainActivity.delUser()) {
                    mMainActivity.toastIfActive("退出登陆成功！");
                } else {
                    mMainActivity.toastIfActive("退出登陆失败，请重新退出!");
                }
                setLoginState();
                dialog_exit.dismiss();
            }
        });
        dialog_exit_no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });

        dialog_exit = new Dialog(getActivity());
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        dialog_exit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_exit.setContentView(view);
        dialog_exit.show();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        // Refreshes the header on every resume, so a login completed in LoginActivity shows up on
        // return.
        setLoginState();
        // The hotline comes from the HOTTEL preferences file, defaults to an empty string when
        // unset, and passes through TextUtil.modifyString before display.
        SharedPreferences sp = getActivity().getSharedPreferences(Constant.HOTTEL, Context.MODE_PRIVATE);
        hotMobile= TextUtil.modifyString(sp.getString(Constant.HOT_MOBILE, ""));
        admin_hotphone_tv.setText(hotMobile);
        super.onResume();
    }

    /**
     * Switches between the two header states. Logged out shows the unlogin icon and the prompt;
     * logged in shows the login icon and the mobile number. In each state the other text view is
     * hidden.
     */
    private void setLoginState() {
        if (TextUtil.isEmptyString(mMainActivity.mobile)) {
            admin_user_iv.setImageResource(R.mipmap.admin_unlogin_icon);
            admin_unlogin_iv.setVisibility(View.VISIBLE);
            admin_login_iv.setVisibility(View.GONE);
        } else {
            admin_user_iv.setImageResource(R.mipmap.admin_login_icon);
            admin_unlogin_iv.setVisibility(View.GONE);
            admin_login_iv.setVisibility(View.VISIBLE);
            admin_login_iv.setText(mMainActivity.mobile);
        }
    }
}
