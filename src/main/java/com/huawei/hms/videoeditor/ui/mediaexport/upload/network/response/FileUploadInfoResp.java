/*
 * Cloud response that adds one FileUploadInfo to the common BaseCloudResp fields. The field stays
 * null until set, and toString nests the inner object's own text.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response;

import com.huawei.hms.videoeditor.common.network.http.request.base.BaseCloudResp;

public class FileUploadInfoResp extends BaseCloudResp {
    private FileUploadInfo fileUploadInfo;

    public FileUploadInfo getFileUploadInfo() {
        return fileUploadInfo;
    }

    public void setFileUploadInfo(FileUploadInfo fileUploadInfo) {
        this.fileUploadInfo = fileUploadInfo;
    }

    @Override
    public String toString() {
        return "FileUploadInfoResp{" +
                "fileUploadInfo=" + fileUploadInfo +
                '}';
    }
}
