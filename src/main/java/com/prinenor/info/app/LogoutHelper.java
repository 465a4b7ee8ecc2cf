package com.prinenor.info.app;

import android.app.Activity;
import android.content.Context;

import com.prinenor.info.activity.LoginActivity;

public class LogoutHelper {

    /**
     * Forgets the login and opens the login screen. The open activities stay, so back from login
     * returns to them. A context that is not an activity (or null) is passed on as null, so
     * logoutStart starts login from the application context in a new task.
     */
    public static void logout(Context context) {
        AuthPreferences.clear();
        LoginActivity.logoutStart(context instanceof Activity ? context : null);
    }
}
