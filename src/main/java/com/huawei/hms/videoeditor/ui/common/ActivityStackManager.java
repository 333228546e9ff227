/*
 * Singleton list of the tool's activities; finishAllActivities empties it under the lock, then
 * finishes each listed activity that is not already finishing.
 */
package com.huawei.hms.videoeditor.ui.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the tool's open activities so they can all be finished at once. */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Duplicates are kept, and each removeActivity call takes out only one occurrence.
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivities() {
        List<Activity> all;
        synchronized (INSTANCE) {
            all = new ArrayList<>(INSTANCE.activities);
            // After clearing, later removeActivity calls for these activities find nothing;
            // List.remove then just returns false.
            INSTANCE.activities.clear();
        }
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
