/*
 * Runs a screen that only checks and requests the storage read and write permissions, then
 * finishes with a result. onCreate sets up the untitled window and layout. onResume either
 * finishes at once with RESULT_OK when both permissions are already held, or starts one request
 * whose callback sets RESULT_OK or RESULT_CANCELED and finishes. The needRequest flag is shared
 * between these calls.
 */
package com.huawei.hms.videoeditor.ui.mediahome.model;

import android.app.Activity;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.permission.request.PermissionRequester;
import com.huawei.videoeditor.template.tool.support.FragmentCallbacks;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionGrantActivity extends FragmentActivity {
    private static final String logTag = "PermissionGrantActivity";

    /**
     * Both entries are passed as copies (clone) to the check and to the request, so the lists
     * built from them never write into this shared static array.
     */
    private static final String[] permissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE"
            , "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * Cleared after the first request, so a later onResume (for example when the permission prompt
     * closes) does not start a second request.
     */
    private boolean needRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true flag also registers the callbacks for child fragments nested in this activity's
        // fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(FragmentCallbacks.getInstance(), true);
        // Android requires requestWindowFeature before any content is set, so this must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission_grant);
        Log.d(logTag, "start grant permission onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "on resume");
        if (needRequest) {
            if (!ToolUtils.hasAllPermissions(this, new ArrayList<>(Arrays.asList(permissions.clone())))) {
                Log.d(logTag, "start request permissions");
                Log.i("EasyPermission_", "init");
                new PermissionRequester(this).requestPermissions(Arrays.asList(permissions.clone()), (allGranted, grantedPermissions, deniedPermissions) -> {
                    SmartLog.e(logTag, "onResume allGranted:" + allGranted);
                    // The caller sees RESULT_OK only when every requested permission was granted,
                    // and RESULT_CANCELED otherwise.
                    setResult(allGranted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    try {
                        // A BadParcelableException from finish is logged and dropped here, so it
                        // does not propagate out of the request callback.
                        finish();
                    } catch (BadParcelableException e) {
                        Log.e(logTag, "finish activity parcelable exception");
                    }
                });
                needRequest = false;
            } else {
                // Both permissions are already held, so the screen finishes at once without
                // prompting.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
