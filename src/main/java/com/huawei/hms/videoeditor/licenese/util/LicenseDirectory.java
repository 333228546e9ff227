/*
 * Resolves the folder `<files dir>/license` once per instance.
 */
package com.huawei.hms.videoeditor.licenese.util;

import android.content.Context;

import java.io.File;

/**
 * The folder under the app's private files that holds the local licence files; made when missing.
 */
public class LicenseDirectory {
    private final File dir;

    public LicenseDirectory(Context context) {
        dir = new File(context.getFilesDir(), "license");
        // A failed mkdirs is only logged, and getDir still returns the path.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LicenseLogger.error("LicenseDirectory", "mkdirs failed");
        }
    }

    public File getDir() {
        return dir;
    }
}
