/*
 * Adapts a materials-column request to TextFlowerViewModel: both finish and update results are
 * cast to HVETopColumnResponse and passed, with the stored column id and outer callback, to
 * handleColumnResponse. On error it posts a generic message to the view model's textMessage, logs
 * it, and forwards the exception to the outer callback.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.materials.HVEMaterialsResponseCallback;
import com.huawei.hms.videoeditor.materials.HVETopColumnResponse;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.ui.R;

class ViewModelCallback implements HVEMaterialsResponseCallback {
    final TextFlowerViewModel viewModel;

    final Integer columnId;

    final HVEMaterialsResponseCallback callback;

    ViewModelCallback(TextFlowerViewModel viewModel, Integer columnId, HVEMaterialsResponseCallback callback) {
        this.viewModel = viewModel;
        this.columnId = columnId;
        this.callback = callback;
    }

    @Override
    public void onError(Exception e) {
        // A generic message is posted on error, and the outer callback is told.
        viewModel.textMessage.postValue(viewModel.getApplication().getString(R.string.result_illegal));
        SmartLog.e("TextFlowerViewModel", e.getMessage());
        callback.onError(e);
    }

    @Override
    public void onFinish(Object msg) {
        // The result object must be an HVETopColumnResponse, otherwise this cast throws
        // ClassCastException.
        HVETopColumnResponse response = (HVETopColumnResponse) msg;
        viewModel.handleColumnResponse(response, columnId, callback);
    }

    @Override
    public void onUpdate(Object msg) {
        HVETopColumnResponse response = (HVETopColumnResponse) msg;
        viewModel.handleColumnResponse(response, columnId, callback);
    }
}
