/*
 * RecyclerView adapter for a template's replaceable text items. Each row shows the word's text
 * next to a thumbnail taken from the asset whose time range holds the word's start. The list given
 * to setAssets is searched for that match, so it has to be set before rows bind, otherwise every
 * thumbnail uri is empty. Selection works as in the resource adapter: selectedList drives the mask
 * and the check icon, and WordItemClickListener toggles it and notifies the SelectionListener.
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
import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataAsset;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.bean.TemplateListBean;

import java.util.ArrayList;
import java.util.List;

public class UploadReplaceWordAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<TemplateListBean> beans;
    /**
     * The adapter's own copy of the timeline assets that getImagePath searches, replaced in full
     * by setAssets.
     */
    private final List<HVEDataAsset> assets = new ArrayList<>();
    /**
     * Package-visible for WordItemClickListener. It is final, so the list passed to listeners
     * stays the same object.
     */
    final List<TemplateListBean> selectedList = new ArrayList<>();
    /**
     * Null until setSelectionListener is called, and clicks are ignored while it is null.
     */
    SelectionListener listener;


    public UploadReplaceWordAdapter(Context context, List<TemplateListBean> beans) {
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

        // Hidden beans still count in getItemCount; only their rows collapse.
        if (!bean.isAssetEditable()) {
            viewHolder.getConvertView().setVisibility(View.GONE);
        } else {
            viewHolder.getConvertView().setVisibility(View.VISIBLE);
        }

        // A missing asset leaves the uri empty, and Glide is still asked to load it.
        String uri = "";
        HVEDataAsset dataAsset = bean.getAsset();
        if (dataAsset == null) {
            SmartLog.e("UploadReplaceWordAdapter", "dataAsset is null!");
        } else {
            uri = getImagePath(dataAsset);
        }
        Glide.with(context).load(uri).apply(new RequestOptions().transform(
                new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners(DensityUtil.dip2px(context, 4))))).into(viewHolder.mImageView);

        // The asset is read again for the text, and a null asset leaves the label empty.
        dataAsset = bean.getAsset();
        String wordText = "";
        if (dataAsset == null) {
            SmartLog.e("UploadReplaceWordAdapter", "dataAsset is null!");
        } else {
            wordText = dataAsset.getWordText();
        }

        viewHolder.mWordText.setText(wordText);

        // Redrawn on every bind because rows are recycled, and the bean's select flag is set to
        // match.
        if (selectedList.contains(bean)){
            viewHolder.maskView.setVisibility(View.VISIBLE);
            viewHolder.mIvAll.setSelected(true);
            bean.setSelect(true);
        } else{
            viewHolder.maskView.setVisibility(View.GONE);
            viewHolder.mIvAll.setSelected(false);
            bean.setSelect(false);
        }

        // Unlike the resource adapter, the listener is set directly, without SafeClickListener.
        viewHolder.mConvertView.setOnClickListener(new WordItemClickListener(this, bean, viewHolder, position));
    }

    // Uri of the asset whose time range contains the start of the given word asset
    private String getImagePath(HVEDataAsset dataAsset) {
        String uri = "";
        boolean isFind = false;
        // With no assets set, no thumbnail is found.
        if (assets == null || assets.size() == 0) {
            return uri;
        }
        long startTime = dataAsset.getStartTime();
        for (HVEDataAsset asset : assets) {
            // The range is half-open. With an asset spanning 0 to 5000, a word starting at 4999
            // matches it, but one starting at 5000 does not and is checked against the following
            // assets. The first match in list order wins.
            if (startTime >= asset.getStartTime() && startTime < asset.getEndTime()) {
                uri = asset.getUri();
                isFind = true;
                break;
            }
        }
        if (!isFind) {
            uri = "";
        }
        return uri;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_replace_word_list, parent, false);
        return new UploadReplaceWordAdapter.ViewHolder(v);
    }

    /**
     * Copies the elements, so later changes to the caller's list have no effect here. Rows already
     * bound keep their thumbnails until they are rebound.
     */
    public void setAssets(List<HVEDataAsset> assets) {
        this.assets.clear();
        this.assets.addAll(assets);
    }

    /**
     * Replaces the selection without notifying the adapter; visible rows update on their next
     * bind.
     */
    public void setSelectedList(List<TemplateListBean> selectedList){
        this.selectedList.clear();
        this.selectedList.addAll(selectedList);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged(List<TemplateListBean> selectedList, int position);
    }

    /**
     * Holds the row's views, each looked up by id once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        View mConvertView;
        View maskView;
        ImageView mImageView;
        TextView mWordText;
        ImageView mIvAll;

        public ViewHolder(View itemView) {
            super(itemView);
            mConvertView = itemView;
            maskView = itemView.findViewById(R.id.mask_view);
            mImageView = itemView.findViewById(R.id.iv_asset);
            mWordText = itemView.findViewById(R.id.tv_word_text);
            mIvAll = itemView.findViewById(R.id.clip_all);
        }

        View getConvertView() {
            return mConvertView;
        }
    }
}
