/*
 * Robolectric tests of MainActivity's start, tab switching, restore after recreate, a push opened
 * while stopped, and the double back press. Each test launches the activity through
 * AppTestSupport, which is set up in setUp and closed in tearDown. After each click or lifecycle
 * step, the test runs the main looper with idle() and then checks the result by fragment tag and
 * by the selected state of the tab views. TAGS and TABS are parallel arrays indexed by tab
 * position, so assertShown, tabFragments and the class array in the recreate test all depend on
 * that shared order.
 */
package com.prinenor.info.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.prinenor.info.AppTestSupport;
import com.prinenor.info.R;
import com.prinenor.info.app.ActivityStackManager;
import com.prinenor.info.fragment.IndexFragment;
import com.prinenor.info.fragment.MarketFragment;
import com.prinenor.info.fragment.MineFragment;
import com.prinenor.info.fragment.NewsFragment;
import com.prinenor.info.fragment.SupplyFragment;
import com.prinenor.info.receive.MyMessageIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

/** Jobs 1 and 2: the start on the home tab, the five tabs, their restore after recreate, and the double back. */
@RunWith(RobolectricTestRunner.class)
public class StartTabsTest {

    /**
     * Fragment tags in tab order; index t here pairs with index t in TABS and in the types array
     * of the recreate test, so reordering one array without the others breaks every check.
     */
    private static final String[] TAGS = {"fragment_index", "fragment_market", "fragment_supply", "fragment_news", "fragment_mine"};
    /**
     * Tab view ids in the same order as TAGS; a click on TABS[i] is expected to show the fragment
     * tagged TAGS[i].
     */
    private static final int[] TABS = {R.id.ll_home, R.id.ll_quotes, R.id.ll_supply, R.id.ll_msg, R.id.ll_mine};

    @Before
    public void setUp() {
        // Called before any launch with its result unused; the first test calls backend() again to
        // read the devices it has recorded.
        AppTestSupport.backend();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so closeAll runs after every outcome.
        AppTestSupport.closeAll();
    }

    /** Only the fragment of tab i is shown, and only its tab is selected. */
    private static void assertShown(MainActivity activity, int i) {
        FragmentManager fm = activity.getSupportFragmentManager();
        for (int t = 0; t < TAGS.length; t++) {
            Fragment f = fm.findFragmentByTag(TAGS[t]);
            // A tag with no fragment yet counts as not visible, so tabs never opened pass whenever
            // t differs from i; the tag serves as the failure message.
            assertEquals(TAGS[t], t == i, f != null && f.isVisible());
            // Checks that the tab bar agrees with the fragments: only TABS[i] may be selected.
            assertEquals(TAGS[t], t == i, activity.findViewById(TABS[t]).isSelected());
        }
    }

    /** The tab fragments the activity holds (Glide and others add their own). */
    private static long tabFragments(MainActivity activity) {
        // Counts only fragments whose tag is in TAGS, so fragments added by libraries don't change
        // the count; a fragment with a null tag is skipped, since TAGS holds no null.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> Arrays.asList(TAGS).contains(f.getTag())).count();
    }

    @Test
    public void startsOnHomeWithNotLoginBarReportsDeviceAndAsksPermissions() {
        MainActivity activity = AppTestSupport.launch(MainActivity.class, null);
        // Fragment commits are posted to the main looper, so without this idle the start's
        // transactions could still be pending when checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertShown(activity, 0);
        // Only the home fragment exists at start; the others appear on first click, as the count
        // of 5 in the next test shows.
        assertEquals(1L, tabFragments(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_notLogin).getVisibility());
        String pushId = PushServiceFactory.getCloudPushService().getDeviceId();
        // The report is checked by waiting until the backend's devices map holds the push id, not
        // at once, since it may complete after the looper is idle.
        AppTestSupport.waitFor(() -> AppTestSupport.backend().devices().containsValue(pushId));
        // containsAll lets the request ask for more permissions than these two.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)));
    }

    @Test
    public void eachTabShowsItsFragmentAndRecreateFindsThemAgain() {
        MainActivity activity = AppTestSupport.launch(MainActivity.class, null);
        Class<?>[] types = {IndexFragment.class, MarketFragment.class, SupplyFragment.class, NewsFragment.class, MineFragment.class};
        shadowOf(Looper.getMainLooper()).idle();
        // Visits every tab, returns to home (0) after the others and ends on tab 2, so the
        // recreate below must restore tab 2 as the shown one.
        for (int i : new int[]{1, 2, 3, 4, 0, 2}) {
            activity.findViewById(TABS[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(activity, i);
            // Checks that the tag maps to the right fragment class, not just that some fragment is
            // visible.
            assertTrue(types[i].isInstance(activity.getSupportFragmentManager().findFragmentByTag(TAGS[i])));
        }
        // Five after six clicks: a revisited tab reuses its fragment instead of adding another.
        assertEquals(5L, tabFragments(activity));

        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate makes a new instance; it is taken from ActivityStackManager because the old
        // reference still points to the destroyed one.
        MainActivity again = (MainActivity) ActivityStackManager.getInstance().getTopActivity();
        assertNotSame(activity, again);
        // the restored fragments are linked again, not added a second time, and the last tab is the one shown
        assertEquals(5L, tabFragments(again));
        assertShown(again, 2);
        again.findViewById(R.id.ll_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A click after the restore still adds no sixth fragment.
        assertEquals(5L, tabFragments(again));
        assertShown(again, 4);
    }

    @Test
    public void notificationOpenedWhileStoppedStillShowsHome() {
        MainActivity activity = AppTestSupport.launch(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // another screen comes on top: the main screen is stopped and its state saved
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        // The save step matters: once state is saved, FragmentManager throws on a plain commit(),
        // so the switch back to home has to cope with that state and still take effect by resume.
        ins.callActivityOnPause(activity);
        ins.callActivityOnSaveInstanceState(activity, new Bundle());
        ins.callActivityOnStop(activity);

        // EXTRA_TYPE TYPE_OPENED makes the push service call onNotificationOpened, here with null
        // title, summary and extras.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), MyMessageIntentService.class)
                .putExtra(AliyunMessageIntentService.EXTRA_TYPE, AliyunMessageIntentService.TYPE_OPENED);
        // startCommand(0, 1) runs onStartCommand at once on this thread, so the push is handled
        // before the restart below.
        Robolectric.buildService(MyMessageIntentService.class, opened).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ins.callActivityOnRestart(activity);
        ins.callActivityOnStart(activity);
        ins.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Home is shown after resume, though the mine tab was shown before the stop.
        assertShown(activity, 0);
    }

    @Test
    public void twoBackPressesWithinTwoSecondsGoHome() throws InterruptedException {
        MainActivity activity = AppTestSupport.launch(MainActivity.class, null);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains the started-activity queue so the null checks below reflect the back presses
        // alone.
        while (app.getNextStartedActivity() != null) {
            // drop what the start opened, if anything
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.dispatchKeyEvent(back);
        // The first press only arms the exit; nothing is started.
        assertNull(app.getNextStartedActivity());
        Thread.sleep(2100); // exit() reads the wall clock: a press after 2 s only arms again
        activity.dispatchKeyEvent(back);
        assertNull(app.getNextStartedActivity());
        // The third press falls within 2 s of the second, so the launcher is started.
        activity.dispatchKeyEvent(back);
        Intent home = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The home intent sends the user to the launcher; the activity is not finished.
        assertTrue(!activity.isFinishing());
        // other keys keep their default handling
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
