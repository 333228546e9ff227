/*
 * Plain data holder for one file upload: a fileId, a target url, an HTTP method, a header map and
 * an integer maxUploadNum. Each field has a getter and a setter that store the value as given,
 * with no checks, so null or any number is accepted. toString prints every field in one line for
 * logging. FileUploadInfoResp carries one instance of it.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response;

import java.util.Map;

public class FileUploadInfo {
    private String fileId;
    private String url;
    private int maxUploadNum;
    private String method;
    /**
     * The setter stores the caller's map itself, so later changes to that map show through
     * getHeaders.
     */
    private Map<String, String> headers;

    public String getFileId() {
        return fileId;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "FileUploadInfo{" +
                "fileId='" + fileId + '\'' +
                ", url='" + url + '\'' +
                ", maxUploadNum=" + maxUploadNum +
                ", method='" + method + '\'' +
                ", headers=" + headers +
                '}';
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getMaxUploadNum() {
        return maxUploadNum;
    }

    public void setMaxUploadNum(int maxUploadNum) {
        this.maxUploadNum = maxUploadNum;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
