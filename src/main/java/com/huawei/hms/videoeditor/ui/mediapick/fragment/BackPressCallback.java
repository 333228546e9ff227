/*
 * Routes the system back press to MediaPickCommonFragment.handleBack while the callback is
 * enabled; the flag given at construction decides whether it takes back presses at all.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import androidx.activity.OnBackPressedCallback;

/** System back on the picker: the same as its close button. */
class BackPressCallback extends OnBackPressedCallback {
    private final MediaPickCommonFragment fragment;

    BackPressCallback(MediaPickCommonFragment fragment, boolean enabled) {
        super(enabled);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        fragment.handleBack();
    }
}
