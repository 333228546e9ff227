/*
 * Returns the model string the platform reports in Build.MODEL.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.os.Build;

/** The device's model name. */
public class DeviceModelProvider {
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
