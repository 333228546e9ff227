/*
 * Back-icon handler with two steps: while the word step is shown it returns to the video step by
 * clearing the flag and replace mode, and otherwise it closes the activity.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.template;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final UploadTemplateEditActivity activity;

    BackClickListener(UploadTemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.inWordStep) {
            activity.inWordStep = false;
            activity.viewModel.setReplaceMode(false);
            return;
        }
        activity.finish();
    }
}
