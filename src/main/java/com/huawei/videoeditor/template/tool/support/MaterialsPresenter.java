package com.huawei.videoeditor.template.tool.support;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.materials.HVEChildColumnRequest;
import com.huawei.hms.videoeditor.materials.HVEChildColumnResponse;
import com.huawei.hms.videoeditor.materials.HVEDownloadMaterialRequest;
import com.huawei.hms.videoeditor.materials.HVELocalMaterialInfo;
import com.huawei.hms.videoeditor.materials.HVEMaterialInfo;
import com.huawei.hms.videoeditor.materials.HVEMaterialsManager;
import com.huawei.hms.videoeditor.ui.common.bean.DownloadTask;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Materials Presenter
 *
 */
public class MaterialsPresenter {
    /**
     * While null, loadChildColumn and downloadMaterial do nothing.
     */
    MaterialsListener listener;

    public MaterialsPresenter(Application application) {
    }

    /**
     * Load a page of the child column
     * @param metaId columnID
     * @param offset page index
     */
    public void loadChildColumn(String metaId, Integer offset) {
        if (listener == null) {
            return;
        }
        // Pages hold 20 items and offset is a page index, so page 2 requests items from 40. offset
        // is unboxed and must not be null.
        HVEMaterialsManager.getChildColumnById(
                new HVEChildColumnRequest(metaId, offset * 20, 20, false), new ChildColumnCallback(this));
    }

    /**
     * Passes a loaded page of the child column to the listener
     * @param presenter presenter that requested the page
     * @param response child column response
     */
    static void onChildColumnLoaded(MaterialsPresenter presenter, HVEChildColumnResponse response) {
        // A null response or missing listener is ignored. hasMore is reported before any items are
        // delivered.
        if (presenter.listener != null && response != null) {
            List<HVEMaterialInfo> materialInfoList = response.getMaterialInfoList();
            presenter.listener.setHasMore(response.isHasMoreItem());
            if (materialInfoList.size() > 0) {
                if (presenter.listener != null && !materialInfoList.isEmpty()) {
                    ArrayList<MaterialBean> list = new ArrayList<>();
                    MaterialBean materialBean;
                    HVEMaterialInfo info;
                    // The index is advanced by TemplateUtils.fillMaterial's return value, not by
                    // i++. The loop ends only when that value reaches the list size.
                    for (int i = 0; i < materialInfoList.size();
                            i = TemplateUtils.fillMaterial(info, materialBean, list, materialBean, i, 1)) {
                        materialBean = new MaterialBean();
                        info = materialInfoList.get(i);
                        HVELocalMaterialInfo localInfo = HVEMaterialsManager.queryLocalMaterialById(info.getMaterialId());
                        // A local path is recorded only when the stored material path is
                        // non-empty.
                        if (!TextUtils.isEmpty(localInfo.getMaterialPath())) {
                            materialBean.setLocalPath(localInfo.getMaterialPath());
                        }
                    }
                    presenter.listener.onMaterialsLoaded(list);
                }
            } else {
                // An empty page reports load state 1 instead of delivering an empty list.
                presenter.listener.onLoadStateChanged(1);
            }
        }
    }

    /**
     * Download materials
     * @param done index
     * @param total total
     * @param materialBean material bean
     */
    public void downloadMaterial(int done, int total, MaterialBean materialBean) {
        if (listener == null || materialBean == null) {
            return;
        }

        // Create a download task
        DownloadTask downloadTask = new DownloadTask();
        // The index takes done, while both page size and total take total.
        downloadTask.setIndex(done);
        downloadTask.setPageSize(total);
        downloadTask.setTotal(total);
        downloadTask.setMaterialId(materialBean.getId());
        downloadTask.setMaterial(materialBean);

        HVEMaterialsManager.downloadMaterialById(
            new HVEDownloadMaterialRequest(materialBean.getId()), new DownloadCallback(this, downloadTask));
    }

    public void setListener(MaterialsListener materialsListener) {
        this.listener = materialsListener;
    }
}
