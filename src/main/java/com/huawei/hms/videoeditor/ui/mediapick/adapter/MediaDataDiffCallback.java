/*
 * Lets the grid rebind a cell in place when only its selection number changes: the same path with
 * index 2 and then 3 is the same item with new content.
 */
package com.huawei.hms.videoeditor.ui.mediapick.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.huawei.hms.videoeditor.ui.common.bean.MediaData;

import java.util.Objects;

/** Grid items are the same item when their paths are; the same content when also their selection number is. */
class MediaDataDiffCallback extends DiffUtil.ItemCallback<MediaData> {
    @Override
    public boolean areItemsTheSame(@NonNull MediaData a, @NonNull MediaData b) {
        // Objects.equals also counts two null paths as the same item.
        return Objects.equals(a.getPath(), b.getPath());
    }

    @Override
    public boolean areContentsTheSame(@NonNull MediaData a, @NonNull MediaData b) {
        return areItemsTheSame(a, b) && a.getIndex() == b.getIndex();
    }
}
