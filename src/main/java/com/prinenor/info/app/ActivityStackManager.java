package com.prinenor.info.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities in the order they were created. BaseActivity adds itself in onCreate and
 * removes itself in onDestroy.
 */
public class ActivityStackManager {

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return Singleton.instance;
    }

    private ActivityStackManager() {
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity and forgets them; onDestroy's removeActivity then finds nothing.
     */
    public synchronized void finishAllActivities() {
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The most recently created activity still open, or null when there is none.
     */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private static class Singleton {
        private static final ActivityStackManager instance = new ActivityStackManager();
    }
}
