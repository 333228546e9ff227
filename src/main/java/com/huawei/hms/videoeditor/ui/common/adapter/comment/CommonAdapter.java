package com.huawei.hms.videoeditor.ui.common.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list of one item layout; subclasses fill each cell in convert. */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RViewHolder> {
    protected final Context context;
    protected final List<T> list;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    protected abstract void convert(RViewHolder holder, T data, int index, int position);

    @Override
    public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RViewHolder holder, int position) {
        convert(holder, list.get(position), position, holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
