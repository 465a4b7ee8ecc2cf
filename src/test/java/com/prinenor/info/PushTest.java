/*
 * Drives push delivery the way the push SDK does: it builds MyMessageIntentService with an intent
 * carrying type, title, summary and extra map, then runs its start command. The first test
 * registers a fake launcher for the badge action, then delivers a notification. It checks the
 * stored unread count, the last badge broadcast, the mine tab's text and the dot that appears
 * after a delayed backend refresh. The second test counts list reloads, via an adapter observer,
 * while an opened push moves MainActivity from the mine tab back to home and while home is already
 * shown.
 */
package com.prinenor.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.prinenor.info.activity.LoginActivity;
import com.prinenor.info.activity.MainActivity;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.receive.MyMessageIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Job 16: a push raises the unread count and badge, refreshes the dot and the mine tab; opening one shows home. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The action ShortcutBadger broadcasts. It only goes out when the package manager resolves a
     * receiver for it.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void notificationRaisesCountBadgeDotAndMineText() throws InterruptedException {
        // a launcher that takes ShortcutBadger's broadcast, so the badge it sets can be read
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        // Maps the bare action intent to the fake launcher, so a query for that action finds one
        // receiver.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(BADGE), launcher);

        MainActivity main = AppTestSupport.launch(MainActivity.class, null);
        main.findViewById(R.id.ll_mine).performClick();
        AppTestSupport.waitFor(() -> main.findViewById(R.id.tv_not_read_mail_num) != null);
        View dot = main.findViewById(R.id.tv_dot);
        assertEquals(View.GONE, dot.getVisibility()); // nobody logged in: no unread messages
        AppTestSupport.logIn("13800138000", "123456"); // msgnum 3 on the backend

        // Stores 4 first, so the count read after the push is not just the value already stored.
        AuthPreferences.saveNotReadMsgNum(4);
        push(AliyunMessageIntentService.TYPE_NOTIFICATION, "{\"msgnum\":\"5\"}");
        assertEquals(5, AuthPreferences.getNotReadMsgNum());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The badge is taken from the last broadcast, because other broadcasts may already be in
        // the list.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals(BADGE, badge.getAction());
        assertEquals(5, badge.getIntExtra("badge_count", -1));
        assertEquals("5条消息未读", ((TextView) main.findViewById(R.id.tv_not_read_mail_num)).getText().toString());

        // 500 ms later MainActivity asks the backend again and shows the dot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // At 400 of the 500 ms the delayed request has not run yet, so the dot stays hidden
        // although the user is logged in.
        assertEquals(View.GONE, dot.getVisibility());
        AppTestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // The backend's msgnum of 3 lands in getMsgNum. It is kept apart from the not-read count
        // of 5 that the push set.
        assertEquals(3, AuthPreferences.getMsgNum());
    }

    @Test
    public void openingOneShowsHomeAndReloadsItsList() {
        MainActivity main = AppTestSupport.launch(MainActivity.class, null);
        EasyRecyclerView list = main.findViewById(R.id.recyclerView);
        // Waits until the first load has filled the list and its spinner has stopped, so the
        // observer registered below counts only reloads caused by the pushes.
        AppTestSupport.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 1
                && !list.getSwipeToRefresh().isRefreshing());
        main.findViewById(R.id.ll_mine).performClick();
        AppTestSupport.waitFor(() -> fragment(main, "fragment_mine") != null && fragment(main, "fragment_mine").isVisible());

        int[] reloads = {0}; // each reload clears the list first
        // onChanged fires on a whole-list change. Registering it only now keeps the initial load
        // out of the count.
        list.getRecyclerView().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        push(AliyunMessageIntentService.TYPE_OPENED, "{}");
        AppTestSupport.waitFor(() -> fragment(main, "fragment_index").isVisible());
        assertFalse(fragment(main, "fragment_mine").isVisible());
        // The home tab's button is marked selected along with the fragment switch.
        assertTrue(main.findViewById(R.id.ll_home).isSelected());
        // shown again (onHiddenChanged) and update_index_list: two reloads, both finished before the next push
        AppTestSupport.waitFor(() -> reloads[0] == 2 && !list.getSwipeToRefresh().isRefreshing());

        // already on the home tab: the list reloads all the same (update_index_list)
        push(AliyunMessageIntentService.TYPE_OPENED, "{}");
        // Read right after the service has handled the push, with no looper idling, so the reload
        // has begun by then.
        assertTrue(list.getSwipeToRefresh().isRefreshing());
        AppTestSupport.waitFor(() -> !list.getSwipeToRefresh().isRefreshing());
        assertTrue(list.getRecyclerView().getAdapter().getItemCount() > 1);
    }

    /** Delivers a push as the SDK does: MyMessageIntentService started with the type and extras. */
    private static void push(String type, String extraMap) {
        // An explicit intent for the service, with the extras the SDK would attach. extraMap is a
        // JSON string that the service reads msgnum from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMessageIntentService.class)
                .putExtra(AliyunMessageIntentService.EXTRA_TYPE, type)
                .putExtra(AliyunMessageIntentService.EXTRA_TITLE, "行情提醒")
                .putExtra(AliyunMessageIntentService.EXTRA_SUMMARY, "螺纹钢今日上涨")
                .putExtra(AliyunMessageIntentService.EXTRA_EXTRA_MAP, extraMap);
        // create then startCommand run onCreate and onStartCommand on the test thread. Flags 0 and
        // start id 1 are what a first start would carry.
        Robolectric.buildService(MyMessageIntentService.class, intent).create().startCommand(0, 1);
    }

    private static Fragment fragment(MainActivity main, String tag) {
        // Returns null until a fragment with that tag has been added, hence the null check before
        // isVisible in the waits.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
