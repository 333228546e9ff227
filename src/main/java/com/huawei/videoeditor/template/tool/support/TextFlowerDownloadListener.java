/*
 * Forwards download events for one DownloadTask into a TextFlowerViewModel's LiveData. Each
 * callback mutates the same task object and posts it, so success, failure and progress observers
 * all receive one shared instance.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.materials.HVEDownloadMaterialListener;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

class TextFlowerDownloadListener implements HVEDownloadMaterialListener {
    final TextFlowerViewModel viewModel;
    final com.huawei.hms.videoeditor.ui.common.bean.DownloadTask material;

    TextFlowerDownloadListener(TextFlowerViewModel viewModel, com.huawei.hms.videoeditor.ui.common.bean.DownloadTask task) {
        this.viewModel = viewModel;
        material = task;
    }

    @Override
    public void onAlreadyDownload(String path) {
        // A material already on the device is reported through downloadSuccess exactly like a
        // fresh download, so observers cannot tell the two apart.
        material.setLocalPath(path);
        viewModel.downloadSuccess.postValue(material);
        SmartLog.i("TextFlowerViewModel", "onDownloadExists");
    }

    @Override
    public void onFailed(Exception e) {
        SmartLog.e("TextFlowerViewModel", e.getMessage());
        viewModel.downloadFailed.postValue(material);
    }

    @Override
    public void onProgress(int progress) {
        material.setProgress(progress);
        viewModel.downloadProgress.postValue(material);
    }

    @Override
    public void onSuccess(String path) {
        material.setLocalPath(path);
        viewModel.downloadSuccess.postValue(material);
    }
}
