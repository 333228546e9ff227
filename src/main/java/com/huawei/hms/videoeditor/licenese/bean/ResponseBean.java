/*
 * Read-only view of the server's answer with getters only; any field the answer lacked reads as
 * null, responseData included.
 */
package com.huawei.hms.videoeditor.licenese.bean;

/**
 * The licence server's answer: a result code and message, and the licence data when one is issued.
 */
public class ResponseBean {
    private String retCode;

    private String retMsg;

    private ResponseData responseData;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public ResponseData getResponseData() {
        return responseData;
    }
}
