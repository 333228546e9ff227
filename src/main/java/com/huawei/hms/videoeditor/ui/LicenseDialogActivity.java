/*
 * Shows a full-width, bottom-anchored dialog-style screen with a license message and one confirm
 * button. onCreate sizes the window, registers this activity with ActivityStackManager and picks
 * the message from a string resource id passed in the intent, falling back to a default string.
 * onDestroy unregisters it. Because touches outside and the back key do nothing, the confirm
 * button is the only way out, and it calls the manager's finishAllActivities rather than finishing
 * this activity alone.
 */
package com.huawei.hms.videoeditor.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.common.ActivityStackManager;
import com.huawei.secure.android.common.intent.SafeIntent;

public class LicenseDialogActivity extends Activity {
    private TextView msgView;
    private TextView confirmButton;

    /**
     * The license information prompts the user
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_dialog);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Density is rounded to a whole number, so on a 2.75 screen it becomes 3 and the padding
        // below is 36, 30, 36 and 51 px.
        int density = (int) (getResources().getDisplayMetrics().density + 0.5f);
        getWindow().getDecorView().setPadding(12 * density, 10 * density, 12 * density, 17 * density);
        this.getWindow().setAttributes(params);
        ActivityStackManager.getInstance().addActivity(this);
        // Together with the empty onBackPressed, this keeps the dialog up until the confirm button
        // is tapped.
        setFinishOnTouchOutside(false);
        SafeIntent intent = new SafeIntent(getIntent());
        intent.getStringExtra("errorCode");
        // -1 means no id was passed; an id with no matching resource throws NotFoundException,
        // which is logged and leaves the text empty.
        int msgId = intent.getIntExtra("licenseDialogMsgId", -1);
        msgView = findViewById(R.id.license_msg);
        String licenseText = "";
        if (msgId != -1) {
            try {
                licenseText = getResources().getString(msgId);
            } catch (Resources.NotFoundException exception) {
                SmartLog.e("LicenseDialogActivity", "Resources NotFoundException");
            }
        }
        // An empty text, from a missing or unknown id, falls back to the default license message.
        if (licenseText != null && !licenseText.isEmpty()) {
            msgView.setText(licenseText);
        } else {
            msgView.setText(getResources().getString(R.string.license_default_msg));
        }
        confirmButton = findViewById(R.id.license_bt);
        confirmButton.setOnClickListener(new DismissClickListener());
    }

    /**
     * Remove this activity from the activity stack
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    /**
     * Disable return key
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Handles the confirm button of the license prompt
     */
    private static class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityStackManager.finishAllActivities();
        }
    }
}
