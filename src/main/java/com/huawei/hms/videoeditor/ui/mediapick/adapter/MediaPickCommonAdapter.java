/*
 * Shows a paged list of MediaData items as a grid of square thumbnail cells and turns taps on a
 * cell into selection changes held by the shared MediaPickManager instance. The constructor works
 * out the cell side once from the screen width. Each bind then reads the manager's pickMode, max
 * count and current material duration to set the index badge, mask, imported/cropped label and
 * preview button. A tap fills in missing dimensions, rejects oversize or too-short videos, reports
 * to the optional Callback, then adds, removes, binds or forwards the item by pickMode and
 * multiSelect. In pickMode 1 the constructor registers a listener that redraws every cell, and
 * unregisterListener detaches it.
 */
package com.huawei.hms.videoeditor.ui.mediapick.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.utils.TimeFormatUtil;
import com.huawei.hms.videoeditor.ui.common.utils.ToastUtil;
import com.huawei.hms.videoeditor.ui.common.utils.DeviceUtil;
import com.huawei.hms.videoeditor.ui.common.utils.MediaDataLoader;
import com.huawei.hms.videoeditor.ui.common.utils.HncUploadLogger;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.hms.videoeditor.ui.mediapick.activity.PreviewActivity;
import com.huawei.videoeditor.template.tool.support.MediaPickManager;
import com.huawei.videoeditor.template.tool.support.MediaDataCache;
import com.huawei.videoeditor.template.tool.support.ImageLoader;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MediaPickCommonAdapter extends
        PagingDataAdapter<MediaData, MediaPickCommonAdapter.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the Activity alive; each use checks that it is
     * present and neither finishing nor destroyed.
     */
    private final WeakReference<Activity> activityRef;

    final int pickType;

    final int actionType;

    /**
     * Set through setDataList and read only by containsMedia; it is separate from the paged items
     * the adapter displays.
     */
    private List<MediaData> mediaList;

    /**
     * Minimum video duration, where -1 means no limit; in pickMode 1 every bind overwrites it with
     * the manager's current material duration.
     */
    private long minDuration = -1;

    private boolean multiSelect = true;

    private final MediaPickManager pickManager;

    /**
     * Side in pixels of each square cell, used both for the cell's layout params and as the
     * thumbnail decode size.
     */
    private int itemSize;

    /**
     * Registered only in pickMode 1; any material change rebinds every item so badges and masks
     * follow the manager's state.
     */
    private MediaPickManager.MaterialListener dataChangeListener = data -> {
        notifyItemRangeChanged(0, getItemCount());
    };

    public MediaPickCommonAdapter(
            Activity activity,
            int actionType,
            boolean multiSelect,
            int pickType) {
        // The diff callback lets the paging adapter work out which items changed between page
        // updates.
        super(new MediaDataDiffCallback());
        this.activityRef = new WeakReference<>(activity);
        this.pickType = pickType;
        this.multiSelect = multiSelect;
        this.actionType = actionType;
        pickManager = MediaPickManager.getInstance();

        // Action types 1016 and 1021 fit four columns into half the screen: a 1080 px screen at
        // density 3 with 56 dp = 168 px gives (540 - 168) / 4 = 93 px.
        if (actionType == 1016 || actionType == 1021) {
            itemSize = (ScreenUtil.getScreenWidth(activity) / 2 - DensityUtil.dp2Px(activity, 56.0f)) / 4;
        } else {
            // Landscape pads use six columns, everything else three: with 1080 px and 48 dp = 144
            // px, (1080 - 144) / 3 = 312 px.
            if (!ScreenUtil.isPortrait(activity) && DeviceUtil.isPad(activity)) {
                itemSize = (ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2Px(activity, 72.0f)) / 6;
            } else {
                itemSize = (ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2Px(activity, 48.0f)) / 3;
            }
        }
        if (pickManager.pickMode == 1) {
            pickManager.addMaterialListener(dataChangeListener);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_module_pick_video_item, parent, false);
        return new ViewHolder(view, activityRef, actionType);
    }

    /**
     * True when any non-null entry of mediaList has the same path or the same name as newMedia; a
     * null or empty list gives false, so nothing counts as already present.
     */
    private boolean containsMedia(MediaData newMedia) {
        if (ToolUtils.isCollectionEmpty(mediaList)) {
            return false;
        }
        for (MediaData addedMedia : mediaList) {
            if (addedMedia != null) {
                if (TextUtils.equals(addedMedia.getPath(), newMedia.getPath())
                        || TextUtils.equals(addedMedia.getName(), newMedia.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding stops here when the Activity is gone or closing, leaving the holder's earlier
        // content as it was.
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (MediaPickManager.getInstance().pickMode == 1) {
            minDuration = pickManager.getCurrentMaterialDuration();
        }
        if (actionType == 1018) {
            holder.mCommonPreviewIv.setVisibility(View.GONE);
        }
        // A new square params object each bind keeps recycled cells at the current itemSize.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        holder.mCommonContentLayout.setLayoutParams(layoutParams);

        SmartLog.d("MediaPickCommonAdapter", "position:" + position);
        SmartLog.d("MediaPickCommonAdapter", "getBindingAdapterPosition:" + holder.getBindingAdapterPosition());

        MediaData item;
        // The item is read by the holder's binding position rather than the position argument; an
        // out-of-range position or a null placeholder item leaves the cell unbound.
        if (holder.getBindingAdapterPosition() < getItemCount() && holder.getBindingAdapterPosition() >= 0) {
            item = getItem(holder.getBindingAdapterPosition());
        } else {
            return;
        }

        if (item == null) {
            return;
        }

        int mediaType = item.getType();
        String path = item.getPath();
        int mediaSubType = item.getSubType();
        Uri uri = item.getUri();

        ImageFilterView imageView = holder.mCommonMediaIv;
        // Set tag for this view
        ImageLoader.getInstance().setViewTag(path, imageView);

        // Type 0 items load with rotation applied; other types try the cache and, on a miss, show
        // the placeholder drawable first and then request a gallery thumbnail by uri and sub type.
        if (mediaType == 0) {
            ImageLoader.getInstance().loadRotated(activity, path, itemSize, itemSize, R.drawable.color_20_100_8_bg, R.drawable.color_20_100_8_bg, imageView);
        } else {
            // try load from cache first
            if (!ImageLoader.getInstance().loadFromCache(activity, path, itemSize, itemSize, R.drawable.color_20_100_8_bg, R.drawable.color_20_100_8_bg, imageView)) {
                ImageLoader.getInstance().loadResource(activity, R.drawable.color_20_100_8_bg, imageView);
                ImageLoader.getInstance().loadGalleryThumbnail(activity, path, false, uri, mediaSubType, mediaType, R.drawable.color_20_100_8_bg, R.drawable.color_20_100_8_bg, itemSize, itemSize, imageView);
            }
        }

        // Videos show their length less any trim: a duration of 10000 with trimIn 1000 and trimOut
        // 2000 displays the formatted 7000.
        if (item.isVideo()) {
            holder.mCommonDurationTv.setVisibility(View.VISIBLE);
            if (item.getTrimOut() > 0 || item.getTrimIn() > 0) {
                holder.mCommonDurationTv.setText(TimeFormatUtil.formatDuration(item.getDuration() - item.getTrimIn() - item.getTrimOut()));
            } else {
                holder.mCommonDurationTv.setText(TimeFormatUtil.formatDuration(item.getDuration()));
            }
        } else {
            holder.mCommonDurationTv.setVisibility(View.GONE);
            holder.mCommonMaskView.setBackgroundResource(R.color.transparent);
        }

        // A non-zero index marks a selected item. With a max count of 1 the badge is a plain
        // check; otherwise it shows the locale-formatted index, at 10 sp from 100 up, and below
        // 100 at 10 sp only on non-foldable pads with action type 1016 or 1021.
        if (item.getIndex() != 0) {
            if (pickManager.getMaxCount() == 1) {
                holder.mCommonIndexTv.setBackgroundResource(R.drawable.ic_checkbox_selected_enabled);
                holder.mCommonIndexTv.setText("");
            } else {
                if (item.getIndex() < 100) {
                if (DeviceUtil.isPad(activity) && !DeviceUtil.isFoldable()) {
                    if (actionType == 1016 || actionType == 1021) {
                        holder.mCommonIndexTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    } else {
                        holder.mCommonIndexTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                } else {
                    holder.mCommonIndexTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                } else {
                    holder.mCommonIndexTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }
                holder.mCommonIndexTv.setText(NumberFormat.getInstance().format(item.getIndex()));
                holder.mCommonIndexTv.setContentDescription(NumberFormat.getInstance().format(item.getIndex()));
                holder.mCommonIndexTv.setBackgroundResource(R.drawable.ic_checkbox_selected_index);
            }
            // The selected mask applies in every pickMode except 2 and 3, and in mode 2 only when
            // multiSelect is set.
            if (pickManager.pickMode != 3 && pickManager.pickMode != 2) {
                holder.mCommonMaskView.setBackgroundResource(R.drawable.color_ccc_70_0_bg);
            } else if (pickManager.pickMode == 2 && multiSelect) {
                holder.mCommonMaskView.setBackgroundResource(R.drawable.color_ccc_70_0_bg);
            }
        } else {

            // Unselected cells get an empty badge; a video shorter than minDuration is dimmed, so
            // with minDuration 3000 a 2500 clip is masked and one of 3000 is not.
            holder.mCommonIndexTv.setText("");

            holder.mCommonIndexTv.setBackgroundResource(R.drawable.index_checkbox_normal);
            if (item.isVideo()) {
                if (minDuration != -1) {
                    if (item.getDuration() < minDuration) {
                        holder.mCommonMaskView.setBackgroundResource(R.drawable.color_ccc_70_0_bg);
                    } else {
                        holder.mCommonMaskView.setBackgroundResource(R.color.transparent);
                    }
                } else {
                    holder.mCommonMaskView.setBackgroundResource(R.color.transparent);
                }
            }
        }

        // The label is considered only outside pickModes 1, 2 and 3, and only for an item that is
        // selected, in mediaList or trimmed/cropped. In mode 0 it shows only when mediaList
        // contains the item; other modes always show it. The cropped text is set last, so it wins
        // when both texts apply.
        if ((item.getIndex() > 0 || containsMedia(item) || isCropped(item))
                && pickManager.pickMode != 3 && pickManager.pickMode != 2 && pickManager.pickMode != 1) {
            if (pickManager.pickMode != 0) {
                holder.mCommonHasImportTv.setVisibility(View.VISIBLE);
            } else {
                HncUploadLogger.getInstance("template_data_sp").load();
                if (containsMedia(item)) {
                    holder.mCommonHasImportTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mCommonHasImportTv.setVisibility(View.GONE);
                }
            }
            if (item.getIndex() > 0 || containsMedia(item)) {
                holder.mCommonHasImportTv.setText(R.string.media_imported);
                holder.mCommonHasImportTv.setContentDescription(activity.getResources().getString(R.string.media_imported));
            }
            if (isCropped(item)) {
                holder.mCommonHasImportTv.setText(R.string.media_cropped);
                holder.mCommonHasImportTv.setContentDescription(activity.getResources().getString(R.string.media_cropped));
            }
        } else {
            holder.mCommonHasImportTv.setVisibility(View.GONE);
            holder.mCommonHasImportTv.setContentDescription(activity.getResources().getString(R.string.app_cancel));
        }
        // Mode 1 hides both the index and preview views; single-select hides the index and shows
        // the preview only in modes 3, 7 and 8.
        if (pickManager.pickMode == 1) {
            holder.mCommonIndexTv.setVisibility(View.GONE);
            holder.mCommonPreviewIv.setVisibility(View.GONE);
        } else {
            if (!multiSelect) {
                holder.mCommonIndexTv.setVisibility(View.GONE);
                if (pickManager.pickMode == 3
                        || pickManager.pickMode == 7
                        || pickManager.pickMode == 8) {
                    holder.mCommonPreviewIv.setVisibility(View.VISIBLE);
                } else {
                    holder.mCommonPreviewIv.setVisibility(View.GONE);
                }
            }
        }

        // The handler looks the item up again by current binding position, because the cell may
        // have moved since this bind.
        holder.itemView.setOnClickListener(new SafeClickListener(view -> {
            SmartLog.d("MediaPickCommonAdapter", "onHandleMediaChoose position:" + position);
            MediaData clickedItem;
            if (holder.getBindingAdapterPosition() < getItemCount() && holder.getBindingAdapterPosition() >= 0) {
                clickedItem = getItem(holder.getBindingAdapterPosition());
            } else {
                return;
            }
            if (clickedItem == null) {
                return;
            }

            // A zero width or height, or a zero duration for type 1, is filled in once by probing
            // the file. The result is written onto the clicked item, which the checks below read.
            if (clickedItem.getWidth() == 0 || clickedItem.getHeight() == 0 || (clickedItem.getType() == 1 && clickedItem.getDuration() == 0)) {
                HVEVisibleFormatBean visibleFormatBean = HVEUtil.getVideoProperty(clickedItem.getPath());
                if (visibleFormatBean != null) {
                    clickedItem.setWidth(visibleFormatBean.getWidth());
                    clickedItem.setHeight(visibleFormatBean.getHeight());
                    clickedItem.setDuration(visibleFormatBean.getDuration());
                }
            }

            // In pickModes 8 and 10, a type 1 item wider or taller than 4096 px is refused with a
            // toast before any selection change.
            if ((pickManager.pickMode == 8 || pickManager.pickMode == 10) && clickedItem.getType() == 1
                    && (clickedItem.getWidth() > 4096 || clickedItem.getHeight() > 4096)) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.error_file_tips_single_video), 700);
                return;
            }
            // In modes 1 and 10, a type 1 item is refused when shorter than either the current
            // material duration or minDuration, whichever is larger.
            if ((MediaPickManager.getInstance().pickMode == 1
                    || MediaPickManager.getInstance().pickMode == 10) && (clickedItem.getDuration() < MediaPickManager.getInstance().getCurrentMaterialDuration() || clickedItem.getDuration() < minDuration) && clickedItem.getType() == 1) {
                ToastUtil.showToast(activity, (activity.getResources().getString(R.string.video_duration_too_short_text)), 700);
                return;
            }

            // The Callback hears of the tap before any selection change, with the position as it
            // is at tap time.
            int finalPos = holder.getBindingAdapterPosition();
            if (callback != null) {
                callback.onItemClick(view, clickedItem, finalPos);
            }

            // The Activity is checked again after the callback; when it is gone, the selection is
            // left unchanged.
            Activity adapterActivity = activityRef.get();
            if (adapterActivity == null || adapterActivity.isFinishing() || adapterActivity.isDestroyed()) {
                return;
            }

            // Mode 3 adds the item whatever multiSelect says.
            if (pickManager.pickMode == 3) {
                pickManager.addMedia(adapterActivity, clickedItem);

            } else if (!multiSelect) {
                // single pick
                if (minDuration > 0 && ScreenUtil.isVideoPath(clickedItem.getPath())) {
                    if (clickedItem.getDuration() >= minDuration) {
                        pickManager.notifySelectionListeners(clickedItem);
                    }
                } else {
                    pickManager.notifySelectionListeners(clickedItem);
                }

            } else {
                // multi select
                if (MediaPickManager.getInstance().pickMode == 1) {
                    // material mode
                    if (MediaPickManager.getInstance().isAllMaterialsFilled()) {
                        // Material mode binds the tapped media to the next material until the
                        // manager reports all materials filled.
                        ToastUtil.showToast(adapterActivity, adapterActivity.getResources().getString(R.string.selected_upper_limit), 700);
                    } else {
                        MediaPickManager.getInstance().bindMediaToMaterial(clickedItem);
                    }
                } else {
                    // Index 0 means not yet selected, so the tap adds it; any other index means
                    // the tap removes it.
                    if (clickedItem.getIndex() == 0) {
                    holder.mCommonMediaIv.setContentDescription(adapterActivity.getString(R.string.checked));

                        // not selected select it
                        pickManager.addMedia(adapterActivity, clickedItem);

                    } else {
                        // click again to remove
                        holder.mCommonMediaIv.setContentDescription(adapterActivity.getString(R.string.check_out));

                        // The stored tap-time position is checked again, since the paged list may
                        // have changed during the callback.
                        if (finalPos < 0 || finalPos >= getItemCount()) {
                            return;
                        }
                        MediaData mediaData = getItem(finalPos);
                        if (mediaData == null) {
                            return;
                        }

                        // Before removal, list entries from the removed item's index onward are
                        // passed to updateMediaIndex with i as the new index: for selections A, B,
                        // C numbered 1 to 3, removing B starts at i = 2 and passes C with 2.
                        for (int i = mediaData.getIndex(); i < pickManager.getMediaList().size(); i++) {
                            MediaData media = pickManager.getMediaList().get(i);
                            pickManager.updateMediaIndex(media, i);
                        }
                        pickManager.removeMedia(clickedItem);
                    }
                }
            }
        }));

        // Uses the item captured at bind time. When isUhdRestricted is true only this item is
        // preprocessed through MediaDataLoader. Otherwise PreviewActivity opens with request code
        // 1000, a snapshot of all paged items stored in a cleared MediaDataCache, and the bound
        // position.
        holder.mCommonPreviewIv.setOnClickListener(new SafeClickListener(view -> {
            if (item.getWidth() == 0 || item.getHeight() == 0 || (item.getType() == 1 && item.getDuration() == 0)) {
                HVEVisibleFormatBean visibleFormatBean = HVEUtil.getVideoProperty(item.getPath());
                if (visibleFormatBean != null) {
                    item.setWidth(visibleFormatBean.getWidth());
                    item.setHeight(visibleFormatBean.getHeight());
                    item.setDuration(visibleFormatBean.getDuration());
                }
            }
            if (ToolUtils.isUhdRestricted()) {
                ArrayList<MediaData> mediaList = new ArrayList<>();
                mediaList.add(item);
                MediaDataLoader mediaDataLoader = new MediaDataLoader(activity);
                mediaDataLoader.preprocessMediaData(mediaList, new MediaPreviewCallback(this, activity));
            } else {
                ArrayList<MediaData> mediaData = new ArrayList<>(getAllItems());
                if (!mediaData.isEmpty()) {
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtra("action_type", actionType);
                    intent.putExtra("TYPE", pickType);
                    MediaDataCache.getInstance().clear();
                    MediaDataCache.getInstance().put("media_list_key", mediaData);
                    intent.putExtra("position_key", position);
                    activity.startActivityForResult(intent, 1000);
                }
            }
        }));
    }

    /**
     * Reads pickMode at call time, so it detaches the listener only if the mode is still 1,
     * matching what the constructor registered.
     */
    public void unregisterListener() {
        if (pickManager.pickMode == 1) {
            pickManager.removeMaterialListener(dataChangeListener);
            dataChangeListener = null;
        }
    }

    /**
     * Builds a new list over every position, placeholders included as null; calling getItem for
     * each position can prompt the paging adapter to load more pages.
     */
    public List<MediaData> getAllItems() {
        List<MediaData> data = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            data.add(getItem(i));
        }
        return data;
    }

    /**
     * Looks up each child view once; on non-foldable pads with action type 1016 or 1021 it shrinks
     * the preview and index views to 16 dp and lowers the text sizes.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mCommonContentLayout;
        ImageFilterView mCommonMediaIv;
        View mCommonMaskView;
        ImageFilterView mCommonPreviewIv;
        TextView mCommonHasImportTv;
        TextView mCommonDurationTv;
        TextView mCommonIndexTv;

        public ViewHolder(View itemView, WeakReference<Activity> activityRef, int actionType) {
            super(itemView);
            this.mCommonContentLayout = itemView.findViewById(R.id.content_layout);
            this.mCommonMediaIv = itemView.findViewById(R.id.iv_media);
            this.mCommonMaskView = itemView.findViewById(R.id.mask_view);
            this.mCommonPreviewIv = itemView.findViewById(R.id.if_full);
            this.mCommonHasImportTv = itemView.findViewById(R.id.tv_has_import);
            this.mCommonDurationTv = itemView.findViewById(R.id.tv_duration);
            this.mCommonIndexTv = itemView.findViewById(R.id.tv_index);

            // Without a live Activity the holder keeps the layout's default sizes.
            if (activityRef == null) {
                return;
            }
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (DeviceUtil.isPad(activity) && !DeviceUtil.isFoldable()) {
                if (actionType == 1016 || actionType == 1021) {
                    setViewLayoutParams(this.mCommonPreviewIv, DensityUtil.dp2Px(16f), DensityUtil.dp2Px(16f));
                    setViewLayoutParams(this.mCommonIndexTv, DensityUtil.dp2Px(16f), DensityUtil.dp2Px(16f));
                    this.mCommonHasImportTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                    this.mCommonDurationTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }
            }
        }

        /**
         * Casts the existing params to RelativeLayout.LayoutParams, so the view must already sit
         * inside a RelativeLayout or the cast throws.
         */
        private void setViewLayoutParams(View view, int width, int height) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Also sets the manager's pendingCount to the list size; a null list clears the stored list
     * but leaves pendingCount unchanged.
     */
    public void setDataList(List<MediaData> mediaList) {
        this.mediaList = mediaList;
        if (mediaList != null) {
            pickManager.pendingCount = mediaList.size();
        }
    }

    /**
     * True for any trim or any non-zero crop coordinate, so an item with all four crop values at 0
     * and no trim is not cropped.
     */
    private boolean isCropped(MediaData item) {
        return item.getTrimOut() > 0 || item.getTrimIn() > 0
                || item.getCropX1() != 0 || item.getCropY1() != 0
                || item.getCropX2() != 0 || item.getCropY2() != 0;
    }

    /**
     * Told of every accepted tap before the adapter changes the selection.
     */
    public interface Callback {
        void onItemClick(View view, MediaData data, int position);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Affects only later binds and cell layouts; nothing already bound is rebound by this call.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }
}
