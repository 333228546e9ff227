/*
 * TemplateUploader calls onStart first, onProgress for each chunk, then onSuccess or onFailure
 * once, unless the transfer is cancelled.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.sdk.materials.network.exception.MaterialsException;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.ProgressResp;

/** Events of a file transfer, on the main thread. */
public interface UploadCallback {
    void onStart();

    void onProgress(ProgressResp progress);

    void onSuccess(Object result);

    void onFailure(MaterialsException e);
}
