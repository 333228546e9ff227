/*
 * Forwards activity registration and removal to ActivityStack.getInstance(); it holds no state of
 * its own, so the same stack is used from every caller.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.app.Activity;

import com.huawei.hms.videoeditor.ui.common.ActivityStack;

/** Registers activities in the one {@link ActivityStack}, which closes them by name. */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        ActivityStack.getInstance().add(activity);
    }

    public void removeActivity(Activity activity) {
        ActivityStack.getInstance().remove(activity);
    }
}
