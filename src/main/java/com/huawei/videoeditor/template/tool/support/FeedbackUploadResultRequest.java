/*
 * Sends a FeedbackUploadEvent through the BaseRequest pipeline, using
 * FeedbackUploadResultConverter to build the request body.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.g;
import com.huawei.hms.videoeditor.common.network.http.base.BaseRequest;

public class FeedbackUploadResultRequest extends BaseRequest {


    public FeedbackUploadResultRequest(HttpCallBackListener httpCallBackListener) {
        super(httpCallBackListener);
    }

    /**
     * Returns 9 without sending when the network permission check fails, and 0 once the event is
     * handed to send.
     */
    public int sendFeedback(FeedbackUploadEvent uploadEvent) {
        if (!checkNetWorkPermission()) {
            return 9;
        }
        send(uploadEvent);
        return 0;
    }

    @Override
    protected IMessageConverter getConverter(g common) {
        // A new converter is created on each call.
        return new FeedbackUploadResultConverter();
    }

    @Override
    protected String getLogTag() {
        return "FeedbackUploadResultReq";
    }

}
