/*
 * Runnable that builds a tip dialog with the upload_max_number message and shows it with
 * showSized. It stores the dialog in the activity's errorDialog field, and each run replaces that
 * reference.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.videoeditor.template.tool.support.TipDialog;

class ShowMaxNumberDialogTask implements Runnable {

    private final TemplateTutorialsUploadActivity activity;

    ShowMaxNumberDialogTask(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.errorDialog = new TipDialog(activity, activity.getResources().getString(R.string.upload_max_number));
        activity.errorDialog.showSized();
    }
}
