/*
 * Binds each canvas picture by decoding its local file, flags the row at selectPosition as
 * selected, and sends taps to the listener with both the adapter position and the data index. The
 * screen keeps the downloading set current through the add and remove methods, and each of them
 * redraws only that bean's row.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.CommonAdapter;
import com.huawei.hms.videoeditor.ui.common.adapter.comment.RViewHolder;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas pictures, one selected. A picture not on the device shows a download mark; a tap on it asks
 * for its download, a tap on a downloaded one chooses it; a picture being downloaded takes no tap.
 */
public class PictureAdapter extends CommonAdapter<MaterialBean> {
    public interface OnItemClickListener {
        void onDownloadClick(int position, int dataIndex);

        void onItemClick(int position, int dataIndex);
    }

    /**
     * Beans with a download in progress, matched with equals through contains and remove. A bean
     * added twice needs two removals before its row counts as idle again.
     */
    private final List<MaterialBean> downloading = new ArrayList<>();
    /**
     * Adapter position of the selected row, -1 for none. convert compares it with each row's
     * position.
     */
    private int selectPosition = -1;
    private OnItemClickListener listener;

    public PictureAdapter(Context context, List<MaterialBean> list) {
        super(context, list, R.layout.item_canvas_picture);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the position, so the old and new rows keep their look until they are redrawn.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    public void addDownloadingMaterial(MaterialBean bean) {
        downloading.add(bean);
        notifyItemChanged(datas.indexOf(bean));
    }

    public void removeDownloadingMaterial(MaterialBean bean) {
        downloading.remove(bean);
        notifyItemChanged(datas.indexOf(bean));
    }

    @Override
    protected void convert(RViewHolder holder, MaterialBean item, int index, int position) {
        ImageView picture = holder.getView(R.id.iv_picture);
        TextView mark = holder.getView(R.id.tv_download);
        boolean local = item.getLocalPath() != null;
        // Cleared first so a recycled row never keeps the previous item's picture, even when the
        // file cannot be read.
        picture.setImageBitmap(null);
        if (local) {
            try (java.io.InputStream in = new java.io.FileInputStream(item.getLocalPath())) {
                picture.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (java.io.IOException e) {
                // shown without its picture
            }
        }
        picture.setSelected(position == selectPosition);
        // Hidden only for a local picture that is not being downloaded. A local picture still in
        // the downloading set keeps the mark, showing the downloading text.
        mark.setVisibility(local && !downloading.contains(item) ? View.GONE : View.VISIBLE);
        mark.setText(downloading.contains(item) ? R.string.canvas_downloading : R.string.canvas_download);
        holder.itemView.setOnClickListener(new SafeClickListener(v -> {
            if (listener == null || downloading.contains(item)) {
                return;
            }
            // The path is read again at tap time instead of reusing local, so a download that
            // finished after this bind turns the tap into a choice.
            if (item.getLocalPath() == null) {
                listener.onDownloadClick(position, index);
            } else {
                listener.onItemClick(position, index);
            }
        }));
    }
}
