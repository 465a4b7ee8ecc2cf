/*
 * Shows the signed-in account on a screen whose title bar sits below the status bar, and offers
 * back and logout actions. onCreate sets a light status-bar font, inflates the layout, binds the
 * views with ButterKnife, then fills the title bar and the account text. Binding must come before
 * initTitleBar and initData because both read bound fields. Logout finishes every tracked
 * activity, opens the login screen and clears the stored credentials.
 */
package com.prinenor.info.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.prinenor.info.R;
import com.prinenor.info.app.ActivityStackManager;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.utils.sys.ScreenUtil;

public class AdminInfoActivity extends BaseActivity {
    private Context mContext;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.title_txt)
    TextView title_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        setContentView(R.layout.activity_admin_info);
        ButterKnife.bind(this);
        mContext = this;
        initTitleBar();
        initData();


    }
    private void initTitleBar() {
        // Adds the status-bar height as a top margin so the title bar clears the status bar drawn
        // over the content. The cast requires the title bar's parent to be a LinearLayout,
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams titleBarParams =
                (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        titleBarParams.setMargins(
                0, ScreenUtil.getStatusBarHeight(mContext), 0, 0);
        titleBar.setLayoutParams(titleBarParams);

        title_txt.setText("账号信息");
    }

    private void initData() {
        tv_account.setText(AuthPreferences.getUsername());
    }



    @OnClick({R.id.iv_left, R.id.btn_logout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_logout:
                // mContext is this activity and is never null here, so logoutStart takes the
                // branch that sets no task-clearing flags.
                ActivityStackManager.getInstance().finishAllActivities();
                LoginActivity.logoutStart(mContext);
                AuthPreferences.clear();
                break;
            default:
                break;
        }
    }


}
