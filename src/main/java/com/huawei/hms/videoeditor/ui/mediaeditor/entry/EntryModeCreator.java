/*
 * Rebuilds EntryMode values from a parcel by indexing values() with the stored ordinal.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class EntryModeCreator implements Parcelable.Creator {
    @Override
    public EntryMode createFromParcel(Parcel in) {
        // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return EntryMode.values()[in.readInt()];
    }

    @Override
    public EntryMode[] newArray(int size) {
        return new EntryMode[size];
    }
}
