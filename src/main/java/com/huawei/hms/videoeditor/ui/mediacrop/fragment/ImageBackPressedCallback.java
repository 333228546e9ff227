/*
 * When enabled, a back press finishes the image crop fragment's host activity directly, with no
 * other step taken before it.
 */
package com.huawei.hms.videoeditor.ui.mediacrop.fragment;

import androidx.activity.OnBackPressedCallback;

/**
 * Callback handling BACK events for image crop.
 *
 */
class ImageBackPressedCallback extends OnBackPressedCallback {
    private final MediaCropImageFragment fragment;

    ImageBackPressedCallback(MediaCropImageFragment fragment, boolean enabled) {
        super(enabled);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        fragment.activity.finish();
    }
}
