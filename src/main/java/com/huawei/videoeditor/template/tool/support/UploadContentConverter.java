/*
 * Converts upload requests: it builds the JSON body from an UploadEvent, sends it with a JSON
 * content type and parses the reply into a FileUploadInfoResp. Both convertEvent overloads cast
 * the event to UploadEvent, so any other event type throws ClassCastException. addParameter
 * returns null instead of an event.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.videoeditor.common.network.http.base.BaseEvent;
import com.huawei.hms.videoeditor.common.network.http.request.base.BaseCloudConverter;
import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.util.HwJsonObjectUtil;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.FileUploadInfoResp;

import java.io.IOException;

import org.json.JSONException;

public class UploadContentConverter extends BaseCloudConverter {
    @Override
    public BaseEvent addParameter(BaseEvent baseEvent) {
        return null;
    }

    /**
     * A JSON parse failure is logged and yields an empty FileUploadInfoResp instead of an
     * exception.
     */
    @Override
    protected com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.h convert(Object o)
            throws IOException {
        FileUploadInfoResp infoResp;
        try {
            infoResp = ToolUtils.parseFileUploadInfoResp(o);
        } catch (JSONException e) {
            SmartLog.e("UploadContentConverter", e.getMessage());
            infoResp = new FileUploadInfoResp();
        }
        return infoResp;
    }

    @Override
    public HttpRequest convertEvent(BaseEvent baseEvent) throws IOException {
        HttpRequest request = super.convertEvent((UploadEvent) baseEvent);
        request.addHeader("Content-Type", "application/json");
        return request;
    }

    @Override
    public HwJsonObjectUtil getDataBody(BaseEvent baseEvent) {
        UploadEvent event = (UploadEvent) baseEvent;

        HwJsonObjectUtil data = new HwJsonObjectUtil();
        if (!ToolUtils.isWhitespaceOnly(event.getResourceSize())) {
            data.put("resourceSize", event.getResourceSize());
        }
        if (!ToolUtils.isWhitespaceOnly(event.getSha256())) {
            data.put("sha256", event.getSha256());
        }
        data.put("type", event.getType());
        return data;
    }

    @Override
    public Object convertEvent(Object baseEvent) throws IOException {
        HttpRequest request = super.convertEvent((UploadEvent) baseEvent);
        request.addHeader("Content-Type", "application/json");
        return request;
    }
}
