/*
 * Dialog showing a description with allow, cancel and confirm buttons, placed at the bottom on
 * phones and centred on tablets. onCreate sizes the window, finds the views and binds the click
 * handlers. showMessage then shows the dialog and fills in the texts. Allow and cancel report to
 * the ActionListener given to setCallback before closing, while confirm only closes.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.BaseDialog;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;

public class MessageDialog extends BaseDialog {
    private TextView masterTitle;
    private TextView titleHint;
    private TextView cancelView;
    private TextView allowView;
    private TextView confirmView;

    private ActionListener callback;
    /**
     * Only the allow button checks this flag; cancel and confirm close the dialog regardless.
     */
    private boolean dismissOnClick = true;
    private final Context context;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void bindClickListeners() {
        // The callback runs before the dismiss, so it sees the dialog still showing. The isShowing
        // check skips the dismiss if the callback has already closed the dialog.
        allowView.setOnClickListener(new SafeClickListener(v -> {
            if (callback != null) {
                callback.onPrimaryAction();
            }
            if (dismissOnClick && isShowing()) {
                dismiss();
            }
        }));
        cancelView.setOnClickListener(new SafeClickListener(v -> {
            if (callback != null) {
                callback.onSecondaryAction();
            }
            if (isShowing()) {
                dismiss();
            }
        }));
        // Confirm reports nothing to the callback and only closes the dialog.
        this.confirmView.setOnClickListener(new SafeClickListener(v -> {

            if (isShowing()) {
                dismiss();}
        }));
    }

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView adds content, so this call
        // comes before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_utils);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setDimAmount(0.5f);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Context context = this.context;
            if (context != null) {
                boolean isTablet = ScreenUtil.isTablet(context);
                // Set gravity based on screen size.
                window.setGravity(isTablet ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                // Width is the screen width less a 32 dp margin, capped at 328 dp on tablets. For
                // a 2000 px screen at density 2, 2000 - 64 = 1936. A tablet then gets min(1936,
                // 656) = 656 px, and a phone gets 1936 px.
                int maxWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(32.0F);
                if (maxWidth > 0) {
                    layoutParams.width = isTablet ? Math.min(maxWidth, DensityUtil.dpToPx(328.0F)) : maxWidth;
                } else {
                    // A result of zero or less, which happens when the screen is narrower than the
                    // margin, falls back to full width.
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                }
            } else {
                // Without a context, the phone layout is used: bottom gravity and full width.
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }

            // Setting the dialog size
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        this.setCanceledOnTouchOutside(true);

        // Initialize the dialog viewport information
        masterTitle = findViewById(R.id.tv_master_title);
        ConstraintLayout parentLayout = findViewById(R.id.cl_parent);
       this.titleHint = findViewById(R.id.tv_title_hint);
        cancelView = findViewById(R.id.tv_cancel);
        allowView = findViewById(R.id.tv_allow);
        findViewById(R.id.view_line);
       this.confirmView = findViewById(R.id.tv_confirm);
        ImageView hintIcon = findViewById(R.id.iv_hint);
        this.masterTitle.setVisibility(View.GONE);
        // The handlers are set on the found views, so this call must follow the findViewById
        // calls.
        bindClickListeners();
    }

    /**
     * @param desc Description content
     * @param allow Allow button text
     * @param cancel Cancel button text
     */
    public void showMessage(String desc, String allow, String cancel) {
        // show() comes first because the first show runs onCreate, which inflates the layout and
        // assigns titleHint, allowView and cancelView. Empty or null arguments keep the layout's
        // own texts.
        show();
        if (!TextUtils.isEmpty(desc)) {
            this.titleHint.setText(desc);
        }
        if (!TextUtils.isEmpty(allow)) {
            allowView.setText(allow);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelView.setText(cancel);
        }
    }
}
