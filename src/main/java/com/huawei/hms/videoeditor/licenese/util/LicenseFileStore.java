/*
 * Maps one app id to `<files dir>/license/<app id>.lic` and reads or deletes that file as text,
 * never decoding it. downloadLicense is static, does not touch that file, and returns the server's
 * JSON unparsed.
 */
package com.huawei.hms.videoeditor.licenese.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.huawei.hms.videoeditor.licenese.LicenseAgcSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The local (encrypted) licence file of one app id, and the download of a licence from the server.
 */
public class LicenseFileStore {
    private final File file;

    public LicenseFileStore(Context context, String appId) {
        // Creating the LicenseDirectory also makes the folder when it is missing.
        file = new File(new LicenseDirectory(context).getDir(), appId + ".lic");
    }

    public File getLicenseFile() {
        File dir = file.getParentFile();
        // Returns null when the parent folder cannot be made; otherwise the file, whether it
        // exists yet or not.
        return dir != null && (dir.isDirectory() || dir.mkdirs()) ? file : null;
    }

    /** The stored content, or "" when there is none. */
    public String readLicense() {
        if (!file.isFile()) {
            return "";
        }
        try {
            // The bytes are decoded with the platform default charset, so the text must have been
            // written in that charset.
            return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
        } catch (IOException e) {
            LicenseLogger.error("LicenseFileStore", "readLicense failed");
            return "";
        }
    }

    public void deleteLicense() {
        // A missing file is a no-op; only a failed delete is logged.
        if (file.exists() && !file.delete()) {
            LicenseLogger.error("LicenseFileStore", "deleteLicense failed");
        }
    }

    /**
     * Asks the licence server for a licence of this app (POST of appId and appKey as JSON, on the
     * calling thread). Returns the answer's JSON, or "" when there is no server or no answer.
     */
    public static String downloadLicense(LicenseAgcSetting setting, String appId, String appKey) {
        if (setting == null || setting.getServerUrl() == null) {
            LicenseLogger.error("LicenseFileStore", "downloadLicense no server setting");
            return "";
        }
        JsonObject body = new JsonObject();
        body.addProperty("appId", appId);
        body.addProperty("appKey", appKey);
        HttpURLConnection connection = null;
        try {
            // No separator is added, so a base of ".../api/" gives ".../api/license/download";
            // without the trailing slash, the path runs into the base's last segment.
            connection = (HttpURLConnection) new URL(setting.getServerUrl() + "license/download").openConnection();
            // A timeout throws SocketTimeoutException, which is an IOException, so it ends in the
            // catch below and returns "".
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any other status, other 2xx codes included, returns "" without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LicenseLogger.error("LicenseFileStore", "downloadLicense http " + connection.getResponseCode());
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (IOException | RuntimeException e) {
            LicenseLogger.error("LicenseFileStore", "downloadLicense failed: " + e.getClass().getSimpleName());
            return "";
        } finally {
            // disconnect also runs after the early returns inside the try.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
