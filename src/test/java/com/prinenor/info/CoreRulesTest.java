/*
 * Checks app-wide helpers under Robolectric, with the test backend started before each test and
 * everything the test opened closed after it. The tests cover the mainland phone pattern, md5
 * formatting, the click-interval guard and logout. Logout is checked both from the mine tab of a
 * running MainActivity and from the bare application context. ViewUtil's guard keeps the time of
 * the last click across calls, so the click test first sleeps to be independent of earlier tests.
 */
package com.prinenor.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.prinenor.info.activity.LoginActivity;
import com.prinenor.info.activity.MainActivity;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.app.LogoutHelper;
import com.prinenor.info.utils.DataUtils;
import com.prinenor.info.utils.Md5Util;
import com.prinenor.info.utils.ViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared rules every screen rests on: phone pattern, md5, the double-click guard, logout. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Before
    public void setUp() {
        // Every test needs the server running before any screen fires a request through HttpUtil.
        AppTestSupport.backend();
    }

    @After
    public void tearDown() {
        // Closes what the test launched so no activity or callback carries over into the next
        // test.
        AppTestSupport.closeAll();
    }

    @Test
    public void mobilePatternTakesOnlyElevenDigitMainlandNumbers() {
        assertTrue(DataUtils.isMobileExact("13800138000"));
        // Ten digits fail on length. The next case has eleven digits but a 2 after the leading 1,
        // so it fails on the prefix alone.
        assertFalse(DataUtils.isMobileExact("1380013800"));
        assertFalse(DataUtils.isMobileExact("12800138000"));
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexDigits() {
        // its bytes 0a and 0f need their leading zero
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.md5("123456"));
    }

    @Test
    public void secondClickWithinTheIntervalIsFast() throws InterruptedException {
        Thread.sleep(1000); // a click of an earlier test is long past
        assertFalse(ViewUtil.isFastDoubleClick());
        // A call right after the first lands inside the interval and counts as fast. After the
        // one-second sleep it no longer does.
        assertTrue(ViewUtil.isFastDoubleClick());
        Thread.sleep(1000);
        assertFalse(ViewUtil.isFastDoubleClick());
    }

    @Test
    public void logoutForgetsTheLoginAndOpensLogin() throws InterruptedException {
        AppTestSupport.logIn("13800138000", "123456");
        // getNextStartedActivity removes each intent it returns, so this empty loop drains the
        // queue. Later checks then see only starts made after this point.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the MainActivity that login starts
        }
        MainActivity main = AppTestSupport.launch(MainActivity.class, null);
        main.findViewById(R.id.ll_mine).performClick();
        // The mine fragment's view appears after the tab click is processed, so the test polls for
        // the button instead of reading it at once.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.btn_login_logout) != null);
        Button button = main.findViewById(R.id.btn_login_logout);
        assertEquals("退出", button.getText().toString());
        button.performClick();
        // Logout leaves token and username as empty strings, not null.
        assertEquals("", AuthPreferences.getToken());
        assertEquals("", AuthPreferences.getUsername());
        // Read from the activity's own queue, because the logout click started LoginActivity from
        // this activity.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isLogout", false));

        // with no activity at hand (HttpUtil's code 400 with none open), login starts in a new task
        LogoutHelper.logout(RuntimeEnvironment.getApplication());
        Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), fromApp.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, so its presence shows the application-context path was taken.
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
