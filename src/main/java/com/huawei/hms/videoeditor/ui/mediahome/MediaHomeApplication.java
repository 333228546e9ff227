/*
 * An Application subclass whose static init hook does nothing.
 */
package com.huawei.hms.videoeditor.ui.mediahome;

import android.app.Application;

public class MediaHomeApplication extends Application {
    public static void init() {
    }
}
