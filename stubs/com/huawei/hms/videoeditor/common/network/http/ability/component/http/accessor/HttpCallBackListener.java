package com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor;

/** Stand-in for the cloud HTTP client's answer listener. */
public interface HttpCallBackListener {
    void onComplete(g event, h response);

    void onError(g event, long code, String message);
}
