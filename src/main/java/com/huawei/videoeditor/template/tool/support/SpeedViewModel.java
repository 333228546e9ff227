/*
 * Gets the curve file through the parent's download, parses its speeds, and asks the lane to apply
 * them to the asset at its index. Success publishes the curve name; any failure goes to the
 * parent's fail.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

import java.io.File;
import java.nio.file.Files;

/** The speed panel's curves (a curve file holds comma-separated speeds) and applying one to a clip. */
public class SpeedViewModel extends PanelMaterialsViewModel {
    private final MutableLiveData<String> applied = new MutableLiveData<>();

    public SpeedViewModel(@NonNull Application application) {
        super(application);
        // Page size used for curve requests made through the parent.
        pageSize = 20;
    }

    /** The curve name applied last. */
    public MutableLiveData<String> getApplied() {
        return applied;
    }

    /** Downloads the curve unless on the device, then plays the clip of the lane at it. */
    public void applyCurve(HVEVideoLane lane, HVEAsset asset, MaterialBean curve) {
        download(curve, path -> {
            try {
                // Text such as "1.0, 0.5 ,2" splits into three parts that parse to 1.0, 0.5 and
                // 2.0. An empty file gives one empty part, which fails to parse and ends in
                // fail().
                String[] parts = new String(Files.readAllBytes(new File(path).toPath())).trim().split(",");
                float[] speeds = new float[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    speeds[i] = Float.parseFloat(parts[i].trim());
                }
                // A false return from the lane is handled like a parse error, by falling through
                // to fail().
                if (lane.changeAssetSpeedCurve(asset.getIndex(), curve.getName(), speeds)) {
                    applied.setValue(curve.getName());
                    return;
                }
            } catch (Exception e) {
                // reported below
            }
            fail();
        });
    }
}
