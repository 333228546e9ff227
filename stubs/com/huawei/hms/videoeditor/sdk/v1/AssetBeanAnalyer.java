package com.huawei.hms.videoeditor.sdk.v1;

import java.io.File;

/** Stand-in for the SDK's material analyser: the asset file of a downloaded material (a file, or the first file in a folder). */
public class AssetBeanAnalyer {
    private final String path;

    public AssetBeanAnalyer(String path) {
        this.path = path;
    }

    public String getAssetPath() {
        File[] files = new File(path).listFiles();
        return files == null || files.length == 0 ? path : files[0].getPath();
    }
}
