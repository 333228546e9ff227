package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import android.view.View;

/**
 * Upload button handler; it only asks the activity for the user info.
 */
class UploadClickListener implements View.OnClickListener {

    private final TemplateTutorialsUploadActivity activity;

    UploadClickListener(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addTagFromInput();
    }
}
