/*
 * Adapts the completion and error events of one HTTP call to a FeedbackUploadCallback. Every path
 * calls that callback, so the callback passed in must not be null.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.EmptyUploadResp;

/**
 * Maps HTTP results to FeedbackUploadCallback. A non-null response goes to onFinish, a null one to
 * onFailure with code 14, and errors to onFailure with code 20.
 */
final class UploadResultCallback implements HttpCallBackListener {

    final FeedbackUploadCallback callback;

    UploadResultCallback(FeedbackUploadCallback callback){
        this.callback=callback;
    }
    @Override
    public void onComplete(com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.g mEvent,
            com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.h mResp) {
        // Both arguments are cast before use, so an event or response of another type throws
        // ClassCastException. A null response passes the cast and takes the failure branch.
        FeedbackUploadEvent event = (FeedbackUploadEvent) mEvent;
        EmptyUploadResp response = (EmptyUploadResp) mResp;
        if (response != null) {
            callback.onFinish(response);
            SmartLog.i("UploadCloudDataManager", "response return success");
        } else {
            SmartLog.e("UploadCloudDataManager", "response is null");
            callback.onFailure(
                    new CodedException("response is null.", 14L));
        }
    }

    @Override
    public void onError(com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.g mEvent,
            long code, String errMsg) {
        FeedbackUploadEvent event = (FeedbackUploadEvent) mEvent;
        // The server's code and message reach only the log; the callback gets the fixed code 20
        // and message. The callback is notified before the log line is written.
        callback.onFailure(new CodedException("s", 20L));
        SmartLog.e("UploadCloudDataManager",
                "getUploadResultReq failed, code is: " + code + "; message is: " + errMsg);
    }
}
