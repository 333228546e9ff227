/*
 * Exports the current project and then passes the result on to the template editing screen.
 * onCreate finds the editor by the uuid in the intent, starts the export into the app's files
 * directory and shows a cancellable progress dialog. The export callbacks drive that dialog:
 * progress updates it, failure closes it with the error message, and success runs the upload check
 * in onExported. The same uuid and the output path are passed to UploadTemplateEditActivity.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.sdk.HVEExportManager;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.utils.ActivityTracker;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtil;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.template.UploadTemplateEditActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.videoeditor.template.tool.support.ExportProgressDialog;
import com.huawei.videoeditor.template.tool.support.UploadViewModel;

import java.io.File;

/**
 * Exports the editor's project to a video with progress, checks the video for upload and goes on to
 * choosing what the template lets users replace; a failed check shows why and returns to the editor,
 * cancel stops the export.
 */
public class ExportActivity extends BaseUiActivity {
    /**
     * One manager per activity, so cancelExport interrupts only the export this activity started.
     */
    private final HVEExportManager exportManager = new HVEExportManager();
    private ExportProgressDialog progressDialog;
    private String uuid;
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        ActivityTracker.getInstance().addActivity(this);
        // If no editor is registered under the intent's uuid, the activity finishes before any
        // export starts, and progressDialog stays null.
        uuid = new SafeIntent(getIntent()).getStringExtra("editor_uuid");
        HuaweiVideoEditor editor = HuaweiVideoEditor.getInstance(uuid);
        if (editor == null) {
            finish();
            return;
        }
        // Example: uuid "abc" gives files/export/abc.mp4 under the app's files directory.
        videoPath = new File(getFilesDir(), "export/" + uuid + ".mp4").getPath();
        progressDialog = new ExportProgressDialog(this, this::cancelExport);
        progressDialog.show();
        exportManager.exportVideo(editor, new HVEExportManager.HVEExportVideoCallback() {
            @Override
            public void onCompileProgress(long time, long duration) {
                // time times 100 is computed in long before the cast, so large millisecond values
                // do not overflow. For example, 1500 of 6000 gives 25.
                progressDialog.setProgress((int) (time * 100 / duration));
            }

            @Override
            public void onCompileFinished() {
                progressDialog.dismiss();
                onExported();
            }

            @Override
            public void onCompileFailed(int errorCode, String errorMsg) {
                progressDialog.dismiss();
                ToastUtil.makeText(ExportActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                finish();
            }
        }, videoPath);
    }

    private void onExported() {
        String error = new ViewModelProvider(this, factory).get(UploadViewModel.class).getErrorMessage(this, videoPath);
        // A null or empty message means the video passed. Any message is shown and the activity
        // returns to the editor.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.makeText(this, error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // This activity is not finished here, so it stays on the back stack under the template
        // editor.
        startActivity(new Intent(this, UploadTemplateEditActivity.class).putExtra("editor_uuid", uuid)
            .putExtra("video_path", videoPath));
    }

    private void cancelExport() {
        // The export is interrupted before finishing, so no more progress callbacks target a
        // closing screen.
        exportManager.interruptVideoExport();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
        // The dialog is dismissed only if onCreate created it and it is still showing. This avoids
        // leaking its window when the activity is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
