/*
 * Mutable record set field by field with no checks, so index, progress and totals hold whatever
 * callers pass; localPath reads null until setLocalPath runs.
 */
package com.huawei.hms.videoeditor.ui.common.bean;

/** One material download as the lists track it: where it sits, which material, its progress and file. */
public class DownloadTask {
    private int index;
    private int pageSize;
    private int total;
    private int progress;
    private String materialId;
    private String localPath;
    /**
     * The id and the material object are set separately and never checked against each other.
     */
    private MaterialBean material;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterial(MaterialBean material) {
        this.material = material;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
