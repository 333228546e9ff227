package com.huawei.hms.videoeditor.common.network.http.base;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.g;

/** Stand-in for the cloud HTTP client's event: the path it is posted to. */
public class BaseEvent implements g {
    private final String path;

    public BaseEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
