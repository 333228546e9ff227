/*
 * Relays listener callbacks into a TemplateViewModel, with each method posting its argument
 * unchanged into the matching LiveData. postValue lets the caller call from any thread. LiveData
 * delivers values on the main thread, and values posted in quick succession may reach observers
 * only as the last one.
 */
package com.huawei.videoeditor.template.tool.support;

import java.util.List;

class ViewModelCallbackAdapter implements MaterialsListener {
    /**
     * 过渡类。用来监听底层回调，并通过ViewModel传递给UI。
     */
    final TemplateViewModel viewModel;

    ViewModelCallbackAdapter(TemplateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * 将底层回调的结果转手并传递给UI
     *
     * @param materials
     *            底层加载到并回调上来的列表
     */
    @Override
    public void onMaterialsLoaded(final List<com.huawei.hms.videoeditor.ui.common.bean.MaterialBean> materials) {
        viewModel.templatesLiveData.postValue(materials);
    }

    /**
     * 将底层回调的进度转手并传递给UI
     *
     * @param progress
     *            底层刷新的下载进度
     */
    @Override
    public void onProgressChanged(int progress) {
        // Progress is forwarded as is, with no range check here.
        viewModel.progressLiveData.postValue(progress);
    }

    /**
     * 将底层回调的加载状态刷新后传递给UI
     *
     * @param loading
     *            加载状态的刷新
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        viewModel.loadingLiveData.postValue(loading);
    }

    /**
     * 将底层回调的模板详情转手并传递给UI
     *
     * @param detail
     *            模板详细资料的刷新
     */
    @Override
    public void onDetailLoaded(com.huawei.hms.videoeditor.ui.common.bean.DownloadTask detail) {
        viewModel.detailLiveData.postValue(detail);
    }
}
