package com.prinenor.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prinenor.backend.BackendServer;
import com.prinenor.info.activity.LoginActivity;
import com.prinenor.info.app.ActivityStackManager;
import com.prinenor.info.app.AuthPreferences;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the backend stand-in, started once per run on a free port of this machine,
 * with HttpUtil pointed at it, a wait that runs the paused main looper, and screens that are closed after each
 * test: the app's singletons (EventBus, ActivityStackManager, HttpUtil) outlive a test.
 */
public final class AppTestSupport {

    private static BackendServer backend;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private AppTestSupport() {
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0, "1.0.0");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("backend.url", backend.baseUrl());
        }
        return backend;
    }

    /** Restarts the backend on the same port as another release would be: its logins are gone. */
    public static synchronized BackendServer restartBackend(String version) throws IOException {
        int port = backend().getPort();
        backend.stop();
        backend = BackendServer.start(port, version);
        return backend;
    }

    /** Runs the main looper, its delayed tasks included, until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the activity through its whole start (create, start, resume, visible), as Android would. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Destroys every activity that launch built; call it after each test. */
    public static void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or recreated during the test
            }
        }
        launched.clear();
        ActivityStackManager.getInstance().finishAllActivities();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with the password through the login screen as a user does. */
    public static void logIn(String mobile, String pwd) throws InterruptedException {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_pwdlogin).performClick();
        ((TextView) login.findViewById(R.id.edt_phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.edit_pwd)).setText(pwd);
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.iv_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // the login button's wall-clock double-click guard
        login.findViewById(R.id.sign_in_button).performClick();
        waitFor(() -> !AuthPreferences.getToken().isEmpty());
    }
}
