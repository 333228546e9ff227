package com.huawei.hms.videoeditor.ui.common.bean;

/** A material as the tool lists it: id, name and preview address. */
public class MaterialBean {
    private String id;
    private String name;
    private String previewUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
