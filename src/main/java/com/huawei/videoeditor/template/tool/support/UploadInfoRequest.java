/*
 * Sends an UploadEvent through the BaseRequest pipeline with UploadContentConverter, then routes
 * the FileUploadInfoResp it receives to either the completed path or the error path.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.g;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.h;
import com.huawei.hms.videoeditor.common.network.http.base.BaseRequest;
import com.huawei.hms.videoeditor.ui.common.utils.MathUtils;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.FileUploadInfoResp;

public class UploadInfoRequest extends BaseRequest {
    public UploadInfoRequest(HttpCallBackListener httpCallBackListener) {
        super(httpCallBackListener);
    }

    /**
     * Returns 9 without sending when the network permission check fails, and otherwise 0 after
     * handing the event to send.
     */
    public int upload(UploadEvent uploadEvent) {
        if (!checkNetWorkPermission()) {
            return 9;
        }
        send(uploadEvent);
        return 0;
    }

    @Override
    protected void doCompleted(g common, h innerResponse) {
        UploadEvent uploadEvent = (UploadEvent) common;
        // innerResponse must be a FileUploadInfoResp, or this cast throws a ClassCastException.
        FileUploadInfoResp fileUploadInfoResp = (FileUploadInfoResp) innerResponse;
        if (fileUploadInfoResp == null) {
            // A missing response is reported with code -2.
            doErrWithResponse(uploadEvent, -2L, "innerResponse is null");
            return;
        }
        // Read before the success check because the failure branch depends on it.
        com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.FileUploadInfo fileUploadInfo =
            fileUploadInfoResp.getFileUploadInfo();
        // Success takes priority. An unsuccessful response becomes an error only when its upload
        // info is absent or its getMaxUploadNum() is 0.
        if (fileUploadInfoResp.isResponseSuccess()) {
            doCompletedWithResponse(uploadEvent, fileUploadInfoResp);
        } else if (fileUploadInfo == null || fileUploadInfo.getMaxUploadNum() == 0) {
            // The result code string goes through MathUtils.parseLong with -2 as its fallback
            // argument, and the response message is passed along.
            doErrWithResponse(uploadEvent, MathUtils.parseLong(fileUploadInfoResp.getResponseResultCode(), -2L),
                fileUploadInfoResp.getResponseResultMsg());
        } else {
            // an unsuccessful response that still carries upload info counts as completed
            doCompletedWithResponse(uploadEvent, fileUploadInfoResp);
        }
    }

    @Override
    protected IMessageConverter getConverter(g common) {
        return new UploadContentConverter();
    }

    @Override
    protected String getLogTag() {
        return "UploadInfoReq";
    }
}
