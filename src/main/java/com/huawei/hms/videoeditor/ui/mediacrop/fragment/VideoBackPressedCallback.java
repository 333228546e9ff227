/*
 * When enabled, a back press finishes the video crop fragment's host activity.
 * MediaCropVideoFragment registers it with itself as the lifecycle owner.
 */
package com.huawei.hms.videoeditor.ui.mediacrop.fragment;

import androidx.activity.OnBackPressedCallback;

/**
 * Callback handling BACK events for video crop.
 *
 */
class VideoBackPressedCallback extends OnBackPressedCallback {
    private final MediaCropVideoFragment fragment;

    VideoBackPressedCallback(MediaCropVideoFragment fragment, boolean enabled) {
        super(enabled);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        fragment.activity.finish();
    }
}
