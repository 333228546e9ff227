/*
 * Immutable holder of the licence server's base address; the value is stored and returned
 * unchanged, null allowed, with no check of its form.
 */
package com.huawei.hms.videoeditor.licenese;

/**
 * Where the licence server is: its base address, given by the host app.
 */
public class LicenseAgcSetting {
    private final String serverUrl;

    public LicenseAgcSetting(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
