package com.huawei.hms.videoeditor.materials;

/** Stand-in for the materials service's download request: the material id. */
public class HVEDownloadMaterialRequest {
    final String materialId;

    public HVEDownloadMaterialRequest(String materialId) {
        this.materialId = materialId;
    }
}
