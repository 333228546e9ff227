/*
 * Singleton that keeps the application context. init copies it from AppContext when that is
 * non-null, and setContext also passes the given context to HVEApplication's instance.
 */
package com.huawei.hms.videoeditor.ui.common;

import android.content.Context;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.ui.AppContext;

/** Holds the application context, taken from the tool's AppContext by init(). */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static void init() {
        Context context = AppContext.getContext();
        // A null AppContext leaves the holder unchanged, so getContext keeps falling back to
        // AppContext.
        if (context != null) {
            INSTANCE.setContext(context);
        }
    }

    public void setContext(Context context) {
        // Calling getApplicationContext keeps this field from holding an activity, even when one
        // is passed in.
        this.context = context.getApplicationContext();
        HVEApplication.getInstance().setAppContext(context);
    }

    /** Falls back to the tool's AppContext when init() has not run on this path. */
    public Context getContext() {
        return context != null ? context : AppContext.getContext();
    }
}
