/*
 * Parcelable factory for TagInfo: it rebuilds one instance from a Parcel through TagInfo's
 * protected constructor and makes typed arrays of the requested size.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response;

import android.os.Parcel;
import android.os.Parcelable;

final class TagInfoCreator implements Parcelable.Creator<TagInfo> {
    @Override
    public TagInfo createFromParcel(Parcel in) {
        return new TagInfo(in);
    }

    @Override
    public TagInfo[] newArray(int size) {
        return new TagInfo[size];
    }
}
