package com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor;

/** Stand-in for the cloud HTTP client's request event type. */
public interface g {
}
