package com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor;

/** Stand-in for the cloud HTTP client's response type. */
public interface h {
}
