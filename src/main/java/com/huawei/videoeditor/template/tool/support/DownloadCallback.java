/*
 * Adapts the SDK's download listener to one DownloadTask. Progress updates the task and the
 * presenter's listener. Success, an earlier download or a failure all end in done, which stores
 * the path in the task and hands the task over.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.materials.HVEDownloadMaterialListener;
import com.huawei.hms.videoeditor.ui.common.bean.DownloadTask;

/**
 * Writes the download's outcome into its task and reports it to the presenter's listener: progress,
 * then the task with its local path ("" when the download failed).
 */
class DownloadCallback implements HVEDownloadMaterialListener {
    final MaterialsPresenter presenter;
    final DownloadTask task;

    DownloadCallback(MaterialsPresenter presenter, DownloadTask task) {
        this.presenter = presenter;
        this.task = task;
    }

    private void done(String path) {
        // The path is stored before the listener is called, so the listener reads the final path
        // from the task.
        task.setLocalPath(path);
        if (presenter.listener != null) {
            presenter.listener.onDetailLoaded(task);
        }
    }

    @Override
    public void onSuccess(String path) {
        done(path);
    }

    @Override
    public void onFailed(Exception e) {
        SmartLog.e("MaterialsPresenter", e.getMessage());
        // The empty path is the only sign of failure the listener gets, so listeners check the
        // path rather than wait for a separate error call.
        done("");
    }

    @Override
    public void onProgress(int progress) {
        task.setProgress(progress);
        if (presenter.listener != null) {
            presenter.listener.onProgressChanged(progress);
        }
    }

    @Override
    public void onAlreadyDownload(String path) {
        // A file that is already present is treated the same as a fresh success.
        done(path);
    }
}
