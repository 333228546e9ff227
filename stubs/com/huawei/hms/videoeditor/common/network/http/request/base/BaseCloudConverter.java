package com.huawei.hms.videoeditor.common.network.http.request.base;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.h;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.videoeditor.common.network.http.base.BaseEvent;
import com.huawei.hms.videoeditor.common.network.http.base.BaseRequest;
import com.huawei.hms.videoeditor.sdk.util.HwJsonObjectUtil;

import java.io.IOException;

/** Stand-in for the cloud HTTP client's converter base: the event's path on the cloud address, its data body as JSON. */
public abstract class BaseCloudConverter implements IMessageConverter {
    public abstract BaseEvent addParameter(BaseEvent event);

    protected abstract h convert(Object o) throws IOException;

    public abstract HwJsonObjectUtil getDataBody(BaseEvent event);

    @Override
    public HttpRequest convertEvent(BaseEvent event) throws IOException {
        String base = BaseRequest.baseUrl();
        return new HttpRequest(base.replaceAll("/+$", "") + event.getPath(), getDataBody(event).toString());
    }

    public Object convertEvent(Object event) throws IOException {
        return convertEvent((BaseEvent) event);
    }

    @Override
    public h convertReply(String body) throws IOException {
        return convert(body);
    }
}
