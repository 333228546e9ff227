package com.huawei.hms.videoeditor.materials;

/** Stand-in for the materials service's local record: the downloaded file's path, "" if none. */
public class HVELocalMaterialInfo {
    private final String materialPath;

    HVELocalMaterialInfo(String materialPath) {
        this.materialPath = materialPath;
    }

    public String getMaterialPath() {
        return materialPath;
    }
}
