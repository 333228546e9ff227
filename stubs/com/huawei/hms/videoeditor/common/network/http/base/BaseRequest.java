package com.huawei.hms.videoeditor.common.network.http.base;

import android.Manifest;
import android.content.pm.PackageManager;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.g;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.h;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.videoeditor.common.network.http.request.base.BaseCloudResp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the cloud HTTP client's request: posts the converted event on a worker thread to
 * the cloud address (setting {@code cloud.base_url}), turns a 200 reply into a response through
 * the converter and hands it to {@link #doCompleted}; any other reply or a failure goes to the
 * listener's onError with the reply's {@code retCode} (or the HTTP status).
 */
public abstract class BaseRequest {
    /** Where the cloud answers; the setting points it at the stand-in server on this machine. */
    public static String baseUrl() {
        return System.getProperty("cloud.base_url", "https://cloud.invalid/");
    }

    private final HttpCallBackListener listener;

    public BaseRequest(HttpCallBackListener listener) {
        this.listener = listener;
    }

    protected boolean checkNetWorkPermission() {
        return HVEApplication.getInstance().getAppContext().checkCallingOrSelfPermission(
            Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }

    protected void send(BaseEvent event) {
        new Thread(() -> {
            try {
                HttpRequest request = getConverter(event).convertEvent(event);
                HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                for (Map.Entry<String, String> e : request.headers.entrySet()) {
                    c.setRequestProperty(e.getKey(), e.getValue());
                }
                try (OutputStream out = c.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
                int status = c.getResponseCode();
                String body = read(status < 400 ? c.getInputStream() : c.getErrorStream());
                if (status != 200) {
                    JSONObject o = new JSONObject(body.isEmpty() ? "{}" : body);
                    doErrWithResponse(event, o.optLong("retCode", status), o.optString("retMsg"));
                    return;
                }
                h resp = getConverter(event).convertReply(body);
                if (resp instanceof BaseCloudResp && ((BaseCloudResp) resp).getRetCode() == null) {
                    ((BaseCloudResp) resp).setRetCode(new JSONObject(body).optString("retCode", "0"));
                }
                doCompleted(event, resp);
            } catch (Exception e) {
                doErrWithResponse(event, -1, String.valueOf(e.getMessage()));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toString("UTF-8");
    }

    protected void doCompleted(g event, h response) {
        doCompletedWithResponse(event, response);
    }

    protected void doCompletedWithResponse(g event, h response) {
        listener.onComplete(event, response);
    }

    protected void doErrWithResponse(g event, long code, String message) {
        listener.onError(event, code, message);
    }

    protected abstract IMessageConverter getConverter(g event);

    protected abstract String getLogTag();
}
