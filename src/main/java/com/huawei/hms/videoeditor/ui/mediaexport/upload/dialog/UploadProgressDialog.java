/*
 * Shows upload progress in a dialog whose stop button and back key are forwarded to a Listener
 * instead of closing it. The constructor inflates the layout, sizes the window, looks up the
 * views, applies a non-empty title and wires the stop button. Afterwards, callers set the Listener
 * and push values through setProgress, which moves the bar and shows a percentage label.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;

import java.text.NumberFormat;

public class UploadProgressDialog extends Dialog {
    private String title = null;

    private Listener listener;

    private ImageView stopButton;

    private TextView progressText;

    private TextView titleView;

    private ProgressBar progressBar;

    public UploadProgressDialog(Context context, String title) {
        super(context, R.style.DialogTheme);
        this.title = title;

        setContentView(R.layout.file_upload_progress);
        updateWindowLayout();
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.tv_title);
        TextView detailView = findViewById(R.id.tv_detail);
        progressText = findViewById(R.id.tv_progress);
        stopButton = findViewById(R.id.iv_stop);
        progressBar = findViewById(R.id.progress);

        // With an empty or null title, the layout's own title text stays.
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(title);
        }
        bindStopClick();
    }

    private void bindStopClick() {
        stopButton.setOnClickListener(new SafeClickListener(view -> {
            // listener is read at click time, so it can be set after construction; until then,
            // clicks do nothing.
            if (listener == null) {
                return;
            }
            listener.onCancel();
        }));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true even with no listener, so the back key press never reaches Dialog's own
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public interface Listener {
        void onBack();

        void onCancel();
    }

    /**
     * 修改Dialog宽度适配屏幕
     */
    public void updateWindowLayout() {
        Context uploadContext = getContext();
        Window window = getWindow();
        if (uploadContext == null || window == null) {
            return;
        }
        final boolean isTabletInPortrait = ScreenUtil.isTabletPortrait(uploadContext);
        boolean isSmallDevice = ScreenUtil.isSmallScreen(uploadContext);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = isTabletInPortrait ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Width starts at the screen width minus 32dp and is capped at 328dp on tablets in
        // portrait or on small screens; e.g. on a 400dp-wide small screen, 368dp is capped to
        // 328dp.
        int maxSnackbarWidth = ScreenUtil.getScreenWidth(uploadContext) - DensityUtil.dp2Px(32);
        if (isTabletInPortrait) {
            // Pad竖屏
            maxSnackbarWidth = Math.min(maxSnackbarWidth, DensityUtil.dp2Px(328));
        } else {
            if (isSmallDevice) {
                // 小屏设备
                maxSnackbarWidth = Math.min(maxSnackbarWidth, DensityUtil.dp2Px(328));
            }
        }
        layoutParams.width = maxSnackbarWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Bottom-anchored placements keep a 16dp gap above the bottom edge; the centered
        // tablet-portrait placement gets none.
        window.getDecorView().setPaddingRelative(0, 0, 0, DensityUtil.dp2Px(isTabletInPortrait ? 0 : 16));
        window.setAttributes(layoutParams);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setVisibility(View.VISIBLE);
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        // Expects progress in 0–100: the percent formatter multiplies by 100, so 45 becomes 0.45
        // and shows as 45% in the locale's format.
        progressText.setText(numberFormat.format(progress * 0.01));
        SmartLog.i("MaterialUploadDialog", "tv_progress.getText() value is : " + progressText.getText());
    }
}
