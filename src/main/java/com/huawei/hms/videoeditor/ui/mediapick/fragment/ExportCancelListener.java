/*
 * Answers the leave-the-picker dialog: the primary action calls exitPage on the fragment. The
 * secondary action does nothing, so the picker stays open with its selection as it was.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import com.huawei.videoeditor.template.tool.support.ActionListener;

/** The leave-the-picker question: confirming leaves (and drops the selection), cancelling stays. */
class ExportCancelListener implements ActionListener {
    private final MediaPickCommonFragment fragment;

    ExportCancelListener(MediaPickCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSecondaryAction() {
        // stays on the picker
    }

    @Override
    public void onPrimaryAction() {
        fragment.exitPage();
    }
}
