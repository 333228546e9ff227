/*
 * Passes material top-column responses to MaskEffectOnlineViewModel.handleTopColumnResponse,
 * treating onUpdate and onFinish the same way. An error posts the localized result_illegal text to
 * the view model's errorLiveData and logs the exception message. Both success methods cast result
 * to HVETopColumnResponse, so any other type throws ClassCastException.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.materials.HVEMaterialsResponseCallback;
import com.huawei.hms.videoeditor.materials.HVETopColumnResponse;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

class MaskOnlineTopColumnCallback implements HVEMaterialsResponseCallback {
    final MaskEffectOnlineViewModel viewModel;

    MaskOnlineTopColumnCallback(MaskEffectOnlineViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onError(Exception exception) {
        viewModel.errorLiveData.postValue(viewModel.getApplication()
            .getString(com.huawei.hms.videoeditor.ui.R.string.result_illegal));
        SmartLog.e("MaskEffectOnlineViewModel", exception.getMessage());
    }

    @Override
    public void onFinish(Object result) {
        HVETopColumnResponse response = (HVETopColumnResponse) result;
        MaskEffectOnlineViewModel.handleTopColumnResponse(viewModel, response);
    }

    @Override
    public void onUpdate(Object result) {
        HVETopColumnResponse response = (HVETopColumnResponse) result;
        MaskEffectOnlineViewModel.handleTopColumnResponse(viewModel, response);
    }
}
