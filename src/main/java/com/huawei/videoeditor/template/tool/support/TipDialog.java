/*
 * Builds a dialog whose whole content is a padded text view that dismisses on tap. showSized shows
 * it, then sizes and places its window.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.BaseDialog;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;

/** A tip with a message, sized like the progress dialogs; a tap closes it. */
public class TipDialog extends BaseDialog {
    public TipDialog(Context context, String message) {
        super(context, R.style.DialogTheme);
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(48, 48, 48, 48);
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
    }

    public void showSized() {
        show();
        applyWindowLayout();
    }

    public void applyWindowLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Centered on a tablet in portrait, otherwise pinned to the bottom.
        window.setGravity(ScreenUtil.isTabletPortrait(getContext()) ? Gravity.CENTER : Gravity.BOTTOM);
        int width = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2Px(32);
        // Width is the screen less 32 dp, capped at 328 dp; at density 2, a 1600 px screen gives
        // min(1536, 656) = 656 px. Height wraps the text.
        window.setLayout(Math.min(width, DensityUtil.dp2Px(328)), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
