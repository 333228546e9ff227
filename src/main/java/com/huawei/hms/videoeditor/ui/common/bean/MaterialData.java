package com.huawei.hms.videoeditor.ui.common.bean;

import android.net.Uri;

/**
 * One template slot that a picked media fills in material mode. Only MediaPickManager uses it, through these short
 * accessors: a() is the name of the media filling the slot (empty = not filled), b() the slot's duration.
 */
public class MaterialData {
    private String name;
    private String path;
    private long size;
    private long duration;
    private Uri uri;
    private int width;
    private int height;
    private int index;

    public String a() { return name; }
    public void a(String v) { name = v; }
    public void b(String v) { path = v; }
    public void a(long v) { size = v; }
    public long b() { return duration; }
    public void b(long v) { duration = v; }
    public void a(Uri v) { uri = v; }
    public void a(int v) { height = v; }
    public void c(int v) { width = v; }
    public void b(int v) { index = v; }
}
