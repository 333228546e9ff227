/*
 * Runs after a successful upload. It shows the success toast, clears every saved draft value in
 * "template_data_sp" so the form starts empty next time, and then calls closeRelatedActivities.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.SharedPreferencesUtil;
import com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil;

class UploadSuccessRunnable implements Runnable {

    private final TemplateTutorialsUploadActivity activity;

    UploadSuccessRunnable(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GravityToastUtil.getInstance().show(activity, activity.getString(R.string.template_upload_success));
        SharedPreferencesUtil.getInstance("template_data_sp").clear();
        activity.closeRelatedActivities();
    }
}
