/*
 * Receives a bitmap from an editor image request for CanvasBackgroundFragment and passes it to
 * onBitmapLoaded on the UI thread; failures are ignored.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

class CanvasBackgroundImageCallback implements HuaweiVideoEditor.ImageCallback {
    final CanvasBackgroundFragment fragment;

    CanvasBackgroundImageCallback(CanvasBackgroundFragment canvasBackgroundFragment) {
        fragment = canvasBackgroundFragment;
    }

    @Override
    public void onSuccess(final Bitmap bitmap, long time) {
        // Re-reads the host activity into the fragment's shared field; getActivity returns null
        // once the fragment is detached, and that null is stored and stops delivery.
        fragment.activity = fragment.getActivity();
        if (fragment.activity == null || bitmap == null) {
            return;
        }
        // Posting through runOnUiThread keeps onBitmapLoaded on the main thread, whichever thread
        // calls onSuccess.
        fragment.activity.runOnUiThread(() -> fragment.onBitmapLoaded(bitmap));
    }

    @Override
    public void onFail(int errorCode) {
    }
}
