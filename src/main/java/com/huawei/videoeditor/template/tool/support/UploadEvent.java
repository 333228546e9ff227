/*
 * Request body for startUpload: the fixed request path goes to BaseEvent, and the size, hash and
 * type are filled through setters before the event is sent.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.common.network.http.base.BaseEvent;

/** Asks the cloud for an upload slot for a package of the given size and SHA-256. */
public class UploadEvent extends BaseEvent {
    /**
     * Kept as a String and passed on as given, with no conversion.
     */
    private String resourceSize;
    private String sha256;
    private int type;

    public UploadEvent() {
        super("/v1/videoeditor/manager/material/upload/apply");
    }

    public String getResourceSize() {
        return resourceSize;
    }

    public void setResourceSize(String resourceSize) {
        this.resourceSize = resourceSize;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
