/*
 * Sends a tap on the tag bar's confirm button to the upload activity's addTagFromInput; the
 * listener holds nothing but that activity.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import android.view.View;

/**
 * Confirm button of the tag bar; it adds the typed tag.
 */
class AddTagClickListener implements View.OnClickListener {

    private final TemplateTutorialsUploadActivity activity;

    AddTagClickListener(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addTagFromInput();
    }
}
