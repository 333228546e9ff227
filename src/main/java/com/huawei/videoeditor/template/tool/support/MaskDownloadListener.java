/*
 * Forwards material download events for one DownloadTask to the LiveData fields of
 * MaskEffectOnlineViewModel, updating the task before each post. A success or an earlier download
 * sets the local path and posts to the success stream. A failure clears the path and posts to the
 * failure stream, and progress goes to its own stream. Every post sends the same task object.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.materials.HVEDownloadMaterialListener;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.ui.common.bean.DownloadTask;

class MaskDownloadListener implements HVEDownloadMaterialListener {
    final DownloadTask item;
    final MaskEffectOnlineViewModel viewModel;
    MaskDownloadListener(MaskEffectOnlineViewModel viewModel,DownloadTask item) {
        this.item=item;
        this.viewModel=viewModel;
    }

    @Override
    public void onSuccess(String assetPath) {
        item.setLocalPath(assetPath);
        viewModel.downloadSuccessLiveData.postValue(item);
    }

    @Override
    public void onFailed(Exception exception) {
        SmartLog.i("MaskEffectOnlineViewModel", exception.getMessage());
        item.setLocalPath("");
        viewModel.downloadFailedLiveData.postValue(item);
    }

    @Override
    public void onProgress(int progress) {
        item.setProgress(progress);
        viewModel.downloadProgressLiveData.postValue(item);
    }

    @Override
    public void onAlreadyDownload(String assetPath) {
        item.setLocalPath(assetPath);
        viewModel.downloadSuccessLiveData.postValue(item);
    }
}
