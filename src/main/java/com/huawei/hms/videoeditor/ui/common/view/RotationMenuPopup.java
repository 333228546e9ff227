/*
 * Builds a vertical list of white text rows on a dark background as the popup's content. Its width
 * is the measured content width but never less than 120 dp, and its height wraps the rows. Each
 * row's click handler reads the listener field at tap time, so the listener can be set after
 * construction. A tap passes the row's index to the listener and then closes the popup.
 */
package com.huawei.hms.videoeditor.ui.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;

import java.util.List;

/** A drop-down list of text items; a tap reports the item's index and closes the menu. */
public class RotationMenuPopup extends PopupWindow {
    /**
     * This field may stay null; a tap then only closes the menu.
     */
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public RotationMenuPopup(Activity activity, List<String> items, boolean focusable) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFF2A2A2A);
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(activity);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(DensityUtil.dp2px(16f), 0, DensityUtil.dp2px(16f), 0);
            // A copy of the loop counter, since the lambda can capture only an effectively final
            // variable; each row keeps its own index.
            int index = i;
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(index);
                }
                dismiss();
            });
            // Every row gets a fixed height of 44 dp and the full popup width, so the whole row is
            // tappable, not just its text.
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(44f)));
        }
        setContentView(list);
        // The content is measured with no constraint, so the widest row sets the natural width
        // before the 120 dp minimum is applied.
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(Math.max(list.getMeasuredWidth(), DensityUtil.dp2px(120f)));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(focusable);
        setOutsideTouchable(true);
        // A transparent background drawable is set together with setOutsideTouchable, so a touch
        // outside the menu can dismiss it without drawing any frame.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public int getPopupWidth() {
        // Returns the width fixed in the constructor, which callers can use to position the menu
        // before it is shown.
        return getWidth();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
