/*
 * Shows a web page in a WebView under a title bar placed below the status bar. The address comes
 * from the ParamCons.targetUrl extra, which start puts on the intent. Each page title replaces the
 * title text. Back first steps through the page history and closes the screen only when there is
 * none. A page can call nativeUpdateIndexSort through the JavaScript bridge to post an EventBus
 * event. onDestroy detaches the WebView and destroys it.
 */
package com.prinenor.info.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.prinenor.info.R;
import com.prinenor.info.bean.EventBusBean;
import com.prinenor.info.bean.EventTag;
import com.prinenor.info.constant.ParamCons;
import com.prinenor.info.utils.sys.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 内置网页：所有 http(s) 链接都在本页打开；网页通过 JS 接口 "android" 调用 App。
 */
public class WebviewActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.title_txt)
    TextView title_txt;
    @BindView(R.id.webView)
    WebView webView;
    private Context mContext;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(ParamCons.targetUrl, url);
        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        mContext = this;
        initTitleBar();
        initWebView();
        webView.loadUrl(getIntent().getStringExtra(ParamCons.targetUrl));
    }

    private void initTitleBar() {
        LinearLayout.LayoutParams titleBarParams =
                (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        titleBarParams.setMargins(0, ScreenUtil.getStatusBarHeight(mContext), 0, 0);
        titleBar.setLayoutParams(titleBarParams);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Page scripts see this activity as window.android, and only its @JavascriptInterface
        // methods can be called from them.
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;// 在本页打开
                }
                // tel:、weixin: 等交给系统
                try {
                    // If no app handles the scheme, ActivityNotFoundException is caught and
                    // logged. true is returned either way, so the WebView never tries to load a
                    // non-web link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                title_txt.setText(title);
            }
        });
    }

    /**
     * 网页（如订阅页）修改了关注的分类后调用，首页重新获取分类
     */
    @JavascriptInterface
    public void nativeUpdateIndexSort() {
        // JavaScript bridge calls arrive on a WebView background thread, not the main thread. The
        // event is posted from that thread, so subscribers receive it there unless their thread
        // mode says otherwise.
        EventBus.getDefault().post(new EventBusBean<>(EventTag.nativeUpdateIndexSort));
    }

    @OnClick(R.id.iv_left)
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_left) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
