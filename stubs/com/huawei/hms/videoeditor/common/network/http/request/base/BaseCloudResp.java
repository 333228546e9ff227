package com.huawei.hms.videoeditor.common.network.http.request.base;

/** Stand-in for the cloud HTTP client's response base: result code and message. */
public class BaseCloudResp {
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
