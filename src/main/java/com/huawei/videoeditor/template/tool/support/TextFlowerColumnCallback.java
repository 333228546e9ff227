/*
 * Passes both update and final responses of a WordArt child-column request to
 * onChildColumnResponse, so one request can deliver more than once, each response cast to
 * HVEChildColumnResponse. Errors post to textMessage from any thread and log the exception message
 * under the view model's tag.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.materials.HVEChildColumnResponse;
import com.huawei.hms.videoeditor.materials.HVEMaterialsResponseCallback;
import com.huawei.hms.videoeditor.ui.R;

/** Hands a WordArt page to TextFlowerViewModel; an error posts the result_illegal text. */
class TextFlowerColumnCallback implements HVEMaterialsResponseCallback {
    final TextFlowerViewModel viewModel;

    TextFlowerColumnCallback(TextFlowerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onError(Exception e) {
        viewModel.textMessage.postValue(viewModel.getApplication().getString(R.string.result_illegal));
        SmartLog.e("TextFlowerViewModel", e.getMessage());
    }

    @Override
    public void onFinish(Object response) {
        viewModel.onChildColumnResponse((HVEChildColumnResponse) response);
    }

    @Override
    public void onUpdate(Object response) {
        viewModel.onChildColumnResponse((HVEChildColumnResponse) response);
    }
}
