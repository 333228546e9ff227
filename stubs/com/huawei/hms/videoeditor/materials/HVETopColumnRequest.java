package com.huawei.hms.videoeditor.materials;

import java.util.List;

/** Stand-in for the materials service's top-column request: the column ids asked for. */
public class HVETopColumnRequest {
    final List<String> columnIds;

    public HVETopColumnRequest(List<String> columnIds) {
        this.columnIds = columnIds;
    }
}
