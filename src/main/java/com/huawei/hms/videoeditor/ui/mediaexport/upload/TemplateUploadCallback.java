/*
 * Upload callback that links the template upload to the activity's progress dialog and state.
 * Progress values reach the dialog only while it is showing. On success, the MaterialUploadResp
 * goes to handleUploadResponse. On failure, the upload status becomes 1 and is reported through
 * the view model, then a long toast is shown on the UI thread and the dialog is dismissed.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload;

import android.widget.Toast;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.materials.network.exception.MaterialsException;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtil;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.MaterialUploadResp;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.ProgressResp;
import com.huawei.videoeditor.template.tool.support.TemplateUtils;
import com.huawei.videoeditor.template.tool.support.UploadCallback;

class TemplateUploadCallback implements UploadCallback {

    private final TemplateTutorialsUploadActivity activity;

    TemplateUploadCallback(TemplateTutorialsUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(ProgressResp progressResp) {
        // Progress that arrives before the dialog exists, or after it is closed, is dropped.
        if (activity.uploadDialog == null) {
            return;
        }
        if (!activity.uploadDialog.isShowing()) {
            return;
        }
        activity.uploadDialog.setProgress(progressResp.getProgress());
        SmartLog.i("transfer", "onProgress: " + progressResp.getProgress());
    }

    @Override
    public void onSuccess(Object result) {
        MaterialUploadResp materialUploadResp = (MaterialUploadResp) result;
        activity.handleUploadResponse(materialUploadResp);
    }

    @Override
    public void onFailure(MaterialsException e) {
        if (e != null) {
            SmartLog.e("transfer", TemplateUtils.newBuilder("onUpload module file Failed ").append(e.getMessage()).toString());
            // A message containing either of these two codes ends handling after the log, with no
            // status update, toast or dismissal.
            if (e.getMaterialErrorMessage().contains("10000804") || e.getMaterialErrorMessage().contains("10044001")) {
                return;
            }
        }
        // After the user cancels, the failure is neither recorded nor shown.
        if (activity.cancelUpload) {
            return;
        }
        activity.uploadStatus = 1;
        // The report reads the file id from uploadResponse, so that field has to be set before a
        // failure reaches this point.
        activity.viewModel.updateUploadStatus(activity.uploadResponse.getFileId(), activity.uploadStatus);
        // Error code 10000401 selects the upload_limit_failed message. Every other failure,
        // including a null exception, shows uploadfailed.
        if (e != null  && e.getMaterialErrorCode() == 10000401) {
            // runOnUiThread keeps the toast and the dialog work on the main thread, whichever
            // thread delivers this callback.
            activity.runOnUiThread(() -> {
                ToastUtil.makeText(activity, activity.getString(R.string.upload_limit_failed), Toast.LENGTH_LONG).show();
                // Once the activity is finishing, only the toast is shown and the dialog is left
                // alone.
                if (activity.uploadDialog == null || activity.isFinishing()) {
                    return;
                }
                activity.uploadDialog.dismiss();
            });
        } else {
            activity.runOnUiThread(() -> {
                ToastUtil.makeText(activity, activity.getString(R.string.uploadfailed), Toast.LENGTH_LONG).show();
                if (activity.uploadDialog == null || activity.isFinishing()) {
                    return;
                }
                activity.uploadDialog.dismiss();
            });
        }
    }
}
