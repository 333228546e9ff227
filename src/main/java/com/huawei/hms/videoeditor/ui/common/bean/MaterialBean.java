package com.huawei.hms.videoeditor.ui.common.bean;

/** A material as the tool lists it: id, name, preview address and the downloaded file's path. */
public class MaterialBean {
    private String id;
    private String name;
    private String previewUrl;
    private String localPath;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The downloaded file's path (null until downloaded). */
    public String getPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
