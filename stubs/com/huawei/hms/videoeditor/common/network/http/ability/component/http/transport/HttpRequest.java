package com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the cloud HTTP client's request: URL, headers and JSON body. */
public class HttpRequest {
    public final String url;
    public final String body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
