/*
 * Rebuilds TemplateListBean objects for TemplateListBean.CREATOR: createFromParcel hands the
 * Parcel to the bean's Parcel constructor, and newArray returns a TemplateListBean array of the
 * given size.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TemplateListBeanCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new TemplateListBean(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new TemplateListBean[size];
    }
}
