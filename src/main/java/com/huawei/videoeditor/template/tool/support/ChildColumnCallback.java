/*
 * Forwards both onUpdate and onFinish responses to MaterialsPresenter.onChildColumnLoaded, so the
 * presenter may be handed a page more than once. On error it logs and switches the listener's
 * loading state off.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.materials.HVEChildColumnResponse;
import com.huawei.hms.videoeditor.materials.HVEMaterialsResponseCallback;

/** Hands a child-column page to MaterialsPresenter; a failed request ends the loading state. */
class ChildColumnCallback implements HVEMaterialsResponseCallback {
    final MaterialsPresenter presenter;

    ChildColumnCallback(MaterialsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Exception e) {
        SmartLog.e("MaterialsPresenter", e.getMessage());
        // The presenter's listener may be null, so it is checked before the loading state is
        // cleared.
        if (presenter.listener != null) {
            presenter.listener.onLoadingChanged(false);
        }
    }

    @Override
    public void onFinish(Object response) {
        // The cast requires the response to be an HVEChildColumnResponse; any other type throws
        // ClassCastException.
        MaterialsPresenter.onChildColumnLoaded(presenter, (HVEChildColumnResponse) response);
    }

    @Override
    public void onUpdate(Object response) {
        MaterialsPresenter.onChildColumnLoaded(presenter, (HVEChildColumnResponse) response);
    }
}
