/*
 * Process-wide singleton list of activities, guarded by its own monitor. Callers add and remove
 * activities themselves, and finishActivity closes every match by exact simple class name.
 */
package com.huawei.hms.videoeditor.ui.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Open activities by class, so a later screen can close an earlier one by its name. */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        // Adding an activity that is already listed does nothing, so a single remove takes it out
        // completely.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity whose class has this simple name. */
    public void finishActivity(String simpleName) {
        List<Activity> copy;
        synchronized (this) {
            // finish() is called on a snapshot outside the lock, so add or remove calls made
            // meanwhile cannot disturb the loop. Activities already finishing are skipped.
            copy = new ArrayList<>(activities);
        }
        for (Activity activity : copy) {
            if (activity.getClass().getSimpleName().equals(simpleName) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
