package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.materials.HVEMaterialsResponseCallback;
import com.huawei.hms.videoeditor.materials.HVETopColumnResponse;

/**
 * Routes material responses for one top column to outer.analysis. onUpdate and onFinish take the
 * same path, so analysis may run twice for one request.
 */
class TopColumnCallback2 implements HVEMaterialsResponseCallback {

    final EffectOperator outer;
    final String topColumnId;

    TopColumnCallback2(EffectOperator outer, String columnId) {
        this.outer = outer;
        this.topColumnId = columnId;
    }

    @Override
    public void onError(Exception paramException) {
        // The exception is dropped and code 0 is reported. columnListener must be set before the
        // request.
        outer.columnListener.onFailure(0);
    }

    @Override
    public void onFinish(Object paramObject) {
        HVETopColumnResponse topColumnResponse = (HVETopColumnResponse) paramObject;
        this.outer.analysis(topColumnResponse, topColumnId);
    }

    @Override
    public void onUpdate(Object paramObject) {
        HVETopColumnResponse topColumnResponse = (HVETopColumnResponse) paramObject;
        this.outer.analysis(topColumnResponse, topColumnId);
    }

}
