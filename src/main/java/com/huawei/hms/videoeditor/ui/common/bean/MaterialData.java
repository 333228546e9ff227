/*
 * Plain mutable holder set field by field with no checks; name starts as null, not empty, until
 * setName runs.
 */
package com.huawei.hms.videoeditor.ui.common.bean;

import android.net.Uri;

/**
 * One template slot that a picked media fills in material mode. Only MediaPickManager uses it: getName() is the name
 * of the media filling the slot (empty = not filled), getDuration() the slot's duration.
 */
public class MaterialData {
    private String name;
    private String path;
    private long size;
    private long duration;
    private Uri uri;
    private int width;
    private int height;
    /**
     * The index is stored as given; nothing here keeps it unique among slots.
     */
    private int index;

    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public void setPath(String v) { path = v; }
    public void setSize(long v) { size = v; }
    public long getDuration() { return duration; }
    public void setDuration(long v) { duration = v; }
    public void setUri(Uri v) { uri = v; }
    public void setHeight(int v) { height = v; }
    public void setWidth(int v) { width = v; }
    public void setIndex(int v) { index = v; }
}
