/*
 * Shows an export progress dialog whose content and child views are built in the constructor, so
 * setTipsText and setProgress work even before it is shown. ScreenUtil.isTabletPortrait decides
 * whether the window is centered or bottom-aligned. The same test, together with
 * ScreenUtil.isSmallScreen, sets the width and bottom padding. applyWindowLayout repeats that
 * placement so it can be applied again later. The close button and the back key both report to the
 * ExportCancelCallback fixed at construction.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;

import java.text.NumberFormat;

/**
 * 进度对话框的封装
 *
 */
public class ExportProgressDialog extends com.huawei.hms.videoeditor.ui.common.BaseDialog {
    private final TextView tipsText;
    private final TextView progressText;
    private final ProgressBar progressBar;
    /**
     * May be null; each use checks it first.
     */
    private final ExportCancelCallback cancelCallback;

    public ExportProgressDialog(Context context, ExportCancelCallback cancelCallback) {
        super(context, R.style.DialogTheme);
        // Inflated with no parent and not attached, then installed as the dialog's content view.
        View contentView = getLayoutInflater().inflate(R.layout.simple_export_dialog, null, false);
        setContentView(contentView);
        this.cancelCallback = cancelCallback;
        contentView.findViewById(R.id.iv_close).setOnClickListener(new com.huawei.videoeditor.template.tool.support.SafeClickListener(v -> {
            // Dialog.cancel dismisses the dialog and fires any OnCancelListener before the
            // callback is told.
            cancel();
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        }));
        tipsText = (TextView) contentView.findViewById(R.id.tv_export_tips);
        progressText = (TextView) contentView.findViewById(R.id.tv_export_progress);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        Context dialogContext = getContext();
        Window window = getWindow();
        // If either is missing, the window keeps its theme defaults and only an error is logged.
        if (dialogContext != null && window != null) {
            boolean isCompactWidth = com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.isTabletPortrait(dialogContext);
            boolean isMediumWidth = com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.isSmallScreen(dialogContext);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Gravity goes through the attributes; the size is set separately by setLayout below.
            layoutParams.gravity = isCompactWidth ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(layoutParams);
            // The width is the screen width minus 32 dp. When isCompactWidth or isMediumWidth
            // holds, it is also capped at 328 dp; otherwise it stays uncapped.
            int width = com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.getScreenWidth(dialogContext)
                    - com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(32.0f);
            if (isCompactWidth) {
                width = Math.min(width, com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(328.0f));
            } else if (isMediumWidth) {
                width = Math.min(width, com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(328.0f));
            }
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom padding is zero for the centered layout and 16 dp for the bottom-aligned
            // one.
            int paddingBottom = com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(isCompactWidth ? 0.0f : 16.0f);
            // The padding is applied to the decor view, so the bottom-aligned dialog's content
            // sits 16 dp above its lower edge.
            window.getDecorView().setPaddingRelative(0, 0, 0, paddingBottom);
        } else {
            SmartLog.e("CommonProgressDialog", "context or window is null");
        }
    }

    @Override
    public void onBackPressed() {
        // 当对话框显示时，按下返回键事件
        if (isShowing()) {
            // The callback fires only while the dialog is showing, so a back press on a hidden
            // dialog reports no cancel.
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        }
        // Base handling comes after the callback, so the callback sees the dialog still showing.
        super.onBackPressed();
    }

    /**
     * Public so callers can re-run the constructor's placement with the same rules. Tablet
     * portrait gives a centered dialog with no bottom padding. Otherwise the dialog is
     * bottom-aligned with 16 dp of padding. The width is capped at 328 dp for tablet portrait or
     * small screens.
     */
    public void applyWindowLayout() {
        Context dialogContext = getContext();
        Window window = getWindow();
        if (dialogContext != null && window != null) {
            boolean isCompactWidth = com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.isTabletPortrait(dialogContext);
            boolean isMediumWidth = com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.isSmallScreen(dialogContext);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = isCompactWidth ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(layoutParams);
            int width = com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.getScreenWidth(dialogContext)
                    - com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(32.0f);
            if (isCompactWidth) {
                width = Math.min(width, com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(328.0f));
            } else if (isMediumWidth) {
                width = Math.min(width, com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(328.0f));
            }
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            int paddingBottom = com.huawei.hms.videoeditor.ui.common.utils.DensityUtil.dpToPx(isCompactWidth ? 0.0f : 16.0f);
            window.getDecorView().setPaddingRelative(0, 0, 0, paddingBottom);
        } else {
            SmartLog.e("CommonProgressDialog", "context or window is null");
        }
    }

    /**
     * Text rejected by ToolUtils.isWhitespaceOnly leaves the current tip unchanged rather than clearing it.
     */
    public void setTipsText(String text) {
        if (ToolUtils.isWhitespaceOnly(text)) {
            return;
        }
        tipsText.setText(text);
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are ignored and the last shown progress stays; 0 and 100
        // themselves are accepted.
        if (progress > 100 || progress < 0) {
            return;
        }
        // The text is set before the bar. For example, 100 passes the check, the label shows the
        // fraction times 100 as a percent, and then the bar fills.
        progressText.setText(NumberFormat.getPercentInstance()
                .format(com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils.divide(progress, 100.0f, 2)));
        progressBar.setProgress(progress);
    }

    public interface ExportCancelCallback {
        void onCancel();
    }
}
