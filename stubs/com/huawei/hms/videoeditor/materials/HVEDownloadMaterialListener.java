package com.huawei.hms.videoeditor.materials;

/** Stand-in for the materials service's download listener (see HVEMaterialsManager). */
public interface HVEDownloadMaterialListener {
    void onSuccess(String path);

    void onFailed(Exception e);

    void onProgress(int progress);

    void onAlreadyDownload(String path);
}
