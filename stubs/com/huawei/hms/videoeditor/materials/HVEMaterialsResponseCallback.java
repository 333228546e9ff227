package com.huawei.hms.videoeditor.materials;

/** Stand-in for the materials service's answer callback (see HVEMaterialsManager). */
public interface HVEMaterialsResponseCallback {
    void onError(Exception e);

    void onFinish(Object response);

    void onUpdate(Object response);
}
