/*
 * Checks MainActivity's four content tabs against the shared backend by clicking the bottom bar
 * and then the category, search, type and date controls, waiting each time until the list shows
 * the expected row count. Each test gets a new MainActivity, and tearDown destroys it. Rows are
 * read through row, which scrolls an item into view and waits for it to be laid out. Popups and
 * dialogs are found as the latest ones shown, then driven through their view ids. Started
 * activities and phone permissions are checked on the application's shadow.
 */
package com.prinenor.info;

import static com.prinenor.info.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.prinenor.info.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Jobs 5 to 8: the home, quotes, supply and news tabs of MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        // An explicit intent is needed because the helpers later compare started intents against
        // this application.
        main = AppTestSupport.launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void homeTabPagesFiltersByCategoryAndKeyword() {
        View tab = open(0, "fragment_index");
        RecyclerView list = list(tab);
        // The first page holds 10 rows; paging to 13 then shows the end-of-list footer.
        waitFor(() -> count(list) == 10);
        assertEquals("[供应] 临沂螺纹钢 200 吨", text(list, 0, R.id.tv_content));
        assertEquals("没有更多了", footerAfterPaging(list, 13));

        clickSort(tab, 1); // 钢材
        waitFor(() -> count(list) == 2);
        assertEquals("[供应] 沙钢螺纹钢 300 吨", text(list, 0, R.id.tv_content));
        TextView search = tab.findViewById(R.id.edt_search);
        // Setting the text alone triggers the search, with no submit click.
        search.setText("中厚板");
        waitFor(() -> count(list) == 1);
        assertEquals("[求购] 中厚板 50 吨", text(list, 0, R.id.tv_content));
        // Clearing the search brings back the two rows of the chosen category and hides the clear
        // icon.
        tab.findViewById(R.id.iv_search_clear).performClick();
        waitFor(() -> count(list) == 2);
        assertEquals(View.GONE, tab.findViewById(R.id.iv_search_clear).getVisibility());

        clickSort(tab, 2); // 物流, whose first page comes with a notice page
        // Each pass takes one started intent, so the wait ends when the one whose targetUrl ends
        // in the notice tag comes up.
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && String.valueOf(started.getStringExtra("targetUrl")).endsWith("tag=notice");
        });
    }

    @Test
    public void homeRowPhoneCallsOnlyWithPermission() {
        RecyclerView list = list(open(0, "fragment_index"));
        waitFor(() -> count(list) == 10);
        // The start may have opened pages, which are discarded here so that the null check below
        // sees only what the click started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        TextView phone = row(list, 0).findViewById(R.id.tv_mobile_txt);
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        assertEquals("请先授予应用拨打电话的权限！", ShadowToast.getTextOfLatestToast());
        // A denied call must start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13812340001", call.getDataString());
    }

    @Test
    public void quotesTabTypesAndDateReachTheRequest() {
        View tab = open(1, "fragment_market");
        RecyclerView list = list(tab);
        waitFor(() -> count(list) == 10);
        assertEquals("没有更多了", footerAfterPaging(list, 12));
        clickSort(tab, 1); // 有色
        waitFor(() -> count(list) == 3);
        clickSort(tab, 0); // 钢材
        waitFor(() -> count(list) == 10);

        // Each narrowing step must reach the request: the big type leaves 5 rows, the small type
        // 2, and a single date 1.
        choose(tab, R.id.ll_bigType, 1); // 热卷: 5 rows of all days
        waitFor(() -> count(list) == 5);
        choose(tab, R.id.ll_smallType, 1); // 5.75: today and yesterday
        waitFor(() -> count(list) == 2);
        pickDate(tab, LocalDate.now().minusDays(1));
        waitFor(() -> count(list) == 1);
        assertEquals("3660 - 3720", text(list, 0, R.id.tv_min));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_nodata).getVisibility());

        pickDate(tab, LocalDate.now().minusDays(2));
        // A date with no rows shows the empty view, whose phone text places its own call.
        waitFor(() -> count(list) == 0 && tab.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tab.findViewById(R.id.tv_nodata).performClick();
        assertEquals("tel:15500000000", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void supplyTabSwitchesToPurchases() {
        View tab = open(2, "fragment_supply");
        RecyclerView list = list(tab);
        waitFor(() -> count(list) == 4);
        assertEquals("没有更多了", footerAfterPaging(list, 4));
        clickSort(tab, 1); // 设备
        waitFor(() -> count(list) == 1);
        assertEquals("二手行车", text(list, 0, R.id.tv_name));

        // Switching to purchases also reloads the category row, whose second entry changes.
        tab.findViewById(R.id.iv_buy).performClick();
        waitFor(() -> count(list) == 2);
        assertEquals("螺纹钢 Φ25", text(list, 0, R.id.tv_name));
        assertEquals("废料", ((TextView) row(tab.findViewById(R.id.rv_sort), 1)).getText().toString());
    }

    @Test
    public void newsTabListsNewsByCategory() {
        View tab = open(3, "fragment_news");
        RecyclerView list = list(tab);
        waitFor(() -> count(list) == 4);
        assertEquals("钢材社会库存连续下降", text(list, 0, R.id.tv_content));
        assertEquals("没有更多了", footerAfterPaging(list, 4));
        clickSort(tab, 1); // 政策
        waitFor(() -> count(list) == 2);
        assertEquals("基建项目加快推进", text(list, 0, R.id.tv_content));
    }

    /** Clicks the bottom tab (home, quotes, supply, news) and returns the view of its fragment. */
    private View open(int index, String tag) {
        // Bottom-bar order matches index 0 to 3 and the tag passed in.
        int[] tabs = {R.id.ll_home, R.id.ll_quotes, R.id.ll_supply, R.id.ll_msg};
        idle();
        main.findViewById(tabs[index]).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
        // The fragment's view is returned, so its children can be found without going through the
        // activity.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Lets ButterKnife take the next click: it waits for the main looper to run once. */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(View tab) {
        return ((EasyRecyclerView) tab.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    /** Rows without the footer. */
    private static int count(RecyclerView list) {
        // getCount counts data rows only, whereas getItemCount also includes the footer.
        return ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter()).getCount();
    }

    /** Lays out the item at position (scrolled into view) and returns its view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling only requests layout, so the holder exists after the looper has run.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Brings the footer into view until the rows come to total, then returns the footer's text. */
    private static String footerAfterPaging(RecyclerView list, int total) {
        waitFor(() -> {
            // Each pass scrolls to the last adapter item, the footer, which makes the list load
            // the next page until the data rows reach the total.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return count(list) == total;
        });
        // With no header, the footer sits at adapter position total, just after the last data row.
        return ((TextView) row(list, total)).getText().toString();
    }

    private static void clickSort(View tab, int position) {
        idle();
        row(tab.findViewById(R.id.rv_sort), position).performClick();
    }

    /** Opens a type picker, checks the item at position and confirms. */
    private void choose(View tab, int picker, int position) {
        idle();
        tab.findViewById(picker).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.pop_check_list);
        // A ListView in a choice mode checks the row on an item click, and confirm reads exactly
        // that state.
        items.performItemClick(null, position, position);
        popup.getContentView().findViewById(R.id.pop_check_confirm).performClick();
    }

    private void pickDate(View tab, LocalDate date) {
        idle();
        tab.findViewById(R.id.ll_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run 0 to 11 while LocalDate's run 1 to 12; for example, March becomes
        // 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
