/*
 * Sets the status bar and navigation bar colours, initialises the app context and marks the home
 * state as 1 before the base onCreate runs. It then forwards the launching intent's extras and
 * data URI to MainActivity and finishes itself shortly afterwards. If the activity was only
 * brought to the front of an existing task, it finishes without inflating a layout or forwarding
 * anything. Each resume refreshes ProductModelProvider.
 */
package com.huawei.hms.videoeditor.ui.mediahome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.AppContextHolder;
import com.huawei.hms.videoeditor.ui.common.utils.HomeStateManager;
import com.huawei.hms.videoeditor.ui.common.utils.ProductModelProvider;
import com.huawei.videoeditor.template.tool.support.TemplateUtils;

public class LauncherActivity extends BaseUiActivity {

    /**
     * Logs a start timestamp and copies both the extras and the data URI from the launching
     * intent, so MainActivity sees the same input. It then starts MainActivity and finishes this
     * activity from a later main-thread message, 10 ms after startActivity returns.
     */
    private void jumpToMain() {
        SmartLog.i("LauncherActivity", TemplateUtils.newBuilder("[timeConsumed] LauncherActivity jump start time")
                .append(System.currentTimeMillis())
                .toString());

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(getIntent());
        intent.setData(getIntent().getData());
        startActivity(intent);
        new Handler().postDelayed(() -> {
            LauncherActivity.this.finish();
        }, 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, so they are already set when the base
        // class's onCreate runs.
        isOpenStatusBarInner = true;
        statusBarColor = R.color.home_color_FF181818;
        navigationBarColor = R.color.transparent;
        AppContextHolder.init();
        // State 1 keeps MainActivity's onResume from switching to page 1, because it switches only
        // when the state is 0.
        HomeStateManager.getInstance().setState(1);
        super.onCreate(savedInstanceState);
        // Finish if the launcher was only brought to the front of an existing task
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            // Returning here skips both setContentView and jumpToMain.
            return;
        }
        setContentView(R.layout.activity_app_launch);
        jumpToMain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartLog.i("LauncherActivity", "onResume");
        ProductModelProvider.getInstance().refresh(this);
    }

}
