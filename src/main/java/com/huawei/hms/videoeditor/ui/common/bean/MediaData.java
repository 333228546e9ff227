package com.huawei.hms.videoeditor.ui.common.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** One picked or pickable media item (picture type 0, video type 1) with its selection, trim and crop state. */
public class MediaData implements Parcelable {
    private String path;
    private String name;
    private String dirPath;
    private String mimeType;
    private String editPath;
    private Uri uri;
    private long size;
    private long addTime;
    private long duration;
    // the trims are one value under two names each: TrimIn/CutTrimIn, TrimOut/CutTrimOut
    private long trimIn;
    private long trimOut;
    private int type;
    private int subType;
    private int index;
    private int width;
    private int height;
    private int mirrorState;
    private int cropState;
    private boolean selected;
    private boolean horizontalMirror;
    private boolean verticalMirror;
    // crop and placement values, in this order in f[]; the crop corners (fractions, y upward) are one value under
    // four names each: LeftBottom/RightTop, Gl*, CropLeft/Bottom/Right/Top, CropX1/Y1/X2/Y2
    private static final int CROP_W = 0, CROP_H = 1, ROT = 2, LBX = 3, LBY = 4, RTX = 5, RTY = 6, SCALE = 7,
        GLBX = LBX, GLBY = LBY, GRTX = RTX, GRTY = RTY, CL = LBX, CT = RTY, CR = RTX, CB = LBY, X1 = LBX, Y1 = LBY, X2 = RTX,
        Y2 = RTY, CW = 20, CH = 21;
    private final float[] f = new float[22];

    public MediaData() {
    }

    protected MediaData(Parcel in) {
        path = in.readString();
        name = in.readString();
        dirPath = in.readString();
        mimeType = in.readString();
        editPath = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        long[] l = in.createLongArray();
        size = l[0];
        addTime = l[1];
        duration = l[2];
        trimIn = l[3];
        trimOut = l[4];
        int[] i = in.createIntArray();
        type = i[0];
        subType = i[1];
        index = i[2];
        width = i[3];
        height = i[4];
        mirrorState = i[5];
        cropState = i[6];
        selected = i[7] != 0;
        horizontalMirror = i[8] != 0;
        verticalMirror = i[9] != 0;
        in.readFloatArray(f);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(dirPath);
        dest.writeString(mimeType);
        dest.writeString(editPath);
        dest.writeParcelable(uri, flags);
        dest.writeLongArray(new long[] {size, addTime, duration, trimIn, trimOut});
        dest.writeIntArray(new int[] {type, subType, index, width, height, mirrorState, cropState, selected ? 1 : 0,
            horizontalMirror ? 1 : 0, verticalMirror ? 1 : 0});
        dest.writeFloatArray(f);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    public boolean isVideo() {
        return type == 1;
    }

    public boolean hasCustomSize() {
        return f[CW] > 0 && f[CH] > 0;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDirPath() { return dirPath; }
    public void setDirPath(String dirPath) { this.dirPath = dirPath; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public String getEditPath() { return editPath; }
    public void setEditPath(String editPath) { this.editPath = editPath; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getAddTime() { return addTime; }
    public void setAddTime(long addTime) { this.addTime = addTime; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getTrimIn() { return trimIn; }
    public void setTrimIn(long trimIn) { this.trimIn = trimIn; }
    public long getTrimOut() { return trimOut; }
    public void setTrimOut(long trimOut) { this.trimOut = trimOut; }
    public long getCutTrimIn() { return trimIn; }
    public void setCutTrimIn(long v) { trimIn = v; }
    public long getCutTrimOut() { return trimOut; }
    public void setCutTrimOut(long v) { trimOut = v; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSubType() { return subType; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getMirrorState() { return mirrorState; }
    public void setMirrorState(int v) { mirrorState = v; }
    public int getCropState() { return cropState; }
    public void setCropState(int v) { cropState = v; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isHorizontalMirror() { return horizontalMirror; }
    public void setHorizontalMirror(boolean v) { horizontalMirror = v; }
    public boolean isVerticalMirror() { return verticalMirror; }
    public void setVerticalMirror(boolean v) { verticalMirror = v; }
    public float getCropWidth() { return f[CROP_W]; }
    public void setCropWidth(float v) { f[CROP_W] = v; }
    public float getCropHeight() { return f[CROP_H]; }
    public void setCropHeight(float v) { f[CROP_H] = v; }
    public float getRotation() { return f[ROT]; }
    public void setRotation(float v) { f[ROT] = v; }
    public float getLeftBottomX() { return f[LBX]; }
    public void setLeftBottomX(float v) { f[LBX] = v; }
    public float getLeftBottomY() { return f[LBY]; }
    public void setLeftBottomY(float v) { f[LBY] = v; }
    public float getRightTopX() { return f[RTX]; }
    public void setRightTopX(float v) { f[RTX] = v; }
    public float getRightTopY() { return f[RTY]; }
    public void setRightTopY(float v) { f[RTY] = v; }
    public float getScale() { return f[SCALE]; }
    public void setScale(float v) { f[SCALE] = v; }
    public float getGlLeftBottomX() { return f[GLBX]; }
    public void setGlLeftBottomX(float v) { f[GLBX] = v; }
    public float getGlLeftBottomY() { return f[GLBY]; }
    public void setGlLeftBottomY(float v) { f[GLBY] = v; }
    public float getGlRightTopX() { return f[GRTX]; }
    public void setGlRightTopX(float v) { f[GRTX] = v; }
    public float getGlRightTopY() { return f[GRTY]; }
    public void setGlRightTopY(float v) { f[GRTY] = v; }
    public float getCropLeft() { return f[CL]; }
    public void setCropLeft(float v) { f[CL] = v; }
    public float getCropTop() { return f[CT]; }
    public void setCropTop(float v) { f[CT] = v; }
    public float getCropRight() { return f[CR]; }
    public void setCropRight(float v) { f[CR] = v; }
    public float getCropBottom() { return f[CB]; }
    public void setCropBottom(float v) { f[CB] = v; }
    public float getCropX1() { return f[X1]; }
    public void setCropX1(float v) { f[X1] = v; }
    public float getCropY1() { return f[Y1]; }
    public void setCropY1(float v) { f[Y1] = v; }
    public float getCropX2() { return f[X2]; }
    public void setCropX2(float v) { f[X2] = v; }
    public float getCropY2() { return f[Y2]; }
    public void setCropY2(float v) { f[Y2] = v; }
    public float getCustomWidth() { return f[CW]; }
    public float getCustomHeight() { return f[CH]; }
}
