/*
 * Signs a user in by SMS code or by password with a phone number, stores the account and the
 * server token, and opens the main screen. onCreate binds views, selects the SMS tab, builds a
 * 60-second resend timer, attaches text watchers that show the clear and eye icons, and asks for
 * runtime permissions. onViewClick validates the phone number and picks the login request by which
 * panel is visible. Each request posts a form with an MD5-derived key through HttpUtil and handles
 * the reply in a NetCallBack. The timer is cancelled in onDestroy.
 */
package com.prinenor.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.prinenor.info.R;
import com.prinenor.info.app.ActivityStackManager;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.app.ZdApplication;
import com.prinenor.info.bean.LoginResBean;
import com.prinenor.info.constant.ParamCons;
import com.prinenor.info.retrofit.Api;
import com.prinenor.info.retrofit.BaseResponse;
import com.prinenor.info.retrofit.HttpUtil;
import com.prinenor.info.retrofit.NetCallBack;
import com.prinenor.info.utils.AppUtils;
import com.prinenor.info.utils.DataUtils;
import com.prinenor.info.utils.Md5Util;
import com.prinenor.info.utils.PermissionUtils;
import com.prinenor.info.utils.StringUtil;
import com.prinenor.info.utils.ViewUtil;

import java.util.LinkedHashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_codelogin)
    TextView tv_codelogin;
    @BindView(R.id.tv_pwdlogin)
    TextView tv_pwdlogin;
    @BindView(R.id.ll_pwd)
    LinearLayout ll_pwd;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.iv_pwd_guanbi_xianshi)
    ImageView iv_pwd_guanbi_xianshi;
    @BindView(R.id.edt_valid_code)
    EditText edt_valid_code;
    @BindView(R.id.btn_valid_code)
    Button btn_valid_code;
    @BindView(R.id.iv_phone_clear)
    ImageView iv_phone_clear;
    @BindView(R.id.iv_check)
    ImageView iv_check;

    private Context mContext;
    /**
     * Starts false, so the first eye-icon tap switches the password to plain text and the next one
     * masks it again.
     */
    private boolean pwdIsVisible;// 密码显示隐藏标志
    /**
     * Created in initData and started only after a code request succeeds.
     */
    CountDownTimer countDownTimer;



    /**
     * 打开界面的入口
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 注销退出时，打开登录界面
     *
     * @param context
     */
    public static void logoutStart(Context context) {
        Intent intent = new Intent();
        // With no context it falls back to the application context. Starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK drops the activities
        // already in that task. A non-null context gets no flags.
        if (context == null) {
            context = ZdApplication.appContext;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, LoginActivity.class);
        intent.putExtra("isLogout",true);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mContext = this;
        // initData must run before any click reaches btn_valid_code, because user_getsmscode
        // starts the timer created there.
        initData();
        setListener();
        requestBasicPermission();//请求运行时权限
    }

    private void initData() {
        tv_codelogin.setSelected(true);
        tv_pwdlogin.setSelected(false);
        ll_code.setVisibility(View.VISIBLE);
        ll_pwd.setVisibility(View.GONE);

        // A 60000 ms countdown with 1000 ms ticks. Integer division turns, for example, 59500 ms
        // left into "59s". onFinish re-enables the button that the success callback disabled.
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_valid_code.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                btn_valid_code.setText("获取验证码");
                btn_valid_code.setEnabled(true);
            }
        };
    }

    @OnClick({R.id.tv_back,R.id.tv_codelogin, R.id.tv_pwdlogin, R.id.iv_pwd_guanbi_xianshi, R.id.tv_register, R.id.tv_reset_password,R.id.sign_in_button, R.id.btn_valid_code,
             R.id.iv_phone_clear, R.id.tv_privacy, R.id.iv_check, R.id.tv_agreement, R.id.tv_chart, R.id.iv_chart})
    public void onViewClick(View view) {
        // One Intent is created per click, but only the register and reset-password branches use
        // it.
        Intent intent = new Intent();
        switch (view.getId()) {
            //返回
            case R.id.tv_back:
                finish();
                break;
            //短信登录
            case R.id.tv_codelogin:
                tv_codelogin.setSelected(true);
                tv_pwdlogin.setSelected(false);
                ll_code.setVisibility(View.VISIBLE);
                ll_pwd.setVisibility(View.GONE);
                break;
            //密码登录
            case R.id.tv_pwdlogin:
                tv_codelogin.setSelected(false);
                tv_pwdlogin.setSelected(true);
                ll_code.setVisibility(View.GONE);
                ll_pwd.setVisibility(View.VISIBLE);
                break;
            //密码显示隐藏
            case R.id.iv_pwd_guanbi_xianshi:
                if (pwdIsVisible) {
                    iv_pwd_guanbi_xianshi.setImageResource(R.drawable.guanbi);
                    edit_pwd.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                } else {
                    iv_pwd_guanbi_xianshi.setImageResource(R.drawable.xianshi);
                    edit_pwd.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                }
                pwdIsVisible = !pwdIsVisible;
                break;
            //获取验证码
            case R.id.btn_valid_code:
                // Checks the trimmed phone number before asking for a code. The agreement check
                // happens inside user_getsmscode.
                if (!DataUtils.isMobileExact(edt_phone.getText().toString().trim())) {
                    ViewUtil.showCenterToast(mContext, "手机格式不正确");
                    return;
                }
                user_getsmscode();
                break;
            //免费注册
            case R.id.tv_register:
                if (ViewUtil.isFastDoubleClick()) return; // 防止重复点击
                intent.setClass(mContext, RegisterResetPwdActivity.class);
                intent.putExtra(ParamCons.register_or_reset_password, "register");
                startActivity(intent);
                break;
            //重置密码
            case R.id.tv_reset_password:
                if (ViewUtil.isFastDoubleClick()) return; // 防止重复点击
                intent.setClass(mContext, RegisterResetPwdActivity.class);
                intent.putExtra(ParamCons.register_or_reset_password, "reset_password");
                startActivity(intent);
                break;
            //清空手机号
            case R.id.iv_phone_clear:
                edt_phone.setText("");
                break;
            //登录
            case R.id.sign_in_button:
                if (ViewUtil.isFastDoubleClick()) return; // 防止重复点击
                // 1、正则判断手机号是否正确
                if (!DataUtils.isMobileExact(edt_phone.getText().toString().trim())) {
                    ViewUtil.showCenterToast(mContext, "手机格式不正确");
                    return;
                }
                // The visible panel decides the path: the password panel goes to user_login,
                // otherwise SMS login. initData and the two tab branches always leave exactly one
                // panel visible.
                if (ll_pwd.getVisibility() == View.VISIBLE) {
                    user_login();
                } else {
                    user_smslogin();
                }
                break;
            //隐私政策
            case R.id.tv_privacy:
                WebviewActivity.start(mContext, "http://app.service.example/app_v1/privacy.asp");
                break;
            //打开用户协议的链接
            case R.id.tv_agreement:
                WebviewActivity.start(mContext, "http://app.service.example/app_v1/agreement.asp");
                break;
            //打开在线客服
            case R.id.tv_chart:
            case R.id.iv_chart:
                // Appends the currently stored token as a query parameter of the support page
                // link.
                WebviewActivity.start(mContext, "https://app.service.example/app_v1/app_go.asp?token="
                        + AuthPreferences.getToken() +"&tag=online_con");

                break;
            //同意协议
            case R.id.iv_check:
                // Toggles the agreement box. Its selected state is what user_login and
                // user_getsmscode test before sending anything.
                iv_check.setSelected(!iv_check.isSelected());
                break;


            default:
                break;
        }
    }



    private void setListener() {
        //手机号清空
        edt_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before testing, so a field of only spaces hides the clear icon. INVISIBLE
                // keeps the icon's space in the layout so the row does not shift.
                if (StringUtil.isNotBlank(s.toString().trim())) {
                    iv_phone_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_phone_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        //密码显示/隐藏
        edit_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The eye icon appears only while the password field holds non-blank text.
                if (StringUtil.isNotBlank(s.toString().trim())) {
                    iv_pwd_guanbi_xianshi.setVisibility(View.VISIBLE);
                } else {
                    iv_pwd_guanbi_xianshi.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * 用户登录
     */
    private void user_login() {
        // Both values are trimmed. A password such as " 12345 " becomes 5 characters and is
        // rejected by the length check below.
        final String mobile = edt_phone.getText().toString().trim();
        final String pwd = edit_pwd.getText().toString().trim();
        if (pwd.length() < 6) {
            ViewUtil.showCenterToast(mContext, R.string.password_length_less_than6);
            return;
        }
        ViewUtil.hideSoftKeyboard(this);
        //必须阅读并同意
        if (!iv_check.isSelected()) {
            ViewUtil.showCenterToast(mContext, "请阅读和同意《用户协议》和《隐私政策》");
            return;
        }
        // LinkedHashMap keeps the fields in insertion order when HttpUtil reads them.
        LinkedHashMap params = new LinkedHashMap();
        params.put("mobile", mobile);
        // mkey is the MD5 of the phone number followed by a fixed suffix. The password is sent as
        // its MD5, pushId is the push service's device id, and uid comes from AppUtils.
        params.put("mkey", Md5Util.md5(mobile + "YOUR_MKEY_SALT"));
        params.put("pwd", Md5Util.md5(pwd));
        params.put("pushId", PushServiceFactory.getCloudPushService().getDeviceId());
        params.put("uid", AppUtils.getMyUUID(mContext));
        HttpUtil.getInstance().postRequestData(Api.user_login, params, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // A reply that fails to parse, or whose data is null, throws inside this try. The
                // exception is only printed, so the user stays on this screen with no message.
                try {
                    BaseResponse<LoginResBean> baseResponse =
                            DataUtils.getGson().fromJson(result,
                                    new TypeToken<BaseResponse<LoginResBean>>(){}.getType());
                    // 保存用户名、密码、token
                    AuthPreferences.saveUsername(mobile);
                    // Stores the trimmed password as typed, next to the phone number and token.
                    AuthPreferences.savePassword(pwd);
                    AuthPreferences.saveToken(baseResponse.getData().getToken());
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                    // Opens the main screen and finishes this one. Unlike the SMS path, it does
                    // not finish other tracked activities first.
                    MainActivity.start(mContext);
                    LoginActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int status, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 用户获取短信验证码
     */
    private void user_getsmscode() {
        // The phone number was already validated in onViewClick before this method is called.
        final String mobile = edt_phone.getText().toString().trim();
        ViewUtil.hideSoftKeyboard(this);
        //必须阅读并同意
        if (!iv_check.isSelected()) {
            ViewUtil.showCenterToast(mContext, "请阅读和同意《用户协议》和《隐私政策》");
            return;
        }
        LinkedHashMap params = new LinkedHashMap();
        params.put("mobile", mobile);
        params.put("mkey", Md5Util.md5(mobile + "YOUR_MKEY_SALT"));
        HttpUtil.getInstance().postRequestData(Api.user_getsmscode, params, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // The button is disabled only once the server accepts the request, and the timer's
                // onFinish enables it again after 60 seconds.
                btn_valid_code.setEnabled(false);
                countDownTimer.start();
            }

            @Override
            public void onFailure(int status, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * 用户短信快速登录
     */
    private void user_smslogin() {
        final String mobile = edt_phone.getText().toString().trim();
        final String smscode = edt_valid_code.getText().toString().trim();
        // The code must be exactly 4 characters after trimming, so "123" or "12345" is rejected
        // before any request is sent.
        if (smscode.length() != 4) {
            ViewUtil.showCenterToast(mContext, "验证码格式不正确");
            return;
        }
        ViewUtil.hideSoftKeyboard(this);
        // Sends the same mobile and mkey as the other requests, plus the SMS code, push id and
        // uid.
        LinkedHashMap params = new LinkedHashMap();
        params.put("mobile", mobile);
        params.put("mkey", Md5Util.md5(mobile + "YOUR_MKEY_SALT"));
        params.put("smscode", smscode);
        params.put("pushId", PushServiceFactory.getCloudPushService().getDeviceId());
        params.put("uid", AppUtils.getMyUUID(mContext));
        HttpUtil.getInstance().postRequestData(Api.user_smslogin, params, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseResponse<LoginResBean> baseResponse =
                            DataUtils.getGson().fromJson(result,
                                    new TypeToken<BaseResponse<LoginResBean>>(){}.getType());
                    // 保存用户名、token
                    AuthPreferences.saveUsername(mobile);
                    AuthPreferences.saveToken(baseResponse.getData().getToken());
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                    // Finishes all tracked activities before opening the main screen, so none
                    // remain behind it. This activity is then finished too.
                    ActivityStackManager.getInstance().finishAllActivities();
                    MainActivity.start(mContext);
                    LoginActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int status, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish calls from updating the button after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 请求基本必备权限
     */
    private void requestBasicPermission() {
        // Asks only when some permission in BASIC_PERMISSIONS is missing, using request code 1.
        // The notification check below runs in both cases.
        if (EasyPermissions.hasPermissions(this, PermissionUtils.BASIC_PERMISSIONS)) {
            Log.i("", "已获取权限");
        } else {
            EasyPermissions.requestPermissions(this,
                    "请给予存储权限,否则app无法正常运行",
                    1, PermissionUtils.BASIC_PERMISSIONS);
        }
        PermissionUtils.checkNotifiPermission(mContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //判断用户是否点击了不再提醒。如果是，则弹出提示用户弹去权限设置页面打开权限的dialog
        if (EasyPermissions.somePermissionPermanentlyDenied(this , perms)){
            if (requestCode == 2) {
                PermissionUtils.showDialog(this);
            }
        }
    }
}
