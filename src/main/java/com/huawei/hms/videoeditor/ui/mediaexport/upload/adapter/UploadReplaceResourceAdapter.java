/*
 * RecyclerView adapter that shows a template's replaceable media as rounded thumbnails with a
 * duration label and lets the user pick items. Each bind collapses non-editable beans, loads the
 * cover with Glide, and draws the selected state from selectedList, writing that state back into
 * the bean with setSelect. A ResourceItemClickListener, wrapped in SafeClickListener, toggles
 * membership in selectedList and reports the change to the SelectionListener. setSelectedList
 * seeds the selection from outside.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.bean.TemplateListBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class UploadReplaceResourceAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<TemplateListBean> beans;
    /**
     * Package-visible so ResourceItemClickListener can edit it. It is final and only refilled, so
     * the list handed to listeners stays the same object.
     */
    final List<TemplateListBean> selectedList = new ArrayList<>();
    /**
     * Null until setSelectionListener is called, and clicks are ignored while it is null.
     */
    SelectionListener listener;

    public UploadReplaceResourceAdapter(Context context, List<TemplateListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TemplateListBean bean = beans.get(position);

        if (!bean.isAssetEditable()) {
            // Non-editable beans still count in getItemCount; their rows are only collapsed with
            // GONE.
            viewHolder.getConvertView().setVisibility(View.GONE);
        } else {
            viewHolder.getConvertView().setVisibility(View.VISIBLE);
        }

        String uri = bean.getCoverPath();
        Glide.with(context).load(uri)
                .apply(new RequestOptions().transform(
                        new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners(DensityUtil.dip2px(context, 4))))).into(viewHolder.mImageView);

        // The plural form takes the value truncated to int, while the text shows it formatted for
        // the locale. For a result of 1.5 the quantity is 1 and the number shown is 1.5.
        float duration = AnimationUtils.divide(bean.getDuration(), 1000f,1);
        viewHolder.mDurationView.setText(context.getResources().getQuantityString(R.plurals.seconds_time, (int) duration,
                NumberFormat.getInstance().format(duration)));

        // Selection is redrawn on every bind because rows are recycled, and the bean's select flag
        // is rewritten to match selectedList.
        if (selectedList.contains(bean)){
            viewHolder.maskView.setVisibility(View.VISIBLE);
            viewHolder.mIvAll.setSelected(true);
            bean.setSelect(true);
        } else{
            viewHolder.maskView.setVisibility(View.GONE);
            viewHolder.mIvAll.setSelected(false);
            bean.setSelect(false);
        }

        // A new listener is created on each bind and captures this bean, holder and position.
        viewHolder.getConvertView().setOnClickListener(new SafeClickListener(
                new ResourceItemClickListener(this, bean, viewHolder, position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_replace_list, parent, false);
        return new UploadReplaceResourceAdapter.ViewHolder(v);
    }

    /**
     * Holds the row's views, each looked up by id once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        View mConvertView;
        View maskView;
        ImageView mImageView;
        TextView mDurationView;
        ImageView mIvAll;

        public ViewHolder(View itemView) {
            super(itemView);
            mConvertView = itemView;
            maskView = itemView.findViewById(R.id.mask_view);
            mImageView = itemView.findViewById(R.id.iv_media);
            mDurationView = itemView.findViewById(R.id.tv_duration);
            mIvAll = itemView.findViewById(R.id.clip_all);
        }

        View getConvertView() {
            return mConvertView;
        }
    }

    /**
     * Copies the given elements into the existing list without notifying the adapter, so rows
     * already on screen keep their old look until they are rebound.
     */
    public void setSelectedList(List<TemplateListBean> selectedList){
        this.selectedList.clear();
        this.selectedList.addAll(selectedList);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Called after every toggle with the adapter's live selectedList and the clicked row's
     * position.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<TemplateListBean> selectedList, int position);
    }
}
