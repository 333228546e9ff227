/*
 * Converter for FeedbackUploadResultRequest: getDataBody builds the JSON body from a
 * FeedbackUploadEvent, and convert answers every response with an empty upload response.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.h;
import com.huawei.hms.videoeditor.common.network.http.base.BaseEvent;
import com.huawei.hms.videoeditor.common.network.http.request.base.BaseCloudConverter;
import com.huawei.hms.videoeditor.sdk.util.HwJsonObjectUtil;

import java.io.IOException;

public class FeedbackUploadResultConverter extends BaseCloudConverter {


    @Override
    protected h convert(Object o) throws IOException {
        return new com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.EmptyUploadResp();
    }

    @Override
    public BaseEvent addParameter(BaseEvent baseEvent) {
        return null;
    }

    @Override
    public HwJsonObjectUtil getDataBody(BaseEvent baseEvent) {
        // Any other event type fails this cast with a ClassCastException.
        FeedbackUploadEvent uploadEvent = (FeedbackUploadEvent) baseEvent;
        HwJsonObjectUtil hwJsonObjectUtil = new HwJsonObjectUtil();

        String contentId = uploadEvent.getFileId();
        // fileId is left out when ToolUtils.isWhitespaceOnly reports it, while result is always
        // sent.
        if (!ToolUtils.isWhitespaceOnly(contentId)) {
            hwJsonObjectUtil.put("fileId", uploadEvent.getFileId());
        }
        hwJsonObjectUtil.put("result", uploadEvent.getResult());
        return hwJsonObjectUtil;
    }
}
