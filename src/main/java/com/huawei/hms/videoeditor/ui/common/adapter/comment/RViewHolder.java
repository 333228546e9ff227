/*
 * Row holder whose getView looks an id up in the row's view tree; it returns null when the id is
 * absent and casts to the caller's type without a check.
 */
package com.huawei.hms.videoeditor.ui.common.adapter.comment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that finds its views by id. */
public class RViewHolder extends RecyclerView.ViewHolder {
    public RViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
