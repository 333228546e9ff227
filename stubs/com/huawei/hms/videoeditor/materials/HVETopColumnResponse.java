package com.huawei.hms.videoeditor.materials;

import java.util.List;

/** Stand-in for the materials service's top-column answer. */
public class HVETopColumnResponse {
    private final List<HVETopColumnInfo> columnInfos;

    HVETopColumnResponse(List<HVETopColumnInfo> columnInfos) {
        this.columnInfos = columnInfos;
    }

    public List<HVETopColumnInfo> getColumnInfos() {
        return columnInfos;
    }
}
