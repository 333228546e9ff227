/*
 * Shows the same bitmap in every row, each copy blurred by a radius taken from that row's float
 * value. Glide loads the bitmap, center-crops it, blurs it and rounds its corners, in that order.
 * A click on an unselected row moves selectedPosition, redraws the old and new rows, and passes
 * the row's value to the optional listener.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.RViewHolder;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.CommonAdapter;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.view.BlurTransformation;

import java.util.List;

public class ImageFilterAdapter extends CommonAdapter<Float> {
    private final Context context;

    private final Bitmap bitmap;

    /**
     * -1 means no row is selected.
     */
    int selectedPosition = -1;

    FilterValueListener listener;


    public ImageFilterAdapter(Context context, List<Float> data, int layoutId, Bitmap bitmap) {
        super(context, data, layoutId);
        this.bitmap = bitmap;
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(RViewHolder holder, Float item, int viewType, final int position) {
        View itemImageView =
                holder.getView(R.id.item_add_image_select_view);
        ImageFilterView itemImage =
                (ImageFilterView) holder.getView(R.id.item_image);
        itemImageView.setSelected(selectedPosition == position);
        // The radius is item * 10, capped at 25 and cast down: 0.8 gives 8, 3.0 gives 25, 0.05
        // gives 0. Corners are 4 dp converted to pixels; if the load fails, the blur_menu drawable
        // shows instead.
        Glide.with(context).load(bitmap).apply(new RequestOptions().error(R.drawable.blur_menu)
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new BlurTransformation(context, (int) Math.min(item * 10f, 25f)),
                        new RoundedCorners(DensityUtil.dip2Px(context, 4))))).into(itemImage);

        itemImage.setOnClickListener(new SafeClickListener(view -> {
            if (position != selectedPosition) {
                // The old row is redrawn before the index moves, so it rebinds without the
                // selected state.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                // Marks this view as selected at once, before its rebind.
                itemImageView.setSelected(true);
                if (listener != null){
                    listener.onValueChanged(item);
                }
                notifyItemChanged(selectedPosition);
            }
        }));
    }

    /**
     * Does not redraw rows; the adapter must be refreshed for the change to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(FilterValueListener listener) {
        this.listener = listener;
    }

    public interface FilterValueListener {
        void onValueChanged(float value);
    }
}
