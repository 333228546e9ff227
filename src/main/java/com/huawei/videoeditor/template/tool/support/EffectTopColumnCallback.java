/*
 * Adapts the materials callback to EffectOperator. Both response paths cast the answer to
 * HVETopColumnResponse and pass it, with the stored column id, to analysis. Errors go straight to
 * the operator's listener.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.materials.HVEMaterialsResponseCallback;
import com.huawei.hms.videoeditor.materials.HVETopColumnResponse;

/**
 * Routes material responses for one top column to outer.analysis. onUpdate and onFinish take the
 * same path, so analysis may run twice for one request.
 */
class EffectTopColumnCallback implements HVEMaterialsResponseCallback {

    final EffectOperator outer;
    /**
     * The id that was asked for, kept so that analysis can find it among the returned columns.
     */
    final String topColumnId;

    EffectTopColumnCallback(EffectOperator outer, String columnId) {
        this.outer = outer;
        this.topColumnId = columnId;
    }

    @Override
    public void onError(Exception exception) {
        // The exception is dropped and code 0 is reported. columnListener must be set before the
        // request.
        outer.columnListener.onFailure(0);
    }

    @Override
    public void onFinish(Object response) {
        // The cast assumes every response given to this callback is a top-column answer; any other
        // type throws ClassCastException.
        HVETopColumnResponse topColumnResponse = (HVETopColumnResponse) response;
        this.outer.analysis(topColumnResponse, topColumnId);
    }

    @Override
    public void onUpdate(Object response) {
        HVETopColumnResponse topColumnResponse = (HVETopColumnResponse) response;
        this.outer.analysis(topColumnResponse, topColumnId);
    }

}
