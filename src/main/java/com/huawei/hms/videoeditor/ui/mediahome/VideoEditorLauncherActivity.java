/*
 * Sets up the theme, layout, app context and menu configuration, and registers itself with
 * ActivityStackManager, which onDestroy pairs with a removal. When a result arrives for request
 * code 1000, it starts LauncherActivity and finishes itself 200 ms later. Pausing turns off the
 * transition animation, and each resume refreshes ProductModelProvider.
 */
package com.huawei.hms.videoeditor.ui.mediahome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.ActivityStackManager;
import com.huawei.hms.videoeditor.ui.common.AppContextHolder;
import com.huawei.hms.videoeditor.ui.common.utils.ProductModelProvider;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuConfig;

public class VideoEditorLauncherActivity extends BaseUiActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are handled only by the base class.
        if (requestCode == 1000) {
            startActivity(new Intent(VideoEditorLauncherActivity.this, LauncherActivity.class));
            // The finish runs from a main-thread message 200 ms after LauncherActivity is started,
            // not within this callback.
            new Handler().postDelayed(() -> {
                VideoEditorLauncherActivity.this.finish();
            }, 200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_video_editor_launcher);
        AppContextHolder.init();
        System.currentTimeMillis();
        // Added here and removed in onDestroy, so the stack manager holds this activity only while
        // it exists.
        ActivityStackManager.getInstance().addActivity(this);
        SmartLog.i("VideoEditorLauncherActivity", "patelClip versionCode :10800301;versionName :1.8.0.301");
        MenuConfig.getInstance().initMenuConfig(this);
        SmartLog.w("VideoEditorLauncherActivity", "PrivacyAuthUtils is ExistsAuthFlag start.");
        MediaHomeApplication.init();
        throw null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing zero for both animations removes the transition animation when leaving this
        // activity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProductModelProvider.getInstance().refresh(this);
    }
}
