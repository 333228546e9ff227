package com.huawei.hms.videoeditor.sdk.util;

import android.graphics.Bitmap;

/** Stand-in for the SDK's utility class: so far the thumbnail callback type it names. */
public class HVEUtil {
    public interface HVEThumbnailCallback {
        void onBitmap(Bitmap bitmap);

        void onFail(String errorCode, String errorMessage);

        void onSuccess();
    }
}
