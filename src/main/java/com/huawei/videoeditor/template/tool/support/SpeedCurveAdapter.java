/*
 * Lists speed curves by name and marks the row at selectPosition as selected. Taps are reported by
 * adapter position only, so the caller maps the position to a curve and redraws. Taps go through
 * SafeClickListener, which drops rapid repeat taps on a row.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.widget.TextView;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.CommonAdapter;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.RViewHolder;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

import java.util.ArrayList;
import java.util.List;

/** The speed panel's curve names; one is selected. Keeps the curves first seen on screen. */
public class SpeedCurveAdapter extends CommonAdapter<MaterialBean> {
    /**
     * -1 selects nothing. setSelectPosition only stores the value, so rows change their look at
     * the next redraw.
     */
    private int selectPosition = -1;
    /**
     * addFirstScreenMaterial appends to it with no duplicate check.
     */
    private final List<MaterialBean> firstScreen = new ArrayList<>();
    private OnCurveClickListener listener;

    public SpeedCurveAdapter(Context context, List<MaterialBean> list) {
        super(context, list, R.layout.item_speed_curve);
    }

    public interface OnCurveClickListener {
        void onSelect(int position);
    }

    public void setOnItemClickListener(OnCurveClickListener listener) {
        this.listener = listener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    public void addFirstScreenMaterial(MaterialBean bean) {
        firstScreen.add(bean);
    }

    @Override
    protected void convert(RViewHolder holder, MaterialBean item, int index, int position) {
        TextView name = holder.getView(R.id.tv_curve_name);
        name.setText(item.getName());
        // Compared by adapter position, so inserting rows above the selection shifts which curve
        // looks selected unless selectPosition is updated too.
        name.setSelected(position == selectPosition);
        holder.itemView.setOnClickListener(new SafeClickListener(v -> {
            if (listener != null) {
                listener.onSelect(position);
            }
        }));
    }
}
