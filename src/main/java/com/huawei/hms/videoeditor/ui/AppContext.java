/*
 * Keeps one shared Context in a static field; MediaLauncherActivity sets it, and it stays null
 * until then.
 */
package com.huawei.hms.videoeditor.ui;

import android.content.Context;

public final class AppContext {
    private static Context context;
    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
