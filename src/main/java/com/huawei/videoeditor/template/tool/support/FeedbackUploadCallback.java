/*
 * Two outcomes of one upload report: onFinish carries the server's empty response, and onFailure
 * carries a coded exception.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.EmptyUploadResp;

/** The answer to an upload result report. */
public interface FeedbackUploadCallback {
    void onFinish(EmptyUploadResp resp);

    void onFailure(CodedException e);
}
