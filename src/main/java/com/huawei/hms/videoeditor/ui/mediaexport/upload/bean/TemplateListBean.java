/*
 * Describes one entry of a template list and can be passed between components as a Parcelable: a
 * cover path, a selected flag, an HVEDataAsset and HVEDataLane, lane position ints (order, lane
 * order by type, lane type, lane index, current user index), an editable flag and a duration.
 * writeToParcel and the Parcel constructor handle only the string, boolean, int and long fields,
 * in one fixed order, so asset and dataLane are never parceled and come back null. equals and
 * hashCode cover all eleven fields, including asset and dataLane, so an unparceled copy can equal
 * its source only if both of those were null.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataAsset;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataLane;

import java.util.Objects;

public class TemplateListBean implements Parcelable {
    private String coverPath;
    private boolean isSelect;
    private HVEDataAsset asset;
    private HVEDataLane dataLane;
    private int order;
    private int laneOrderByType;
    private int laneType;
    private boolean isAssetEditable;
    private int laneIndex;
    private int currentUserIndex;
    private long duration;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side without the other shifts every later read.
     */
    public TemplateListBean(Parcel in) {
        coverPath = in.readString();
        // Booleans travel as one byte: any nonzero byte reads as true, matching the 1 or 0 written
        // by writeToParcel.
        isSelect = in.readByte() != 0;
        order = in.readInt();
        laneOrderByType = in.readInt();
        laneType = in.readInt();
        isAssetEditable = in.readByte() != 0;
        laneIndex = in.readInt();
        currentUserIndex = in.readInt();
        duration = in.readLong();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a TemplateListBean.
        if (obj == null || TemplateListBean.class != obj.getClass()) {
            return false;
        }
        TemplateListBean that = (TemplateListBean) obj;
        return isSelect == that.isSelect &&
            order == that.order &&
            laneOrderByType == that.laneOrderByType &&
            laneType == that.laneType &&
            isAssetEditable == that.isAssetEditable &&
            laneIndex == that.laneIndex &&
            currentUserIndex == that.currentUserIndex &&
            Objects.equals(coverPath, that.coverPath) &&
            Objects.equals(asset, that.asset) &&
            Objects.equals(dataLane, that.dataLane) &&
            Objects.equals(duration, that.duration);
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances from a Parcel; the work
     * is delegated to TemplateListBeanCreator.
     */
    public static final Creator<TemplateListBean> CREATOR = new TemplateListBeanCreator();

    /**
     * Leaves every int and the duration at 0, both flags false and all references null.
     */
    public TemplateListBean() {
    }

    public HVEDataAsset getAsset() {
        return asset;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCurrentUserIndex() {
        return currentUserIndex;
    }

    public HVEDataLane getDataLane() {
        return dataLane;
    }

    public long getDuration() {
        return duration;
    }

    public int getLaneIndex() {
        return laneIndex;
    }

    public int getLaneOrderByType() {
        return laneOrderByType;
    }

    public int getLaneType() {
        return laneType;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Hashes the same eleven fields that equals compares, so equal beans always produce equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(coverPath, isSelect, asset, dataLane, order, laneOrderByType, laneType,
            isAssetEditable, laneIndex, currentUserIndex, duration);
    }

    public boolean isAssetEditable() {
        return isAssetEditable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAsset(HVEDataAsset asset) {
        this.asset = asset;
    }

    public void setAssetEditable(boolean assetEditable) {
        isAssetEditable = assetEditable;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCurrentUserIndex(int currentUserIndex) {
        this.currentUserIndex = currentUserIndex;
    }

    public void setDataLane(HVEDataLane dataLane) {
        this.dataLane = dataLane;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLaneIndex(int laneIndex) {
        this.laneIndex = laneIndex;
    }

    public void setLaneOrderByType(int laneOrderByType) {
        this.laneOrderByType = laneOrderByType;
    }

    public void setLaneType(int laneType) {
        this.laneType = laneType;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverPath);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(order);
        dest.writeInt(laneOrderByType);
        dest.writeInt(laneType);
        dest.writeByte((byte) (isAssetEditable ? 1 : 0));
        dest.writeInt(laneIndex);
        dest.writeInt(currentUserIndex);
        dest.writeLong(duration);
    }
}
