/*
 * Shows a download progress dialog with a title, a percentage label, a progress bar and a stop
 * button. The constructor sizes and positions the window. The views are looked up only in
 * onCreate, so setProgress and setStopButtonVisible need the dialog to have been created first.
 * The back key and the stop button both notify the optional DownloadCancelCallback, which must be
 * set before either event for it to be called.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hms.videoeditor.ui.R;

import java.text.NumberFormat;

/**
 * 下载对话框的包装
 */
public class DownloadProgressDialog extends com.huawei.hms.videoeditor.ui.common.BaseDialog {
    private TextView nameText;
    private TextView progressText;
    private ProgressBar progressBar;
    private ImageView stopButton;
    private DownloadCancelCallback cancelCallback;
    private final String title;

    public DownloadProgressDialog(Context context, String title) {
        super(context, R.style.DialogProgress);
        this.title = title;

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setDimAmount(0.5f);
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            boolean isCompact = com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.isTabletPortrait(context);
            // When ScreenUtil.isTabletPortrait is true the dialog is centered; otherwise it sits
            // at the bottom, centered horizontally.
            window.setGravity(isCompact ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            int screenWidth = com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.getScreenWidth(context);
            int dialogWidth = screenWidth - com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(32.0f);
            // Compact layouts are capped at 328 dp. Otherwise the width is the full screen width
            // minus 32 dp.
            lp.width = isCompact
                    ? Math.min(dialogWidth, com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(328.0f))
                    : dialogWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Touches outside do not dismiss it, so user-driven closing goes through the back key or
        // the stop button, and both notify the callback.
        this.setCanceledOnTouchOutside(false);
    }

    public void setCancelCallback(DownloadCancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Here the callback runs after the base back-key handling, whereas the stop button
        // notifies before it dismisses.
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_downloading_progress);
        nameText = findViewById(R.id.tv_name);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progress);
        stopButton = findViewById(R.id.iv_stop);
        // A null title leaves whatever text the layout gives tv_name.
        if (title != null) {
            if (nameText != null) {
                nameText.setText(title);
            }
        }
        // The callback is told first, then the dialog is dismissed; with no callback set, the
        // button only closes the dialog.
        stopButton.setOnClickListener(new SafeClickListener(view -> {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
            dismiss();
        }));
    }

    /**
     * progressBar and progressText stay null until onCreate runs, so this needs the dialog
     * created. No range check is done here. The percent formatter multiplies its input by 100, so
     * the value from AnimationUtils.divide must be a fraction of one.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(NumberFormat.getPercentInstance()
                .format(com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils.divide(progress, 100.0f, 2)));
    }

    public void setStopButtonVisible(boolean visible) {
        // GONE removes the button from the layout rather than only hiding it; this also needs
        // onCreate to have run.
        stopButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface DownloadCancelCallback {
        void onCancel();
    }
}
