/*
 * Holds the status code one file transfer returned; it is set once in the constructor and never
 * changes.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response;

/** The reply of a file transfer: its HTTP code. */
public class MaterialUploadResp {
    private final int retCode;

    public MaterialUploadResp(int retCode) {
        this.retCode = retCode;
    }

    public int getRetCode() {
        return retCode;
    }
}
