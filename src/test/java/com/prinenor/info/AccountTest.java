/*
 * Drives the login, register, reset-password, account-info and mine screens as a user would under
 * Robolectric: activities are built with AppTestSupport.launch, views are clicked with
 * performClick, and the main looper is run by hand. Results are read from toasts, from
 * AuthPreferences and from the intents the application records as started. A started screen is
 * only built when a test launches its captured intent. SMS codes come from the shared
 * BackendServer instead of a phone. tearDown closes every launched screen so the next test starts
 * clean.
 */
package com.prinenor.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.prinenor.backend.BackendServer;
import com.prinenor.info.activity.AdminInfoActivity;
import com.prinenor.info.activity.LoginActivity;
import com.prinenor.info.activity.MainActivity;
import com.prinenor.info.activity.RegisterResetPwdActivity;
import com.prinenor.info.app.ActivityStackManager;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.constant.FontCons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 to 14: login, register and reset password, account info, the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The VIP tests expect this account to log in with this password and to have three unread
     * messages.
     */
    private static final String VIP = "13800138000", VIP_PWD = "123456";
    private BackendServer backend;

    @Before
    public void setUp() {
        // The backend is created once per run and reused, so accounts registered here persist
        // until it is restarted.
        backend = AppTestSupport.backend();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void smsLoginOpensMainWithTokenStored() {
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, null);
        type(login, R.id.edt_phone, "13900139000");
        click(login, R.id.iv_check);
        click(login, R.id.btn_valid_code);
        TextView getCode = login.findViewById(R.id.btn_valid_code);
        // The button turns disabled once a code is sent, and its text then counts down.
        AppTestSupport.waitFor(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s后重新获取"));
        type(login, R.id.edt_valid_code, backend.lastSmsCode("13900139000"));
        guardedClick(login, R.id.sign_in_button);
        waitForStart(MainActivity.class);
        assertFalse(AuthPreferences.getToken().isEmpty());
    }

    @Test
    public void passwordLoginOpensMainWithTokenStored() {
        loggedIn(VIP, VIP_PWD);
        assertFalse(AuthPreferences.getToken().isEmpty());
    }

    @Test
    public void malformedPhoneAndWrongPasswordAreRefused() {
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, null);
        // Ten digits is refused on the screen itself, so the toast can be checked at once; the
        // wrong password only fails after the server answers, hence the wait.
        passwordLogin(login, "1380013800", VIP_PWD);
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        passwordLogin(login, VIP, "000000");
        AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AuthPreferences.getToken().isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeredAccountLogsInWithItsPassword() {
        // A fresh number keeps registration from colliding with accounts made by earlier tests or
        // runs on the same backend.
        String mobile = newMobile();
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, null);
        submitForm(login, R.id.tv_register, mobile, "abc123", "注册成功");
        passwordLogin(login, mobile, "abc123");
        waitForStart(MainActivity.class);
        assertFalse(AuthPreferences.getToken().isEmpty());
    }

    @Test
    public void resetPasswordRefusesTheOldOneAndTakesTheNew() {
        String mobile = newMobile();
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, null);
        submitForm(login, R.id.tv_register, mobile, "abc123", "注册成功");
        submitForm(login, R.id.tv_reset_password, mobile, "xyz789", "密码重置成功");
        // The old password must now fail, proving that the reset reached the server.
        passwordLogin(login, mobile, "abc123");
        AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        passwordLogin(login, mobile, "xyz789");
        waitForStart(MainActivity.class);
    }

    @Test
    public void bigFontMakesTheRecreatedScreenTextLarger() {
        MainActivity main = AppTestSupport.launch(MainActivity.class, null);
        click(main, R.id.ll_mine);
        float before = ((TextView) main.findViewById(R.id.tv_username)).getTextSize();
        click(main, R.id.ll_fontsize);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_one_wheel)).setValue(FontCons.font_big);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the confirmation dialog opened by the picker's listener appear
        // before it is fetched.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // A recreated screen is a new activity instance, so the wait ends when the stack's top is
        // no longer the original main.
        AppTestSupport.waitFor(() -> top() != null && top() != main);
        float after = ((TextView) top().findViewById(R.id.tv_username)).getTextSize();
        assertTrue(before + " -> " + after, after > before);
    }

    @Test
    public void logoutFromAccountInfoForgetsTheLoginAndOpensLogin() {
        MainActivity main = loggedIn(VIP, VIP_PWD);
        click(main, R.id.ll_mine);
        click(main, R.id.tv_username);
        // The info screen is built from the intent that the click started.
        AdminInfoActivity info = AppTestSupport.launch(AdminInfoActivity.class, waitForStart(AdminInfoActivity.class));
        assertEquals(VIP, ((TextView) info.findViewById(R.id.tv_account)).getText().toString());
        click(info, R.id.btn_logout);
        waitForStart(LoginActivity.class);
        assertTrue(AuthPreferences.getToken().isEmpty());
        // Logging out must also finish the main screen underneath.
        assertTrue(main.isFinishing());
    }

    @Test
    public void mineTabShowsVipIconAndUnreadCount() {
        MainActivity main = loggedIn(VIP, VIP_PWD);
        // The unread count is stored after login completes, so the tab is opened only once it has
        // reached 3.
        AppTestSupport.waitFor(() -> AuthPreferences.getMsgNum() == 3);
        click(main, R.id.ll_mine);
        ImageView vip = main.findViewById(R.id.iv_vip);
        AppTestSupport.waitFor(() -> shadowOf(vip.getDrawable()).getCreatedFromResId() == R.drawable.icon_vip_on);
        assertEquals("3条消息未读", ((TextView) main.findViewById(R.id.tv_not_read_mail_num)).getText().toString());
    }

    /** Logs in with the password on the login screen and builds the MainActivity it starts. */
    private MainActivity loggedIn(String mobile, String pwd) {
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, null);
        passwordLogin(login, mobile, pwd);
        return AppTestSupport.launch(MainActivity.class, waitForStart(MainActivity.class));
    }

    private void passwordLogin(LoginActivity login, String mobile, String pwd) {
        click(login, R.id.tv_pwdlogin);
        type(login, R.id.edt_phone, mobile);
        type(login, R.id.edit_pwd, pwd);
        // The agreement box toggles on each click, so it is clicked only when unset; a second call
        // on the same screen would otherwise clear it.
        if (!login.findViewById(R.id.iv_check).isSelected()) {
            click(login, R.id.iv_check);
        }
        guardedClick(login, R.id.sign_in_button);
    }

    /** Opens the register or reset screen from login and submits it with a fresh SMS code. */
    private void submitForm(LoginActivity login, int entry, String mobile, String pwd, String done) {
        guardedClick(login, entry);
        RegisterResetPwdActivity form =
                AppTestSupport.launch(RegisterResetPwdActivity.class, waitForStart(RegisterResetPwdActivity.class));
        type(form, R.id.edt_phone, mobile);
        click(form, R.id.btn_valid_code);
        AppTestSupport.waitFor(() -> !form.findViewById(R.id.btn_valid_code).isEnabled());
        type(form, R.id.edt_valid_code, backend.lastSmsCode(mobile));
        // Submit stays disabled until the password is filled in as well as the phone and code.
        assertFalse(form.findViewById(R.id.btn_submit).isEnabled());
        type(form, R.id.edit_pwd, pwd);
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        click(form, R.id.btn_submit);
        // The form finishes on success, and its toast is the last one shown.
        AppTestSupport.waitFor(form::isFinishing);
        assertEquals(done, ShadowToast.getTextOfLatestToast());
    }

    /** Waits until an activity of that class is started; returns its intent. */
    private static Intent waitForStart(Class<? extends Activity> type) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Every recorded start is drained, keeping the last one that matches, so a later call
            // only sees starts that happen afterwards.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String newMobile() {
        // nanoTime modulo 10^8 is zero-padded to eight digits; for example, 1234567 gives
        // "13501234567", always 11 digits.
        return "135" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }

    private static Activity top() {
        return ActivityStackManager.getInstance().getTopActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** These clicks pass ViewUtil.isFastDoubleClick, which drops one within 500 ms of wall clock of the last. */
    private static void guardedClick(Activity activity, int id) {
        try {
            // Waiting 600 ms of wall-clock time puts the click past the 500 ms window.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        click(activity, id);
    }

    private static void idle() {
        // idle runs only the tasks already due; it does not advance the looper's clock as idleFor
        // does.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
