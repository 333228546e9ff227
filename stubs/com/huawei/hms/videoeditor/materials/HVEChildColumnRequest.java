package com.huawei.hms.videoeditor.materials;

/** Stand-in for the materials service's child-column request: column id, first item, item count. */
public class HVEChildColumnRequest {
    final String columnId;
    final int offset;
    final int count;

    public HVEChildColumnRequest(String columnId, int offset, int count, boolean forceNetwork) {
        this.columnId = columnId;
        this.offset = offset;
        this.count = count;
    }
}
