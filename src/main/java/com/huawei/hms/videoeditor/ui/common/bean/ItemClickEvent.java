package com.huawei.hms.videoeditor.ui.common.bean;

import android.view.View;

/** A grid cell tapped in the inline picker: its media, view and position. */
public class ItemClickEvent {
    private final MediaData mediaData;
    private final View view;
    private final int position;

    public ItemClickEvent(MediaData mediaData, View view, int position) {
        this.mediaData = mediaData;
        this.view = view;
        this.position = position;
    }

    public MediaData getMediaData() {
        return mediaData;
    }
}
