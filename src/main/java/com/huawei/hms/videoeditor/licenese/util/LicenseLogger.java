/*
 * Static wrappers over android.util.Log at four levels; each prefixes the tag with "License_", so
 * the tag "LicenseFileStore" logs as "License_LicenseFileStore".
 */
package com.huawei.hms.videoeditor.licenese.util;

import android.util.Log;

/**
 * Log lines of the licence module, tagged "License_" + tag.
 */
public final class LicenseLogger {
    private LicenseLogger() {
    }

    public static void error(String tag, String msg) {
        Log.e("License_" + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w("License_" + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i("License_" + tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d("License_" + tag, msg);
    }
}
