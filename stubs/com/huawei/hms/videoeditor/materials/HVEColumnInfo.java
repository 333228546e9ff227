// Stand-in for the SDK's materials column (the SDK is not to be had): a child column of the
// catalogue that HVEMaterialsManager serves, by id; columns with the same id are equal, so ObjectUtils
// keeps one of each, by equals.
package com.huawei.hms.videoeditor.materials;

public class HVEColumnInfo {
    private final String columnId;

    HVEColumnInfo(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnId() {
        return columnId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HVEColumnInfo && columnId.equals(((HVEColumnInfo) other).columnId);
    }

    @Override
    public int hashCode() {
        return columnId.hashCode();
    }
}
