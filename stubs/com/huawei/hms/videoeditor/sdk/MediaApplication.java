/*
 * One shared instance holds the id as given.
 */
package com.huawei.hms.videoeditor.sdk;

/** Stand-in for the SDK's media application: keeps the licence id the tool sets. */
public class MediaApplication {
    private static final MediaApplication INSTANCE = new MediaApplication();
    private String licenseId;

    public static MediaApplication getInstance() {
        return INSTANCE;
    }

    public void setLicenseId(String id) {
        licenseId = id;
    }

    public String getLicenseId() {
        return licenseId;
    }
}
