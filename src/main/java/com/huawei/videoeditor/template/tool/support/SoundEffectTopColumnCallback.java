/*
 * Forwards the materials service's sound-effect top columns to SoundEffectViewModel, which does
 * all the handling; failures become a user-facing message on the view model's errorMessage.
 * Because postValue is used, the callback may arrive on any thread and observers still see the
 * message on the main thread.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.materials.HVEMaterialsResponseCallback;
import com.huawei.hms.videoeditor.materials.HVETopColumnResponse;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.ui.R;

/**
 * Both onUpdate and onFinish hand the response to handleTopColumns, so one request can post the
 * columns more than once. The object must be an HVETopColumnResponse, or the cast throws.
 */
class SoundEffectTopColumnCallback implements HVEMaterialsResponseCallback {
    /**
     * Its errorMessage field and handleTopColumns method are reached directly, so both must stay
     * visible within the package.
     */
    final SoundEffectViewModel viewModel;

    SoundEffectTopColumnCallback(SoundEffectViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onError(Exception exception) {
        // On error, a localized result_illegal string is posted for display, and the exception is
        // only logged.
        viewModel.errorMessage.postValue(viewModel.getApplication().getString(R.string.result_illegal));
        SmartLog.e("SoundEffectViewModel", exception.getMessage());
    }

    @Override
    public void onFinish(Object object) {
        HVETopColumnResponse response = (HVETopColumnResponse) object;
        viewModel.handleTopColumns(response);
    }

    @Override
    public void onUpdate(Object object) {
        HVETopColumnResponse response = (HVETopColumnResponse) object;
        viewModel.handleTopColumns(response);
    }
}
