/*
 * Request event for the material upload notify path, carrying a file id and an integer result that
 * FeedbackUploadResultConverter writes into the JSON body.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.common.network.http.base.BaseEvent;

public class FeedbackUploadEvent extends BaseEvent {

    private String fileId;

    private int result;

    public FeedbackUploadEvent() {
        super("/v1/videoeditor/manager/material/upload/notify");
    }

    public String getFileId() {
        return fileId;
    }

    public int getResult() {
        return result;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
