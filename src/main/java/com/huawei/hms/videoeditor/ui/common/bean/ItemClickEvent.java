/*
 * Immutable event whose media is fixed at construction and read back through getMediaData; nothing
 * here checks it for null.
 */
package com.huawei.hms.videoeditor.ui.common.bean;

import android.view.View;

/** A grid cell tapped in the inline picker: its media. */
public class ItemClickEvent {
    private final MediaData mediaData;

    public ItemClickEvent(MediaData mediaData, View view, int position) {
        this.mediaData = mediaData;
    }

    public MediaData getMediaData() {
        return mediaData;
    }
}
