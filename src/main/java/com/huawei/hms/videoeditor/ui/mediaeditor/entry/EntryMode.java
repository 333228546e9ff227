/*
 * Lists the ways the editor can be entered and makes each constant Parcelable so it can be written
 * to a Parcel and read back.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.entry;

import android.os.Parcel;
import android.os.Parcelable;

public enum EntryMode implements Parcelable{
    // 媒体选择进入
    LOCAL_MEDIA_SELECT_ENTER(0),
    // 本地草稿箱进入
    LOCAL_DRAFT_ENTER(1),
    // 本地模板进入
    LOCAL_TEMPLATE_ENTER(3),
    VALID_ENTER(6),
    ;

    /**
     * Because constants are stored by ordinal, reordering or inserting constants changes what an
     * existing parcel decodes to.
     */
    public static final Creator<EntryMode> CREATOR = new EntryModeCreator();

    private final int code;

    EntryMode(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The creator restores the constant by its position in values()
        parcel.writeInt(ordinal());
    }
}
