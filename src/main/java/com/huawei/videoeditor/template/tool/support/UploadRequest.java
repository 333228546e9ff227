/*
 * Holds the parts of one file transfer. Setters fill the package-private fields, and code in the
 * same package reads those fields directly.
 */
package com.huawei.videoeditor.template.tool.support;

import java.util.List;
import java.util.Map;

/** A file transfer: the files, where and how to send them, with which headers, under which file id. */
public class UploadRequest {
    /**
     * The setters store the list and map by reference, with no copy and no checks, so later
     * changes by the caller show through and a null stays null.
     */
    List<String> filePaths;
    String url;
    Map<String, String> headers;
    String fileId;
    String method;

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
