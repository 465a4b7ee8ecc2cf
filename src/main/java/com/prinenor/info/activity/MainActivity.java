/*
 * A bottom-tab host shows one of five fragments in a single container. It keeps each fragment
 * alive by hiding it instead of replacing it, and it reopens the chosen tab after recreation from
 * a saved tag. onCreate restores existing fragments, binds views and builds mLayouts, then clicks
 * the current tab's layout. That click passes through onTabSelect, which hides everything, and
 * selectedFragment, which creates the fragment on first use and shows it. The activity also checks
 * for a newer app version, refreshes the unread-message count on every resume, and listens on
 * EventBus for requests to refresh that count or to jump to the home tab. Back needs two presses
 * within two seconds and then sends the user to the launcher.
 */
package com.prinenor.info.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.prinenor.info.R;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.app.LogoutHelper;
import com.prinenor.info.bean.AppVersionBean;
import com.prinenor.info.bean.EventBusBean;
import com.prinenor.info.bean.EventTag;
import com.prinenor.info.bean.MsgNumResBean;
import com.prinenor.info.dialog.VersionUpgradeDialog;
import com.prinenor.info.fragment.IndexFragment;
import com.prinenor.info.fragment.MarketFragment;
import com.prinenor.info.fragment.MineFragment;
import com.prinenor.info.fragment.NewsFragment;
import com.prinenor.info.fragment.SupplyFragment;
import com.prinenor.info.retrofit.Api;
import com.prinenor.info.retrofit.BaseResponse;
import com.prinenor.info.retrofit.CustomReqUtil;
import com.prinenor.info.retrofit.HttpUtil;
import com.prinenor.info.retrofit.NetCallBack;
import com.prinenor.info.retrofit.download.DownloadApkUtil;
import com.prinenor.info.utils.DataUtils;
import com.prinenor.info.utils.PermissionUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.main_bottom)
    LinearLayout main_bottom;
    @BindView(R.id.ll_home)
    LinearLayout ll_home;
    @BindView(R.id.ll_supply)
    LinearLayout ll_supply;
    @BindView(R.id.ll_msg)
    LinearLayout ll_msg;
    @BindView(R.id.ll_quotes)
    LinearLayout ll_quotes;
    @BindView(R.id.ll_mine)
    RelativeLayout ll_mine;
    @BindView(R.id.tv_dot)
    TextView tv_dot;
    @BindView(R.id.ll_notLogin)
    LinearLayout ll_notLogin;
    /**
     * The five fragment fields start null and are filled either when a tab is first selected or,
     * after recreation, by restoreFragments; if a field were null while a fragment with its tag
     * already existed, selectedFragment would add a second copy.
     */
    private IndexFragment mHomeFragment;
    private SupplyFragment mSupplyFragment;

    private MineFragment mMineFragment;

    private NewsFragment mMessageFragment;

    private MarketFragment mQuotesFragment;

    /**
     * Bundle key under which onSaveInstanceState stores the current tab's tag.
     */
    private static final String KEY_FRAGMENT_TAG = "fragment_tag";

    private static final String FRAGMENT_TAG_HOME = "fragment_index";
    private static final String FRAGMENT_TAG_QUOTES = "fragment_market";
    private static final String FRAGMENT_TAG_SUPPLY = "fragment_supply";
    private static final String FRAGMENT_TAG_MESSAGE = "fragment_news";
    private static final String FRAGMENT_TAG_MINE = "fragment_mine";
    /**
     * The order here must match mLayouts in initData, because onCreate maps the tag to a layout by
     * index: "fragment_supply" is index 2 and so selects ll_supply.
     */
    private String[] mFragmentTags = {FRAGMENT_TAG_HOME, FRAGMENT_TAG_QUOTES, FRAGMENT_TAG_SUPPLY, FRAGMENT_TAG_MESSAGE, FRAGMENT_TAG_MINE};
    /**
     * Starts as home, is overwritten by the saved tag in onCreate, and changes with each
     * selectedFragment call.
     */
    private String mFragmentCurrentTag = FRAGMENT_TAG_HOME;
    private Context mContext;
    private View[] mLayouts = null;
    private VersionUpgradeDialog versionUpgradeDialog;
    /**
     * Passes no extras, so a fresh launch always opens on the home tab; only savedInstanceState
     * can choose another tab.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restoreFragments has to run before the tab click further down, so fragments the system
        // re-created are reused and hidden instead of being added again.
        if (savedInstanceState != null) {
            // 系统配置发生改变后会回调这边
            restoreFragments();
            mFragmentCurrentTag = savedInstanceState.getString(KEY_FRAGMENT_TAG);
        }

        ImmersionBar.with(this).statusBarDarkFont(false).init();
        setContentView(R.layout.activity_main);
        mContext = this;

        // Binding has to come before initData, which reads the bound tab layouts into mLayouts and
        // sets the visibility of ll_notLogin.
        ButterKnife.bind(this);
        requestBasicPermission();
        initData();
        // Goes through the ButterKnife click listener into onTabSelect, so the current tab (home,
        // or the one restored above) is shown and marked selected on every create.
        mLayouts[Arrays.asList(mFragmentTags).indexOf(mFragmentCurrentTag)].performClick();
        getVersion();
        // app_start is called only when no token is stored, the same test initData uses to show
        // ll_notLogin.
        if (TextUtils.isEmpty(AuthPreferences.getToken())) {
            CustomReqUtil.app_start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current tab so onCreate can reopen it after the activity is recreated.
        outState.putString(KEY_FRAGMENT_TAG, mFragmentCurrentTag);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume zeroes the stored not-read count and removes the launcher badge, then asks
        // the server for the message count, which is stored separately through saveMsgNum and
        // drives tv_dot.
        AuthPreferences.saveNotReadMsgNum(0);
        ShortcutBadger.removeCount(mContext);
        get_msgnum();
    }


    /**
     * Time in milliseconds of the last back press that exit recorded; starting at 0 makes the
     * first press only record the time.
     */
    private long time = 0;

    private void initData() {
        // Same order as mFragmentTags; onCreate indexes this array with a tag's position, and
        // onTabSelect clears the selection of every entry.
        mLayouts = new View[]{ll_home, ll_quotes, ll_supply,
                ll_msg, ll_mine};
        // Registered here and unregistered only in onDestroy, so events also arrive while the
        // activity is in the background.
        EventBus.getDefault().register(this);
        // The not-logged-in banner is set once per create from the stored token and is not
        // refreshed on resume.
        if (TextUtils.isEmpty(AuthPreferences.getToken())){
            ll_notLogin.setVisibility(View.VISIBLE);
        }else {
            ll_notLogin.setVisibility(View.GONE);
        }
    }


    /**
     * tv_login is not in mLayouts; its click calls LogoutHelper.logout instead of switching tabs.
     */
    @OnClick({R.id.tv_login,R.id.ll_home, R.id.ll_quotes, R.id.ll_supply,
            R.id.ll_msg, R.id.ll_mine
    })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
            case R.id.ll_quotes:
            case R.id.ll_supply:
            case R.id.ll_msg:
            case R.id.ll_mine:
                onTabSelect(view);
                break;
            case R.id.tv_login:
                LogoutHelper.logout(mContext);
                break;
        }
    }

    /**
     * Builds one transaction that hides every visible tagged fragment and then adds or shows the
     * chosen one, so after the commit only the chosen fragment is visible.
     */
    public void onTabSelect(View view) {
        int id = view.getId();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(fragmentManager, transaction);

        // Clears the selected state of all tab layouts before marking the clicked one;
        // selectedFragment then sets the same states again based on the tag.
        for (View layout : mLayouts) {
            layout.setSelected(false);
        }
        view.setSelected(true);

        if (id == R.id.ll_home) {
            selectedFragment(transaction, FRAGMENT_TAG_HOME);
        } else if (id == R.id.ll_quotes) {
            selectedFragment(transaction, FRAGMENT_TAG_QUOTES);
        } else if (id == R.id.ll_supply) {
            selectedFragment(transaction, FRAGMENT_TAG_SUPPLY);
        } else if (id == R.id.ll_msg) {
            selectedFragment(transaction, FRAGMENT_TAG_MESSAGE);
        } else if (id == R.id.ll_mine) {
            selectedFragment(transaction, FRAGMENT_TAG_MINE);
        }
        // The EventBus to_index path reaches this also while the activity is stopped and its state
        // saved (the subscription lasts until onDestroy), where commit() would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * @param transaction 事物
     * @param fragmentTag Fragment标签
     */
    private void selectedFragment(FragmentTransaction transaction, String fragmentTag) {
        // The tag is recorded before the transaction commits, so onSaveInstanceState saves the
        // latest choice.
        mFragmentCurrentTag = fragmentTag;

        switch (fragmentTag) {
            case FRAGMENT_TAG_HOME:
                // Home
                if (mHomeFragment == null) {
                    mHomeFragment = IndexFragment.newInstance();
                    // 通过 TAG 注册 Fragment，之后我们可以根据这个 TAG 找到已经注册的 Fragment。
                    transaction.add(R.id.fragment_container, mHomeFragment, fragmentTag);
                }
                transaction.show(mHomeFragment);
                ll_home.setSelected(true);
                ll_quotes.setSelected(false);
                ll_supply.setSelected(false);
                ll_msg.setSelected(false);
                ll_mine.setSelected(false);
                break;

            case FRAGMENT_TAG_QUOTES:
                // Quotes
                if (mQuotesFragment == null) {
                    mQuotesFragment = MarketFragment.newInstance();
                    transaction.add(R.id.fragment_container, mQuotesFragment, fragmentTag);
                }
                transaction.show(mQuotesFragment);
                ll_home.setSelected(false);
                ll_quotes.setSelected(true);
                ll_supply.setSelected(false);
                ll_msg.setSelected(false);
                ll_mine.setSelected(false);

                break;

            case FRAGMENT_TAG_SUPPLY:
                // Supply
                if (mSupplyFragment == null) {
                    mSupplyFragment = SupplyFragment.newInstance();
                    transaction.add(R.id.fragment_container, mSupplyFragment, fragmentTag);
                }
                transaction.show(mSupplyFragment);
                ll_home.setSelected(false);
                ll_quotes.setSelected(false);
                ll_supply.setSelected(true);
                ll_msg.setSelected(false);
                ll_mine.setSelected(false);

                break;

            case FRAGMENT_TAG_MESSAGE:
                // fragment消息
                if (mMessageFragment == null) {
                    mMessageFragment = NewsFragment.newInstance();
                    transaction.add(R.id.fragment_container, mMessageFragment, fragmentTag);
                }
                transaction.show(mMessageFragment);
                ll_home.setSelected(false);
                ll_quotes.setSelected(false);
                ll_supply.setSelected(false);
                ll_msg.setSelected(true);
                ll_mine.setSelected(false);

                break;

            case FRAGMENT_TAG_MINE:
                // fragment 我的
                if (mMineFragment == null) {
                    mMineFragment = MineFragment.newInstance();
                    transaction.add(R.id.fragment_container, mMineFragment, fragmentTag);
                }
                transaction.show(mMineFragment);
                ll_home.setSelected(false);
                ll_quotes.setSelected(false);
                ll_supply.setSelected(false);
                ll_msg.setSelected(false);
                ll_mine.setSelected(true);

                break;
        }
    }

    // 隐藏所有Fragment
    private void hideFragments(FragmentManager fragmentManager, FragmentTransaction transaction) {
        // Only fragments that are currently visible get a hide call; a tag that was never added
        // gives null and is skipped.
        for (String fragmentTag : mFragmentTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null && fragment.isVisible()) {
                transaction.hide(fragment);
            }
        }
    }

    // 恢复Fragment
    private void restoreFragments() {
        // After recreation the FragmentManager brings the fragments back, but this activity's
        // fields are new and null; this loop reconnects them by tag and hides them all, leaving
        // the tab click in onCreate to show the right one.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (String fragmentTag : mFragmentTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            // instanceof is false for null, so a tag with no fragment leaves its field null and
            // the fragment is created fresh when that tab is first selected.
            if (fragment instanceof IndexFragment) {
                mHomeFragment = (IndexFragment) fragment;
            } else if (fragment instanceof MarketFragment) {
                mQuotesFragment = (MarketFragment) fragment;
            } else if (fragment instanceof SupplyFragment) {
                mSupplyFragment = (SupplyFragment) fragment;
            }  else if (fragment instanceof NewsFragment) {
                mMessageFragment = (NewsFragment) fragment;
            } else if (fragment instanceof MineFragment) {
                mMineFragment = (MineFragment) fragment;
            }
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Plain commit, since this runs from onCreate before any state has been saved.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a GET with no parameters to check_version, reads the "data" field as an AppVersionBean
     * and passes it to the upgrade dialog; a failed request or a parse error caught below shows
     * nothing.
     */
    private void getVersion() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        HttpUtil.getInstance().getRequestData(Api.check_version, map, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    AppVersionBean bean = DataUtils.getGson().fromJson(jb.optString("data"),
                            new TypeToken<AppVersionBean>() {
                            }.getType());
                    showVersionUpgradeDialog(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {


            }
        });
    }

    private void showVersionUpgradeDialog(AppVersionBean bean) {
        // The button lambdas read versionUpgradeDialog, which is assigned before show, so it is
        // set by the time either button is pressed; the positive button dismisses the dialog and
        // then downloads from the bean's download URL.
        versionUpgradeDialog = new VersionUpgradeDialog.Builder(mContext)
                .setAppVersionBean(bean)
                .setNegativeButton(view -> versionUpgradeDialog.dismiss())
                .setPositiveButton(view -> {
                    versionUpgradeDialog.dismiss();
                    DownloadApkUtil.retrofitDownload(mContext, bean.getDownloadurl());
                })
                .createDialog();
        versionUpgradeDialog.show();
    }
    /**
     * POSTs with no parameters, stores the returned msgnum and reads it back to set the dot: a
     * count of 3 shows tv_dot, a count of 0 hides it; on failure the dot keeps its current state.
     */
    private void get_msgnum() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        HttpUtil.getInstance().postRequestData("app_v1/user_msgnum.asp", map, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                BaseResponse<MsgNumResBean> baseResponse = DataUtils.getGson().fromJson(response, new TypeToken<BaseResponse<MsgNumResBean>>() {
                }.getType());
                MsgNumResBean resBean = baseResponse.getData();
                AuthPreferences.saveMsgNum(resBean.getMsgnum());
                tv_dot.setVisibility(AuthPreferences.getMsgNum() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    //申请基本权限
    private void requestBasicPermission() {
        // These window flags let the activity turn the screen on and show above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Asks with request code 1 only when some basic permission is missing; the notification
        // permission check below runs in both cases.
        if (EasyPermissions.hasPermissions(this, PermissionUtils.BASIC_PERMISSIONS)) {
            //已经打开了权限
            Log.i("", "已获取权限");
        } else {
            EasyPermissions.requestPermissions(this, "请给予存储权限,否则app无法正常运行", 1, PermissionUtils.BASIC_PERMISSIONS);
        }
        PermissionUtils.checkNotifiPermission(mContext);
    }

    //申请基本权限返回
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what leads to the onPermissionsGranted and
        // onPermissionsDenied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //基本权限被拒绝
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog opens only for permanently denied permissions whose request code
            // is 2.
            if (requestCode == 2) {
                //如果用户勾选了"不再提示" 则跳转应用详情
                PermissionUtils.showDialog(this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches super, so back does not finish this
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: with time at 0, a press at 10000 ms records 10000; a press at 11500 differs by
     * 1500, which is not over 2000, so the launcher opens; a press at 13000 instead would differ
     * by 3000 and only record the new time.
     */
    private void exit() {
        if (System.currentTimeMillis() - time > 2000) {
            time = System.currentTimeMillis();
        } else {
            // 返回桌面而不是结束应用
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EventBusBean bean) {
        // The count refresh runs 500 ms later through a Handler on the main thread, since this
        // subscriber is delivered on MAIN.
        if(bean.getTag()== EventTag.get_msgnum){
            new Handler().postDelayed(() -> get_msgnum(), 500);
        }else if (bean.getTag() == EventTag.to_index) {
            // Passing ll_home gives the same tab selection and fragment switch as tapping the home
            // tab.
            onTabSelect(ll_home);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Events keep reaching this activity until this unregister.
        EventBus.getDefault().unregister(this);
    }
}
