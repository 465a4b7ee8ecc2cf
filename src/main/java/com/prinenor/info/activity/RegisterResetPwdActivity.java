/*
 * Handles both sign-up and password reset on one screen. The mode is fixed in onCreate from an
 * intent extra, and it picks the title, the button text, the endpoint and the success message. The
 * user first requests an SMS code. On success the code button is disabled and a 60-second
 * countdown starts. The user then submits phone, code and password. Both requests send the phone
 * with an MD5 mkey derived from it, and the password is sent only as its MD5 hash. A successful
 * submit finishes the screen, and any failure shows the server's message in a toast.
 */
package com.prinenor.info.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.prinenor.info.R;
import com.prinenor.info.constant.ParamCons;
import com.prinenor.info.listener.CheckEditForButton;
import com.prinenor.info.retrofit.Api;
import com.prinenor.info.retrofit.HttpUtil;
import com.prinenor.info.retrofit.NetCallBack;
import com.prinenor.info.utils.DataUtils;
import com.prinenor.info.utils.Md5Util;
import com.prinenor.info.utils.ViewUtil;
import com.prinenor.info.utils.sys.ScreenUtil;

import java.util.LinkedHashMap;

/**
 * 注册 / 重置密码，由 LoginActivity 以 ParamCons.register_or_reset_password 打开
 */
public class RegisterResetPwdActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.title_txt)
    TextView title_txt;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_valid_code)
    EditText edt_valid_code;
    @BindView(R.id.btn_valid_code)
    Button btn_valid_code;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    private Context mContext;
    private boolean isRegister;
    /**
     * Created in initData and started only after the code request succeeds. It is cancelled in
     * onDestroy so that onTick and onFinish stop updating the button once the activity is gone.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        setContentView(R.layout.activity_register_reset_pwd);
        ButterKnife.bind(this);
        mContext = this;
        // Any value other than exactly "register", including a missing extra, selects reset mode.
        isRegister = "register".equals(getIntent().getStringExtra(ParamCons.register_or_reset_password));
        initTitleBar();
        initData();
    }

    private void initTitleBar() {
        LinearLayout.LayoutParams titleBarParams =
                (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        // The top margin equals the status bar height, so the title bar sits below the status bar
        // area.
        titleBarParams.setMargins(0, ScreenUtil.getStatusBarHeight(mContext), 0, 0);
        titleBar.setLayoutParams(titleBarParams);
        title_txt.setText(isRegister ? "注册" : "重置密码");
    }

    private void initData() {
        btn_submit.setText(isRegister ? "注册" : "重置密码");
        btn_submit.setEnabled(false);
        // 每个输入框都有内容时才可提交
        CheckEditForButton checkEditForButton = new CheckEditForButton(btn_submit);
        checkEditForButton.setListener(isAllHasContent -> {
        });
        checkEditForButton.addEditText(edt_phone, edt_valid_code, edit_pwd);

        // onTick truncates millisUntilFinished to whole seconds. For example, 59,400 ms left shows
        // as "59s后重新获取".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_valid_code.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                // Only onFinish re-enables the button, which was disabled when the code request
                // succeeded.
                btn_valid_code.setText("获取验证码");
                btn_valid_code.setEnabled(true);
            }
        };
    }

    @OnClick({R.id.iv_left, R.id.btn_valid_code, R.id.btn_submit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            //获取验证码
            case R.id.btn_valid_code:
                // The phone is validated locally first. An invalid number stops here with a toast
                // and no network call.
                if (!DataUtils.isMobileExact(edt_phone.getText().toString().trim())) {
                    ViewUtil.showCenterToast(mContext, "手机格式不正确");
                    return;
                }
                user_getsmscode();
                break;
            //提交
            case R.id.btn_submit:
                if (!DataUtils.isMobileExact(edt_phone.getText().toString().trim())) {
                    ViewUtil.showCenterToast(mContext, "手机格式不正确");
                    return;
                }
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void user_getsmscode() {
        final String mobile = edt_phone.getText().toString().trim();
        ViewUtil.hideSoftKeyboard(this);
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        // mkey is the MD5 of the trimmed phone followed by a fixed string. submit builds it the
        // same way, so the two must change together.
        params.put("mkey", Md5Util.md5(mobile + "YOUR_MKEY_SALT"));
        HttpUtil.getInstance().postRequestData(Api.user_getsmscode, params, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // The button is disabled only after the server accepts the request, so a failed
                // request leaves it tappable for a retry.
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
     * 注册或重置密码
     */
    private void submit() {
        final String mobile = edt_phone.getText().toString().trim();
        final String smscode = edt_valid_code.getText().toString().trim();
        final String pwd = edit_pwd.getText().toString().trim();
        // The trimmed code must be exactly 4 characters. "1234" passes, while "123" or "12345"
        // shows a toast and sends nothing.
        if (smscode.length() != 4) {
            ViewUtil.showCenterToast(mContext, "验证码格式不正确");
            return;
        }
        // Trimming happens before both this check and the hashing. So " abc123 " passes as 6
        // characters and is sent as the hash of "abc123".
        if (pwd.length() < 6) {
            ViewUtil.showCenterToast(mContext, R.string.password_length_less_than6);
            return;
        }
        ViewUtil.hideSoftKeyboard(this);
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("mkey", Md5Util.md5(mobile + "YOUR_MKEY_SALT"));
        params.put("smscode", smscode);
        // Only the hash goes into params; the plain password is never added.
        params.put("pwd", Md5Util.md5(pwd));
        // Both endpoints receive the same four parameters; isRegister alone chooses which one is
        // called.
        HttpUtil.getInstance().postRequestData(isRegister ? Api.user_signup : Api.user_resetpwd, params, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(mContext, isRegister ? "注册成功" : "密码重置成功", Toast.LENGTH_SHORT).show();
                finish();// 回到登录页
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
        // countDownTimer is assigned only in initData, so it is null if onCreate stopped before
        // reaching it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
