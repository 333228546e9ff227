/*
 * Read-only licence record with getters only; content, signature, id and expiry are kept as the
 * strings received, and nothing here checks the signature or parses the date.
 */
package com.huawei.hms.videoeditor.licenese.bean;

/**
 * An issued licence: its text (lines such as "RestrictedFunctions=f1,f2"), the server's signature
 * of that text, the licence id and the expiry date ("yyyy-MM-dd"). Stored encrypted as JSON.
 */
public class ResponseData {
    private String licenseContent;

    private String sign;

    private String licenseId;

    private String expiryDate;

    public String getLicenseContent() {
        return licenseContent;
    }

    public String getSign() {
        return sign;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
