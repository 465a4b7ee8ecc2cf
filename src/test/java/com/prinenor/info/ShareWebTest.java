/*
 * Covers the share popup of the first home row and the in-app web page. homeList waits for
 * laid-out rows and drains any starts made during launch. tapShare then opens the popup and checks
 * that the window is dimmed. install adds fake packages through the package manager shadow, so the
 * app's checks for the two messengers see them, with or without a signing certificate. The other
 * tests drive WebviewActivity's clients and JavaScript bridge directly and read started intents to
 * check link handling, back navigation, https token URLs and the home tab's category reload.
 */
package com.prinenor.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.prinenor.info.activity.LoginActivity;
import com.prinenor.info.activity.MainActivity;
import com.prinenor.info.activity.WebviewActivity;
import com.prinenor.info.app.AuthPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Jobs 9 and 10: the share popup of a home row, and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class ShareWebTest {

    private static final String ROW1_URL = "app_v1/detail.asp?s=index&id=1"; // the seed's first home row, a "msg"

    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    /**
     * Polls until the home list has laid out at least one row. It then empties the
     * started-activity queue, so callers see only the starts they cause.
     */
    private static RecyclerView homeList(Activity main) {
        RecyclerView list = ((EasyRecyclerView) main.findViewById(R.id.recyclerView)).getRecyclerView();
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the start itself launched (the permission request)
        }
        return list;
    }

    /** Taps 【点击分享】 on the first home row (a "msg" row); returns the share popup it opened. */
    private static PopupWindow tapShare(Activity main) {
        // Child 0 is the first laid-out row, which is the seed's first item because the list has
        // not been scrolled.
        TextView share = homeList(main).getChildAt(0).findViewById(R.id.tv_share);
        assertEquals("【点击分享】", share.getText().toString());
        share.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // While the popup is open the activity window's alpha is 0.4. The WeChat case later checks
        // that it returns to 1 after dismissal.
        assertEquals(0.4f, main.getWindow().getAttributes().alpha, 0.001f);
        return popup;
    }

    /**
     * Registers a package with the given signatures. With none passed, varargs yields an empty
     * array.
     */
    private static void install(String pkg, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = signatures;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void shareRefusesWhenWeChatOrQqIsMissing() {
        Activity main = AppTestSupport.launch(MainActivity.class, null);
        PopupWindow popup = tapShare(main);
        int[] options = {R.id.ll_share_weixin, R.id.ll_share_weixin_zone, R.id.ll_share_qq};
        // Parallel to options: option i must produce toast i. Both WeChat rows share one message.
        String[] toasts = {"您还没有安装微信", "您还没有安装微信", "您还没有安装QQ"};
        for (int i = 0; i < options.length; i++) {
            // Clears earlier toasts, so the latest toast can only come from this click.
            ShadowToast.reset();
            popup.getContentView().findViewById(options[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // A refusal keeps the popup open, which lets the same popup be reused for the next
            // option.
            assertTrue(popup.isShowing());
        }
        // None of the three refusals started any activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareGoesToWeChatFriendMomentsAndQq() throws Exception {
        // WeChat's SDK sends only to a WeChat that carries WeChat's own signing certificate, as a real install does.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The constant is private to the SDK class, so it is read by reflection and passed as is
        // to the Signature constructor.
        cert.setAccessible(true);
        install("com.tencent.mm", new Signature((String) cert.get(null)));
        // Only the QQ package name is needed here; no signature is set.
        install("com.tencent.mobileqq");
        Activity main = AppTestSupport.launch(MainActivity.class, null);

        int[] options = {R.id.ll_share_weixin, R.id.ll_share_weixin_zone};
        for (int scene = 0; scene < 2; scene++) { // SendMessageToWX.Req: 0 chat, 1 Moments
            // A fresh popup is needed each round, because choosing a WeChat option dismisses it.
            PopupWindow popup = tapShare(main);
            popup.getContentView().findViewById(options[scene]).performClick();
            // WeChat dismissal is polled because it does not finish within the click, unlike QQ
            // below.
            AppTestSupport.waitFor(() -> !popup.isShowing());
            assertEquals(1f, main.getWindow().getAttributes().alpha, 0.001f);
            Intent wx = shadowOf(main).getNextStartedActivity();
            assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", wx.getComponent().getClassName());
            // These extra keys are the ones WeChat's SDK writes into its request bundle. The
            // shared page URL ends with the row's detail path.
            assertTrue(wx.getStringExtra("_wxwebpageobject_webpageUrl").endsWith(ROW1_URL));
            assertTrue(wx.getStringExtra("_wxobject_title").contains("临沂螺纹钢"));
            assertEquals(scene, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        }

        PopupWindow popup = tapShare(main);
        popup.getContentView().findViewById(R.id.ll_share_qq).performClick();
        // The QQ option closes the popup during the click, so no wait is needed.
        assertFalse(popup.isShowing());
        Intent qq = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // The intent is aimed at the QQ package and carries the row's URL as targetUrl.
        assertTrue(qq.getStringExtra("targetUrl").endsWith(ROW1_URL));
    }

    @Test
    public void webPageLoadsItsUrlKeepsLinksInAppAndGoesBackInHistory() {
        Activity main = AppTestSupport.launch(MainActivity.class, null);
        homeList(main).getChildAt(0).findViewById(R.id.tv_content).performClick();
        // Tapping the row's content starts WebviewActivity. That same intent is launched next, so
        // the page gets the row's targetUrl.
        Intent started = shadowOf(main).getNextStartedActivity();
        WebviewActivity page = AppTestSupport.launch(WebviewActivity.class, started);
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.endsWith(ROW1_URL));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Calls the chrome client as the WebView would on a page title. The activity copies the
        // title into its header.
        shadow.getWebChromeClient().onReceivedTitle(web, "螺纹钢详情");
        assertEquals("螺纹钢详情", ((TextView) page.findViewById(R.id.title_txt)).getText().toString());

        String link = url.replace("id=1", "id=2");
        // A link to another detail page returns false, so the WebView loads it itself and no
        // activity is started.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertNull(shadowOf(page).getNextStartedActivity());
        // A tel: link returns true and is handed to a started activity whose data is that tel URI.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:13812340001"));
        assertEquals("tel:13812340001", shadowOf(page).getNextStartedActivity().getDataString());

        shadow.pushEntryToHistory(url); // the WebView itself follows the link
        shadow.pushEntryToHistory(link);
        View back = page.findViewById(R.id.iv_left);
        // With two history entries, the first back press calls goBack on the WebView instead of
        // finishing.
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click only after this
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // With one entry left the WebView can no longer go back, so this press finishes the
        // activity.
        back.performClick();
        AppTestSupport.waitFor(page::isFinishing);
    }

    @Test
    public void pagesThatCarryTheLoginTokenAreAskedOverHttps() throws Exception {
        AppTestSupport.logIn("13800138000", "123456");
        Activity main = AppTestSupport.launch(MainActivity.class, null);
        int[][] buttons = { // a tab, then its buttons that open a page with the token
                {R.id.ll_home, R.id.iv_subscribe}, {R.id.ll_quotes, R.id.iv_subscribe},
                {R.id.ll_supply, R.id.iv_subscribe, R.id.iv_toAd}, {R.id.ll_msg, R.id.iv_subscribe},
                {R.id.ll_mine, R.id.ll_inbox, R.id.iv_vip, R.id.ll_share, R.id.ll_advertise, R.id.ll_bind_phone,
                        R.id.ll_my_push, R.id.ll_contact, R.id.ll_online_con, R.id.ll_help}};
        List<String> urls = new ArrayList<>();
        // Each tab click is followed by idling the main looper, so the fragment transaction
        // commits before the visible fragment is looked up.
        for (int[] tab : buttons) {
            main.findViewById(tab[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The shown tab is the first fragment that is visible and has a view. Buttons are
            // searched in that view because several tabs reuse the iv_subscribe id.
            View shown = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.isVisible() && f.getView() != null).findFirst().get().getView();
            // Index 0 is the tab itself, so the page buttons start at 1.
            for (int i = 1; i < tab.length; i++) {
                shown.findViewById(tab[i]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                urls.add(nextPage(main));
            }
        }
        Activity login = AppTestSupport.launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_chart).performClick();
        urls.add(nextPage(login));
        // 1 + 1 + 2 + 1 + 9 tab buttons make 14, and the login screen's tv_chart makes 15.
        assertEquals(15, urls.size());
        for (String url : urls) {
            // Requiring "&" right after the token shows the whole token is one query value, not
            // the prefix of a longer one.
            assertTrue(url, url.startsWith("https://") && url.contains("token=" + AuthPreferences.getToken() + "&"));
        }
    }

    /** The url of the next web page this activity started, skipping other starts. */
    private static String nextPage(Activity activity) {
        // Each call removes an intent from the queue. Starts other than WebviewActivity are
        // skipped and lost.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && WebviewActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i.getStringExtra("targetUrl");
            }
        }
        // Reached only when the queue runs empty without a web page start.
        throw new AssertionError("no web page started");
    }

    @Test
    public void subscribePageMakesTheHomeTabFetchItsCategoriesAgain() throws Exception {
        Activity main = AppTestSupport.launch(MainActivity.class, null);
        homeList(main);
        RecyclerView sorts = main.findViewById(R.id.rv_sort);
        // Waits for more than one category with the first selected by default, so the switch below
        // has something to move from.
        AppTestSupport.waitFor(() -> sorts.getChildCount() > 1 && sorts.getChildAt(0).isSelected());
        sorts.getChildAt(1).performClick(); // 钢材
        AppTestSupport.waitFor(() -> sorts.getChildAt(1).isSelected() && !sorts.getChildAt(0).isSelected());

        main.findViewById(R.id.iv_subscribe).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The subscribe page opened from the home tab is told its origin by the tag at the end of
        // its URL.
        assertTrue(started.getStringExtra("targetUrl"), started.getStringExtra("targetUrl").endsWith("tag=subscribe_index"));
        WebviewActivity page = AppTestSupport.launch(WebviewActivity.class, started);

        // The page's script calls android.nativeUpdateIndexSort() on the WebView's bridge thread.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
        Method call = bridge.getClass().getMethod("nativeUpdateIndexSort");
        // On current Android only methods with @JavascriptInterface are reachable from script, so
        // the annotation is checked before the call.
        assertTrue(call.isAnnotationPresent(JavascriptInterface.class));
        Thread js = new Thread(() -> {
            try {
                call.invoke(bridge);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        js.start();
        // join waits only for the bridge method to return. The reload itself runs later on the
        // main thread, so the result is polled below.
        js.join();
        // sort_index again: the categories are re-filled and the first one is selected anew.
        AppTestSupport.waitFor(() -> sorts.getChildAt(0).isSelected() && !sorts.getChildAt(1).isSelected());
    }
}
