package com.huawei.hms.videoeditor.ui.common.bean;

import android.view.View;

/** A tap on a media cell: the media, the cell and its position. */
public class ItemClickEvent {
    private final MediaData mediaData;

    public ItemClickEvent(MediaData mediaData, View view, int position) {
        this.mediaData = mediaData;
    }

    public MediaData getMediaData() {
        return mediaData;
    }
}
