package com.huawei.hms.videoeditor.common.network.http.request.base;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.h;

/** Stand-in for the cloud HTTP client's response base: code and message; code "0" is success. */
public class BaseCloudResp implements h {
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

    public boolean isResponseSuccess() {
        return "0".equals(retCode);
    }

    public String getResponseResultCode() {
        return retCode;
    }

    public String getResponseResultMsg() {
        return retMsg;
    }
}
