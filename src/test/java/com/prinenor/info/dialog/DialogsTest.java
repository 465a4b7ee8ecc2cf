/*
 * Robolectric tests of the app's dialogs, the fragment loading dialog, MyLayoutManager and the
 * register form's submit button. Each test launches an activity through AppTestSupport, finds the
 * dialog it opened with ShadowDialog.getLatestDialog and acts on views by id. Button listeners
 * append names to the shared clicks list, so the list's order shows which listener ran for each
 * click. The settings test reads started intents from the activity's shadow and first drains that
 * queue, so the only intents left are those the clicks started.
 */
package com.prinenor.info.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinenor.info.AppTestSupport;
import com.prinenor.info.R;
import com.prinenor.info.activity.MainActivity;
import com.prinenor.info.activity.RegisterResetPwdActivity;
import com.prinenor.info.constant.ParamCons;
import com.prinenor.info.fragment.BaseFragment;
import com.prinenor.info.manager.MyLayoutManager;
import com.prinenor.info.utils.PermissionUtils;
import com.prinenor.info.views.widget.MyLoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 17: the dialogs and widgets the app offers to its callers. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Shared by record and clickAll; JUnit makes a new test instance for each test method, so
     * every test starts with an empty list, and clickAll clears it as well.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.backend();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    private View.OnClickListener record(String name) {
        // The listener records only the name, so the contents of clicks show which button's
        // listener ran and in what order.
        return v -> clicks.add(name);
    }

    private static String text(Dialog dialog, int id) {
        // Casts to TextView, so the id must name a TextView or a subclass; Buttons qualify.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks positive, negative (when there is one) and close, and returns what the listeners recorded. */
    private List<String> clickAll(Dialog dialog, boolean negative) {
        // The click order is fixed (positive, negative, close), and the expected lists below
        // follow it; whatever close appends shows which listener that button runs.
        clicks.clear();
        dialog.findViewById(R.id.positiveButton).performClick();
        if (negative) dialog.findViewById(R.id.negativeButton).performClick();
        dialog.findViewById(R.id.dialog_close).performClick();
        // Returns the shared list, not a copy, so a later clickAll call changes a list returned
        // earlier.
        return clicks;
    }

    @Test
    public void buildersShowTheirTextsAndRunTheListenersGiven() {
        MainActivity c = AppTestSupport.launch(MainActivity.class, null);
        String ok = c.getString(android.R.string.ok), cancel = c.getString(android.R.string.cancel);

        ConfirmCancelDialog confirm = new ConfirmCancelDialog.Builder(c).setMessage(R.string.app_name)
                .setPositiveButton(android.R.string.ok, record("pos"))
                .setNegativeButton(android.R.string.cancel, record("neg")).createDialog();
        confirm.show();
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals(c.getString(R.string.app_name), text(confirm, R.id.dialog_message));
        assertEquals(ok, text(confirm, R.id.positiveButton));
        assertEquals(cancel, text(confirm, R.id.negativeButton));
        // pos, neg, neg: the close button ran the negative listener a second time.
        assertEquals(List.of("pos", "neg", "neg"), clickAll(confirm, true));
        // The confirm dialog can't be cancelled by the back key or an outside touch, so only its
        // buttons close it.
        assertFalse(shadowOf(confirm).isCancelable());

        SingleButtonDialog single = new SingleButtonDialog.Builder(c).setIcon(R.drawable.icon_vip_on)
                .setMessage("已提交").setPositiveButton(android.R.string.ok, record("pos")).createDialog();
        single.show();
        assertEquals("已提交", text(single, R.id.dialog_message));
        assertEquals(ok, text(single, R.id.positiveButton));
        // With no negative button, close runs the positive listener, so pos appears twice.
        assertEquals(List.of("pos", "pos"), clickAll(single, false));

        TwoButtonDialog two = new TwoButtonDialog.Builder(c).setIcon(R.drawable.icon_vip_on)
                .setMessage(R.string.password_length_less_than6)
                .setPositiveButton(android.R.string.ok, record("pos"))
                .setNegativeButton(android.R.string.cancel, record("neg")).createTwoButtonDialog();
        two.show();
        assertEquals(c.getString(R.string.password_length_less_than6), text(two, R.id.dialog_message));
        assertEquals(cancel, text(two, R.id.negativeButton));
        // Same close-as-negative behaviour as ConfirmCancelDialog, although this dialog is built
        // with createTwoButtonDialog.
        assertEquals(List.of("pos", "neg", "neg"), clickAll(two, true));
    }

    @Test
    public void settingsPromptsOpenTheirSettingsAndCancelDismisses() {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Notifications are turned off before launch, so the start shows the prompt to enable
        // them.
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity activity = AppTestSupport.launch(MainActivity.class, null);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop the permission request of the start
        }

        // at start, with notifications off: the notification settings of this app
        ConCanlContentDialog notify = (ConCanlContentDialog) ShadowDialog.getLatestDialog();
        // Relies on the notification prompt being the last dialog shown at start; the cast fails
        // if another dialog opened after it.
        assertTrue(notify.isShowing());
        assertEquals("检测到您没有打开通知权限，是否去打开？", text(notify, R.id.tv_content));
        assertEquals("去打开", text(notify, R.id.positiveButton));
        notify.findViewById(R.id.positiveButton).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The notification settings intent names the package in EXTRA_APP_PACKAGE, unlike the
        // details intent below, which carries it in a package: URI.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The positive click also dismisses the prompt.
        assertFalse(notify.isShowing());

        // permissions denied for good: the app's details; its cancel only dismisses
        PermissionUtils.showDialog(activity);
        ConCanlContentDialog details = (ConCanlContentDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses: nothing is started, as the null read below shows.
        details.findViewById(R.id.negativeButton).performClick();
        assertFalse(details.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Showing the prompt again and taking the positive path opens the app's details page for
        // this package.
        PermissionUtils.showDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void fragmentLoadingDialogShowsAndHides() {
        MainActivity activity = AppTestSupport.launch(MainActivity.class, null);
        // The home fragment exists right after launch, so it serves as the BaseFragment under
        // test.
        BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_index");

        fragment.showProgressDialog();
        MyLoadingView loading = (MyLoadingView) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // This text is shown when no message is given.
        assertEquals("加载中...", text(loading, R.id.loading_message));
        fragment.dismissProgressDialog();
        assertFalse(loading.isShowing());

        fragment.showProgressDialog("正在提交");
        // The second show reuses the same dialog instance and only replaces its message.
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(loading.isShowing());
        assertEquals("正在提交", text(loading, R.id.loading_message));
        fragment.dismissProgressDialog();
        assertFalse(loading.isShowing());
    }

    @Test
    public void myLayoutManagerMeasuresHalfTheRows() {
        MainActivity activity = AppTestSupport.launch(MainActivity.class, null);
        RecyclerView list = new RecyclerView(activity); // 12 rows, each a tenth as tall as it is wide
        list.setLayoutManager(new MyLayoutManager(activity, 5));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthSpec, int heightSpec) {
                        // Each row's height is a tenth of its width, so rows given 300 px are 30
                        // px tall.
                        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(widthSpec) / 10);
                    }
                };
                // MATCH_PARENT width makes each row measure at the list's 300 px, which fixes the
                // 30 px height.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 12;
            }
        });
        // a wrap_content list 300 px wide in a tall screen: half of 5 rows of 30 px
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // Rows are 300 / 10 = 30 px, 5 rows make 150 px, and half of that is 75, well under the
        // 2000 AT_MOST limit; all 12 items would give 360 px, so the 5 governs, not the item
        // count.
        assertEquals(75, list.getMeasuredHeight());
        // The width keeps the EXACTLY spec of 300.
        assertEquals(300, list.getMeasuredWidth());
    }

    @Test
    public void registerSubmitIsEnabledOnlyWhileEveryFieldHasText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterResetPwdActivity.class)
                .putExtra(ParamCons.register_or_reset_password, "register");
        RegisterResetPwdActivity activity = AppTestSupport.launch(RegisterResetPwdActivity.class, intent);
        Button submit = activity.findViewById(R.id.btn_submit);
        EditText phone = activity.findViewById(R.id.edt_phone);
        EditText code = activity.findViewById(R.id.edt_valid_code);
        EditText pwd = activity.findViewById(R.id.edit_pwd);

        phone.setText("13800138000");
        pwd.setText("123456");
        // Phone and password alone leave submit disabled; the code field is also required.
        assertFalse(submit.isEnabled());
        code.setText("1234");
        assertTrue(submit.isEnabled());
        phone.setText("");
        // Clearing any one field disables submit again, so the state follows every text change,
        // not just the first fill.
        assertFalse(submit.isEnabled());
    }
}
