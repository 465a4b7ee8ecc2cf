/*
 * Checks the upgrade dialog, the unread dot and session expiry against the test backend, which
 * restartBackend relaunches with a given server version. Tear-down restarts it at 1.0.0, so a test
 * that changed the version or made the server forget tokens leaves the next one a current version.
 * The helpers call HttpUtil directly. failure returns "code msg" from onFailure, and login stores
 * a token as the login screen would. waitForStarted polls the application's queue of started
 * activities for one action or class.
 */
package com.prinenor.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.prinenor.info.activity.LoginActivity;
import com.prinenor.info.activity.MainActivity;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.retrofit.Api;
import com.prinenor.info.retrofit.HttpUtil;
import com.prinenor.info.retrofit.NetCallBack;
import com.prinenor.info.retrofit.download.DownloadApkUtil;
import com.prinenor.info.utils.Md5Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.zip.ZipInputStream;

/** Jobs 3 (upgrade), 4 (unread dot) and 15 (session expiry) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeSessionTest {

    /**
     * The running test's application. Its shadow collects activities started from any context,
     * including HttpUtil's logout and the installer intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.closeAll();
        // Runs after closeAll, so no screen of this test sends requests to the restarted server.
        AppTestSupport.restartBackend("1.0.0");
    }

    @Test
    public void upgradeDialogDownloadsAndHandsApkToInstaller() throws Exception {
        // The server reports version 1.2.0, so MainActivity's onCreate check opens the dialog; the
        // cancel button shown below marks it as optional.
        AppTestSupport.restartBackend("1.2.0");
        AppTestSupport.launch(MainActivity.class, null);
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.negativeButton).getVisibility());

        dialog.findViewById(R.id.positiveButton).performClick();
        // waitForStarted skips other starts, such as a permission request made while launching.
        Intent install = waitForStarted(Intent.ACTION_VIEW);
        assertFalse(dialog.isShowing());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.prinenor.info.fileprovider", uri.getAuthority());
        // The installer reads the APK through a FileProvider content URI, so the read-grant flag
        // must be set on the intent.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // file_paths.xml: download_external is getExternalFilesDir(null), download_internal getFilesDir()
        File dir = "download_external".equals(uri.getPathSegments().get(0)) ? app.getExternalFilesDir(null) : app.getFilesDir();
        // The last path segment is the file name inside the directory the first segment maps to.
        byte[] downloaded = read(new FileInputStream(new File(dir, uri.getLastPathSegment())));
        // Fetches the same APK again straight from the server to compare sizes.
        byte[] served = read(new URL(AppTestSupport.backend().baseUrl() + "download/app.apk").openStream());
        assertEquals(served.length, downloaded.length); // the zip's entry time may differ between the two fetches
        ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(downloaded));
        // The APK built by the server has the text file as its first entry, and that text names
        // the version it was built for.
        assertEquals("assets/stand-in.txt", zip.getNextEntry().getName());
        assertTrue(new String(read(zip), "UTF-8").contains("version 1.2.0"));
    }

    @Test
    public void noDialogForCurrentVersionNoLaterWhenForcedToastOnFailedDownload() throws Exception {
        MainActivity current = AppTestSupport.launch(MainActivity.class, null);
        EasyRecyclerView list = current.findViewById(R.id.recyclerView);
        // check_version is asked in onCreate, before the tab's categories and then its list
        AppTestSupport.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 1);
        // No dialog was shown in this test, since the 1.0.0 server reports the app as current.
        assertNull(ShadowDialog.getLatestDialog());

        AppTestSupport.restartBackend("2.0.0");
        AppTestSupport.launch(MainActivity.class, null);
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Under 2.0.0 the cancel button is not visible, so the dialog cannot be put off.
        assertNotEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).getVisibility());

        // The named file is asked for directly. The failed download must show the toast and start
        // no installer.
        DownloadApkUtil.retrofitDownload(current, AppTestSupport.backend().baseUrl() + "download/none.txt");
        AppTestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every start and fails if any is an install VIEW intent.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
    }

    @Test
    public void unreadDotFollowsUserMsgnum() {
        login("13800138000", "123456");
        MainActivity withMessages = AppTestSupport.launch(MainActivity.class, null);
        // The first user has unread messages on the backend, so the dot appears once the count is
        // fetched.
        AppTestSupport.waitFor(() -> withMessages.findViewById(R.id.tv_dot).getVisibility() == View.VISIBLE);

        login("13900139000", "654321");
        MainActivity without = AppTestSupport.launch(MainActivity.class, null);
        // Waits for this user's count of 0 to be stored before checking the dot, so the check does
        // not read the previous user's state.
        AppTestSupport.waitFor(() -> AuthPreferences.getMsgNum() == 0);
        assertEquals(View.GONE, without.findViewById(R.id.tv_dot).getVisibility());
    }

    @Test
    public void replyCode400OpensLoginWithLoginForgotten() throws Exception {
        // GET and POST each log out on their own
        for (boolean get : new boolean[]{true, false}) {
            // A token the server does not know, so each call below gets code 400.
            AuthPreferences.saveToken("unknown-token");
            // check_version goes by GET and user_vip_state by POST. Each reply still reaches
            // onFailure with the 400 and its message.
            assertEquals("400 请重新登录", failure(get, get ? Api.check_version : Api.user_vip_state, new LinkedHashMap<>()));
            // HttpUtil logs out and starts LoginActivity itself; the test waits for that start.
            waitForStarted(LoginActivity.class.getName());
            assertEquals("", AuthPreferences.getToken());
        }

        login("13800138000", "123456");
        AppTestSupport.restartBackend("1.0.0"); // the server forgets the token
        // MainActivity's first request carries the forgotten token, which makes the logout path
        // run from a live screen.
        AppTestSupport.launch(MainActivity.class, null);
        Intent login = waitForStarted(LoginActivity.class.getName());
        assertEquals("", AuthPreferences.getToken());
        // Launching LoginActivity with that very intent checks that the screen opens from it.
        AppTestSupport.launch(LoginActivity.class, login);
    }

    @Test
    public void otherReplyCodesReachTheCallerAndAPageThatIsNotJsonFails() {
        LinkedHashMap<String, Object> wrongPwd = new LinkedHashMap<>();
        wrongPwd.put("mobile", "13800138000");
        // Built as login does, but with a wrong password md5, so the server answers 300.
        wrongPwd.put("mkey", Md5Util.md5("13800138000YOUR_MKEY_SALT"));
        wrongPwd.put("pwd", Md5Util.md5("000000"));
        // Code 300 is passed to the caller's onFailure with the server's message, with no logout.
        assertEquals("300 已是最新版本", failure(true, Api.check_version, new LinkedHashMap<>()));
        assertEquals("300 密码错误", failure(false, Api.user_login, wrongPwd));
        // an HTML page where a JSON reply is expected
        assertEquals("200 服务端返回参数错误，请联系管理员", failure(true, "app_v1/privacy.asp", new LinkedHashMap<>()));
    }

    /** Calls through HttpUtil (GET or POST) and returns "code msg" of its onFailure. */
    private static String failure(boolean get, String url, LinkedHashMap<String, Object> params) {
        // A one-slot array so the anonymous callback can set the result. A success is recorded
        // too, so the wait cannot hang on an unexpected success.
        String[] got = {null};
        NetCallBack callBack = new NetCallBack() {
            @Override
            public void onSuccess(String json) {
                got[0] = "success";
            }

            @Override
            public void onFailure(int code, String msg) {
                got[0] = code + " " + msg;
            }
        };
        if (get) {
            HttpUtil.getInstance().getRequestData(url, params, callBack);
        } else {
            HttpUtil.getInstance().postRequestData(url, params, callBack);
        }
        // Polls until either callback has filled the slot.
        AppTestSupport.waitFor(() -> got[0] != null);
        return got[0];
    }

    /** Logs in as LoginActivity does (user_login with mkey and md5 password) and stores the token. */
    private static void login(String mobile, String pwd) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("mkey", Md5Util.md5(mobile + "YOUR_MKEY_SALT"));
        params.put("pwd", Md5Util.md5(pwd));
        String[] token = {null};
        HttpUtil.getInstance().postRequestData(Api.user_login, params, new NetCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    // The token is read from the data object of the login reply.
                    token[0] = new JSONObject(json).getJSONObject("data").getString("token");
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Any failure aborts the helper, since every caller expects a successful login.
                throw new AssertionError(code + " " + msg);
            }
        });
        // The token is stored only after the reply arrived, as the app does after its own login.
        AppTestSupport.waitFor(() -> token[0] != null);
        AuthPreferences.saveToken(token[0]);
    }

    /** The next started activity with this action or class name, skipping others. */
    private Intent waitForStarted(String what) {
        Intent[] found = {null};
        AppTestSupport.waitFor(() -> {
            // The found check comes first, so the loop stops before removing any intent after the
            // match; later intents stay queued.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // && binds tighter than ||, so a component name is compared only when the intent
                // has a component; an action match needs none.
                if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        // try-with-resources closes the stream passed in, so callers hand over ownership.
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Bytes are copied until read stops returning a positive count, which for a non-empty
            // buffer happens at end of stream.
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
