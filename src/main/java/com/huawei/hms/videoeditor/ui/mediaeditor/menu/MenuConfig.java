/*
 * A process-wide singleton that stores the activity's application context, not the activity
 * itself; getContext returns null until initMenuConfig has run.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.app.Activity;
import android.content.Context;

/** Edit-menu configuration, bound to the application once a tool screen starts. */
public class MenuConfig {
    private static final MenuConfig INSTANCE = new MenuConfig();
    private Context context;

    public static MenuConfig getInstance() {
        return INSTANCE;
    }

    public void initMenuConfig(Activity activity) {
        context = activity.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
