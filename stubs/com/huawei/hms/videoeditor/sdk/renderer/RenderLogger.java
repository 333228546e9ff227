// Stand-in for the editing SDK's RenderLogger (the SDK is not to be had): android.util.Log lines.
package com.huawei.hms.videoeditor.sdk.renderer;

import android.util.Log;

public final class RenderLogger {
    private RenderLogger() {
    }

    public static void logInvalidSize(String widthText, int width, String heightText, int height, String tag) {
        Log.w(tag, widthText + width + heightText + height);
    }

    public static StringBuilder newMessage(String text) {
        return new StringBuilder(text);
    }

    public static void logMessage(StringBuilder message, int value, String tag) {
        Log.i(tag, message.append(value).toString());
    }
}
