package com.huawei.hms.videoeditor.materials;

/** Stand-in for the materials service's material descriptor: id, name and preview address. */
public class HVEMaterialInfo {
    private String materialId;
    private String materialName;
    private String previewUrl;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
