/*
 * Tag record with an id, a tag text and a creation time, all strings, which Android can pass
 * between components as a Parcelable. writeToParcel writes the three fields in a fixed order, and
 * the Parcel constructor reads them back in that same order, so both must change together. CREATOR
 * hands rebuilding to TagInfoCreator, which calls that constructor.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response;

import android.os.Parcel;
import android.os.Parcelable;

public class TagInfo implements Parcelable {
    private String id;
    private String tag;

    private String createTime;

    public TagInfo() {
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "TagInfo{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tag);
        dest.writeString(createTime);
    }

    protected TagInfo(Parcel in) {
        id = in.readString();
        tag = in.readString();
        createTime = in.readString();
    }

    public static final Creator<TagInfo> CREATOR = new TagInfoCreator();

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
