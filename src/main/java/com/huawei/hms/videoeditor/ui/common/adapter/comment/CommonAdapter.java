package com.huawei.hms.videoeditor.ui.common.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list over data items, one layout per row; subclasses bind a row in convert. */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RViewHolder> {
    protected final Context context;
    protected final List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RViewHolder holder, int position) {
        convert(holder, datas.get(position), getItemViewType(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    protected abstract void convert(RViewHolder holder, T data, int viewType, int position);
}
