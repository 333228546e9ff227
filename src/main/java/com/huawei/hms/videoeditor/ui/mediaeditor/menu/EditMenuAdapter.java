/*
 * Binds edit-menu entries into fixed-size tiles. Each tile shows a name and an icon looked up by
 * resource name, with the app name and logo used when a lookup returns 0. setSelectedIndex and
 * convert share selectedIndex: the matching row gets the selected text colour and a selected icon,
 * and every other row gets the default colour. Clicks go to the registered OnItemClickListener
 * through a SafeClickListener.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import android.app.Activity;
import android.content.Context;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.CommonAdapter;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.RViewHolder;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.DeviceUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.hms.videoeditor.ui.common.view.EditorTextView;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.List;

/**
 * An adapter, which displays menu icons and names.
 */
public class EditMenuAdapter extends CommonAdapter<EditMenuBean> {

    // Default name of an icon, used when the item's name resource is not found.

    private final int defaultNameResId;

    // Default drawable of an icon, used when the item's drawable resource is not found.

    private final int defaultIconResId;

    // Default text color.

    private final int defaultTextColor;

    // Selected text color.

    private final int selectedTextColor;

    // Listener for item click events.

    private OnItemClickListener onItemClickListener;

    // Currently selected index.

    private int selectedIndex = 0;

    /**
     * Constructor.
     *
     * @param context  Context.
     * @param datas    Data list.
     * @param layoutId Layout ID.
     */
    public EditMenuAdapter(Context context, List<EditMenuBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.defaultTextColor = ContextCompat.getColor(context, R.color.tab_text_default_color);
        this.selectedTextColor = ContextCompat.getColor(context, R.color.tab_text_tint_color);
        this.defaultNameResId = R.string.sdk_name;
        this.defaultIconResId = R.drawable.logo;
    }

    /**
     * Set the selected index of an icon.
     *
     * @param selectedIndex Index of the icon.
     */
    public void setSelectedIndex(int selectedIndex) {
        // An unchanged index returns early, so it triggers no redraw.
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        int oldSelectedIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        // Both the old row and the new row must be rebound; otherwise the previous item would keep
        // its selected colour. Only these two rows are refreshed.
        notifyItemChanged(oldSelectedIndex);
        notifyItemChanged(selectedIndex);
    }

    /**
     * Set the listener for item click events.
     *
     * @param listener Listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void convert(RViewHolder holder, EditMenuBean data, int index, int position) {
        EditorTextView tvName = holder.getView(R.id.tv_name);
        ImageFilterView ivImg = holder.getView(R.id.iv_image);
        // The tile width is the screen width divided by this factor. For example, a 1080 px
        // portrait screen gives 1080 / 6.5 = 166 px, or 1080 / 9 = 120 px on a wide screen.
        float divisor = ScreenUtil.isWideScreen(context) ? 9.0f : 6.5f;
        int height;
        if (ScreenUtil.isLandscape(context)) {
            // In landscape the item always takes the narrower ratio.
            divisor = 6.5f;
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // In portrait the tile height is fixed at 72 dp; in landscape it wraps its content.
            height = DensityUtil.dip2Px(context, 72);
        }
        int width = (int) (ScreenUtil.getScreenWidth(context) / divisor);
        // An expanded foldable that is not a tablet and not in multi-window mode overrides the
        // ratio with a fixed 56 dp width.
        if (context instanceof Activity && !DeviceUtil.isTablet() && DeviceUtil.isFoldable()
                && DeviceUtil.isFoldExpanded(context) && !ToolUtils.isInMultiWindow((Activity) context)) {
            width = DensityUtil.dip2Px(context, 56);
        }
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                width,
                height);
        holder.itemView.setLayoutParams(layoutParams);
        // In landscape the icon is shrunk to 24 dp square and the label text to 6 dp. The icon's
        // existing layout params are edited in place.
        if (ScreenUtil.isLandscape(context) && ivImg.getLayoutParams() != null
                && ivImg.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            int imgWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_24);
            int imgHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_24);
            ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) ivImg
                    .getLayoutParams();
            imgParams.width = imgWidth;
            imgParams.height = imgHeight;
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX.
            tvName.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.dp_6));
        }
        // A resource id of 0 means the name was not found. The id is then looked up a second time
        // for the actual setText or setImageResource call.
        boolean stringIdState = ToolUtils.getStringResourceId(context, data.getName()) != 0;
        boolean drawableIdState = ToolUtils
                .getDrawableResourceId(context, data.getDrawableName()) != 0;

        tvName.setText(stringIdState
                ? ToolUtils.getStringResourceId(context, data.getName()) : defaultNameResId);
        ivImg.setImageResource(drawableIdState
                ? ToolUtils.getDrawableResourceId(context, data.getDrawableName()) : defaultIconResId);
        // Selection is decided by comparing against the position argument, not the index argument.
        tvName.setTextColor(position == selectedIndex ? selectedTextColor : defaultTextColor);
        ivImg.setSelected(position == selectedIndex);
        holder.itemView.setTag(R.id.tabBottomTag, data);
        // The listener receives position and index exactly as convert received them. Both are
        // captured when the row is bound.
        holder.itemView.setOnClickListener(new SafeClickListener(v -> {
            if (this.onItemClickListener != null) {
                onItemClickListener.onItemClick(position, index);
            }
        }));
    }

    public interface OnItemClickListener {
        void onItemClick(int itemPosition, int position);
    }
}
