package com.huawei.hms.videoeditor.materials;

import java.util.List;

/** Stand-in for the materials service's top column: its id and child columns. */
public class HVETopColumnInfo {
    private final String columnId;
    private final List<HVEColumnInfo> childInfoList;

    HVETopColumnInfo(String columnId, List<HVEColumnInfo> childInfoList) {
        this.columnId = columnId;
        this.childInfoList = childInfoList;
    }

    public String getColumnId() {
        return columnId;
    }

    public List<HVEColumnInfo> getChildInfoList() {
        return childInfoList;
    }
}
