/*
 * Has four required callbacks and two with empty defaults, so an implementer overrides setHasMore
 * and onLoadStateChanged only when it uses them.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.ui.common.bean.DownloadTask;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

import java.util.List;

/** What MaterialsPresenter reports: a loaded page, download progress and result, loading state. */
interface MaterialsListener {
    void onMaterialsLoaded(List<MaterialBean> materials);

    void onProgressChanged(int progress);

    void onLoadingChanged(boolean loading);

    void onDetailLoaded(DownloadTask detail);

    /**
     * The default drops the call.
     */
    default void setHasMore(boolean hasMore) {
    }

    default void onLoadStateChanged(int state) {
    }
}
