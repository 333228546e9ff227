/*
 * Base activity that adds each instance to ActivityStackManager in onCreate and removes it in
 * onDestroy. When the inherited isSetDisplaySideMode flag is set, the display side mode is applied
 * before super.onCreate runs.
 */
package com.huawei.hms.videoeditor.ui.common.base.activity;

import android.Manifest;
import android.os.Bundle;

import com.huawei.hms.videoeditor.ui.common.ActivityStackManager;
import com.huawei.hms.videoeditor.ui.common.utils.DisplaySideModeUtil;

public class BaseUiActivity extends BaseActivity {
    protected final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isSetDisplaySideMode) {
            DisplaySideModeUtil.setDisplaySideMode(this);
        }
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }
}
