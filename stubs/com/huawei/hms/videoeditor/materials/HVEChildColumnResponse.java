package com.huawei.hms.videoeditor.materials;

import java.util.List;

/** Stand-in for the materials service's child-column answer: one page and whether more follow. */
public class HVEChildColumnResponse {
    private final List<HVEMaterialInfo> materialInfoList;
    private final boolean hasMoreItem;

    HVEChildColumnResponse(List<HVEMaterialInfo> materialInfoList, boolean hasMoreItem) {
        this.materialInfoList = materialInfoList;
        this.hasMoreItem = hasMoreItem;
    }

    public List<HVEMaterialInfo> getMaterialInfoList() {
        return materialInfoList;
    }

    public boolean isHasMoreItem() {
        return hasMoreItem;
    }
}
