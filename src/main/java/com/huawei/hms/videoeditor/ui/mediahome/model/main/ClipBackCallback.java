/*
 * Back-press handler for the draft list: in select mode it clears the selection and the select-all
 * and delete states instead of leaving; otherwise it finishes the host activity.
 */
package com.huawei.hms.videoeditor.ui.mediahome.model.main;

import androidx.activity.OnBackPressedCallback;

class ClipBackCallback extends OnBackPressedCallback {
    final ClipFragment fragment;

    ClipBackCallback(ClipFragment fragment, boolean enabled) {
        super(enabled);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        if (fragment.adapter.isSelectMode()) {
            fragment.clearSelection();
            fragment.selectAllButton.setSelected(false);
            fragment.deleteButton.setSelected(false);
            return;
        }
        fragment.activity.finish();
    }
}
