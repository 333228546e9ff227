/*
 * Each call registers a one-off launcher under a fresh key and launches the system prompt. In the
 * callback it unregisters, sorts every permission asked for into granted or denied, and calls the
 * listener once.
 */
package com.huawei.hms.videoeditor.ui.common.permission.request;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.huawei.videoeditor.template.tool.support.ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Asks the user for runtime permissions and reports all-granted, granted and denied to a ResultListener. */
public class PermissionRequester {
    private static final AtomicInteger SEQ = new AtomicInteger();
    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public void requestPermissions(List<String> permissions, ResultListener listener) {
        // A one-slot array lets the callback reach the launcher, which is assigned only after
        // register returns.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // Registering through the registry with a counter key, rather than
        // registerForActivityResult, allows calls after the activity has started and keeps
        // parallel requests apart.
        launcher[0] = activity.getActivityResultRegistry().register("permission_request_" + SEQ.incrementAndGet(),
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                launcher[0].unregister();
                List<String> granted = new ArrayList<>();
                List<String> denied = new ArrayList<>();
                for (String permission : permissions) {
                    // A permission missing from the result map, as when the prompt is dismissed,
                    // counts as granted if it is already held.
                    boolean ok = Boolean.TRUE.equals(result.get(permission))
                        || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                    (ok ? granted : denied).add(permission);
                }
                // An empty request leaves denied empty, so the first argument is true.
                listener.onResult(denied.isEmpty(), granted, denied);
            });
        launcher[0].launch(permissions.toArray(new String[0]));
    }
}
