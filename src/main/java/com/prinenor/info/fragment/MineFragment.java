package com.prinenor.info.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prinenor.info.R;
import com.prinenor.info.activity.AdminInfoActivity;
import com.prinenor.info.activity.WebviewActivity;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.app.LogoutHelper;
import com.prinenor.info.bean.EventBusBean;
import com.prinenor.info.bean.EventTag;
import com.prinenor.info.bean.VipResBean;
import com.prinenor.info.constant.FontCons;
import com.prinenor.info.dialog.ConCanlContentDialog;
import com.prinenor.info.retrofit.Api;
import com.prinenor.info.retrofit.BaseResponse;
import com.prinenor.info.retrofit.HttpUtil;
import com.prinenor.info.retrofit.NetCallBack;
import com.prinenor.info.utils.AppUtils;
import com.prinenor.info.utils.DataUtils;
import com.prinenor.info.utils.PermissionUtils;
import com.prinenor.info.utils.sys.ScreenUtil;
import com.prinenor.info.views.pickerview.PickerViewUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment {

    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_not_read_mail_num)
    TextView tv_not_read_mail_num;
    @BindView(R.id.tv_notice_switch)
    TextView tv_notice_switch;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.btn_login_logout)
    Button btn_login_logout;
    private Context mContext;
    private View view;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, container, false);
            ButterKnife.bind(this, view);
            EventBus.getDefault().register(this);
            initTitleBar();
            tv_version.setText("新闻助手  ver" + AppUtils.getVersionName(mContext));
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initTitleBar() {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
        linearParams.setMargins(0, statusBarHeight, 0, 0);
        titleBar.setLayoutParams(linearParams);
    }

    @OnClick({R.id.tv_username, R.id.ll_inbox, R.id.tv_notice_switch, R.id.btn_login_logout, R.id.iv_vip, R.id.ll_online_con, R.id.ll_contact, R.id.ll_advertise, R.id.ll_my_push, R.id.ll_share, R.id.ll_help, R.id.ll_fontsize, R.id.ll_bind_phone})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_inbox:
                WebviewActivity.start(mContext, "https://newsportal.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=inbox");
                break;
            case R.id.btn_login_logout:
                LogoutHelper.logout(mContext);
                break;
            case R.id.iv_vip:
                WebviewActivity.start(mContext, "https://app.newsportal.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=vip");
                break;
            case R.id.ll_share:
                WebviewActivity.start(mContext, "https://app.newsportal.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=invite");
                break;
            case R.id.ll_advertise:
                WebviewActivity.start(mContext, "https://app.newsportal.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=advertise");
                break;
            case R.id.ll_fontsize:
                setFontSize();
                break;
            case R.id.ll_bind_phone:
                WebviewActivity.start(mContext, "https://app.newsportal.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=bind_phone");
                break;
            case R.id.ll_my_push:
                WebviewActivity.start(mContext, "https://app.newsportal.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=my_push");
                break;
            case R.id.ll_contact:
                WebviewActivity.start(mContext, "https://app.newsportal.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=contact");
                break;
            case R.id.ll_online_con:
                WebviewActivity.start(mContext, "https://app.newsportal.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=online_con");
                break;
            case R.id.ll_help:
                WebviewActivity.start(mContext, "https://app.newsportal.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=help");
                break;
            case R.id.tv_notice_switch:
                PermissionUtils.checkNotifiPermission(mContext);
                break;
            case R.id.tv_username:
                if (TextUtils.isEmpty(AuthPreferences.getUsername())) {
                    LogoutHelper.logout(mContext);
                } else {
                    startActivity(new Intent(mContext, AdminInfoActivity.class));
                }
                break;
        }
    }

    private void setFontSize() {
        PickerViewUtil.alertOneWheel(mContext, FontCons.fontStrList, AuthPreferences.getFontScaleIndex(), "设置字体", (view, index) -> {
            ConCanlContentDialog dialog = new ConCanlContentDialog(mContext, "重新载入页面后生效！");
            dialog.setOnConfirmListener(v -> {
                dialog.dismiss();
                AuthPreferences.saveFontScaleIndex(index);
                ((Activity) mContext).recreate();
            });

            dialog.setOnCancelListener((View.OnClickListener) v -> {
                dialog.dismiss();
            });
            dialog.show();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(AuthPreferences.getUsername())) {
            tv_username.setText("点击登录");
        } else {
            tv_username.setText(AuthPreferences.getUsername());
        }
        if (TextUtils.isEmpty(AuthPreferences.getToken())) {
            btn_login_logout.setText("登录");
        } else {
            btn_login_logout.setText("退出");
        }
        // onHiddenChanged is not called when the tab is first shown: show the stored count as a push would
        messageEventBus(new EventBusBean<>(EventTag.get_msgnum));

        if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
            tv_notice_switch.setText("已开启");
            tv_notice_switch.setEnabled(false);
        } else {
            tv_notice_switch.setText("未开启，去手动开启");
            tv_notice_switch.setEnabled(true);
        }
        user_vip_state();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EventBusBean bean) {
        if (bean.getTag() == EventTag.get_msgnum) {
            if (AuthPreferences.getMsgNum() > 0) {
                tv_not_read_mail_num.setText(AuthPreferences.getMsgNum() + "条消息未读");
            } else {
                tv_not_read_mail_num.setText("");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (AuthPreferences.getMsgNum() > 0) {
                tv_not_read_mail_num.setText(AuthPreferences.getMsgNum() + "条消息未读");
            } else {
                tv_not_read_mail_num.setText("");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*判断是否是VIP*/
    private void user_vip_state() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        HttpUtil.getInstance().getRequestData(Api.user_vip_state, params, new NetCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    BaseResponse<VipResBean> bean = DataUtils.getGson().fromJson(s, new TypeToken<BaseResponse<VipResBean>>() {
                    }.getType());

                    if (bean.getData().getVip() == 1) {
                        iv_vip.setImageResource(R.drawable.icon_vip_on);
                    } else {
                        iv_vip.setImageResource(R.drawable.icon_vip_off);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String info) {

            }
        });
    }
}
