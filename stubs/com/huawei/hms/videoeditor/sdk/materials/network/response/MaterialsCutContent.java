package com.huawei.hms.videoeditor.sdk.materials.network.response;

/** Stand-in for the materials service's cut content: a material's local file. */
public class MaterialsCutContent {
    private String localPath;

    public String getLocalPath() {
        return localPath;
    }
}
