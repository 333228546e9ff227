/*
 * Asks the materials manager for one top column by id. EffectTopColumnCallback hands the child
 * columns, or a failure, to the listener set by setListener. setListener must come before applyId,
 * because both the answer path and the error path call the listener without a null check.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.materials.HVEMaterialsManager;
import com.huawei.hms.videoeditor.materials.HVETopColumnInfo;
import com.huawei.hms.videoeditor.materials.HVETopColumnRequest;
import com.huawei.hms.videoeditor.materials.HVETopColumnResponse;

import java.util.Collections;

/** Loads the child columns of one top column for EffectViewModel and reports them to its listener. */
class EffectOperator {
    ColumnListener columnListener;

    void setListener(ColumnListener listener) {
        columnListener = listener;
    }

    void applyId(String id) {
        // Sends a one-element request, and the callback keeps the id so that analysis can pick the
        // matching column out of those returned.
        HVEMaterialsManager.getTopColumnById(new HVETopColumnRequest(Collections.singletonList(id)),
                new EffectTopColumnCallback(this, id));
    }

    /** Reports the children of the asked column; an answer without that column is a failure (code 0). */
    void analysis(HVETopColumnResponse response, String topColumnId) {
        for (HVETopColumnInfo info : response.getColumnInfos()) {
            if (info.getColumnId().equals(topColumnId)) {
                columnListener.onColumnsLoaded(info.getChildInfoList());
                return;
            }
        }
        columnListener.onFailure(0);
    }
}
