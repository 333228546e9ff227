/*
 * Only declares the callback methods.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import android.graphics.Bitmap;

/** Stand-in for the SDK's asset thumbnail callback. */
public interface HVEThumbnailCallback {
    void onImageAvailable(Bitmap bitmap, long time);

    void onImagePathAvailable(String path, long time);

    void onSuccess();

    void onFail(String errorCode, Exception e);
}
