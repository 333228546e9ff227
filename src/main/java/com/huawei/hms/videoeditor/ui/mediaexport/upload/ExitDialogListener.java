/*
 * Sends both ways of leaving the upload progress dialog, back and cancel, to the activity's
 * cancelTemplateUpload, so both actions end in the same call.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import com.huawei.hms.videoeditor.ui.mediaexport.upload.dialog.UploadProgressDialog;

class ExitDialogListener implements UploadProgressDialog.Listener {

    private final TemplateTutorialsUploadActivity activity;

    ExitDialogListener(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.cancelTemplateUpload();
    }

    @Override
    public void onCancel() {
        activity.cancelTemplateUpload();
    }
}
