package com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.videoeditor.common.network.http.base.BaseEvent;

import java.io.IOException;

/** Stand-in for the cloud HTTP client's converter: event to request, reply body to response. */
public interface IMessageConverter {
    HttpRequest convertEvent(BaseEvent event) throws IOException;

    h convertReply(String body) throws IOException;
}
