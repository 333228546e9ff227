/*
 * Starts material requests for the mask panel and exposes their outcomes as LiveData for the panel
 * to observe. A top column gives its child columns, a child column gives a page of materials, and
 * a download gives progress, success or failure. Each request hands this view model to its own
 * callback object. The static handle methods take the view model as an argument, so code outside
 * an instance can feed it. Values are set with postValue, so they may be delivered from any thread
 * and reach observers on the main thread.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.materials.HVEChildColumnRequest;
import com.huawei.hms.videoeditor.materials.HVEChildColumnResponse;
import com.huawei.hms.videoeditor.materials.HVEColumnInfo;
import com.huawei.hms.videoeditor.materials.HVEDownloadMaterialRequest;
import com.huawei.hms.videoeditor.materials.HVEMaterialInfo;
import com.huawei.hms.videoeditor.materials.HVEMaterialsManager;
import com.huawei.hms.videoeditor.materials.HVETopColumnRequest;
import com.huawei.hms.videoeditor.materials.HVETopColumnResponse;
import com.huawei.hms.videoeditor.ui.common.bean.DownloadTask;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

import java.util.Collections;
import java.util.List;

/** The online half of the mask panel: its columns, materials, errors and downloads as LiveData. */
public class MaskEffectOnlineViewModel extends AndroidViewModel {
    /**
     * These fields are package-private, so any class in this package can post to them without
     * going through the getters.
     */
    final MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    final MutableLiveData<DownloadTask> downloadSuccessLiveData = new MutableLiveData<>();
    final MutableLiveData<DownloadTask> downloadFailedLiveData = new MutableLiveData<>();
    final MutableLiveData<DownloadTask> downloadProgressLiveData = new MutableLiveData<>();
    final MutableLiveData<List<HVEColumnInfo>> columnsLiveData = new MutableLiveData<>();
    final MutableLiveData<List<HVEMaterialInfo>> materialsLiveData = new MutableLiveData<>();

    public MaskEffectOnlineViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<DownloadTask> getDownloadSuccessLiveData() {
        return downloadSuccessLiveData;
    }

    public MutableLiveData<DownloadTask> getDownloadFailedLiveData() {
        return downloadFailedLiveData;
    }

    public MutableLiveData<DownloadTask> getDownloadProgressLiveData() {
        return downloadProgressLiveData;
    }

    public MutableLiveData<List<HVEColumnInfo>> getColumnsLiveData() {
        return columnsLiveData;
    }

    public MutableLiveData<List<HVEMaterialInfo>> getMaterialsLiveData() {
        return materialsLiveData;
    }

    /** Asks for the top column columnId; its child columns reach columnsLiveData. */
    public void loadTopColumn(String columnId) {
        HVEMaterialsManager.getTopColumnById(new HVETopColumnRequest(Collections.singletonList(columnId)),
            new MaskOnlineTopColumnCallback(this));
    }

    /** Asks for one page of 20 materials of a child column, from page * 20; they reach materialsLiveData. */
    public void loadPage(String columnId, Integer page) {
        // For page 2 the request starts at offset 40 and asks for 20 items. page is boxed, so a
        // null page throws when it is unboxed.
        HVEMaterialsManager.getChildColumnById(new HVEChildColumnRequest(columnId, page * 20, 20, false),
            new MaskOnlineChildColumnCallback(this));
    }

    /** Downloads the material; progress, success (or its earlier copy) and failure reach their LiveData. */
    public void downloadMaterial(int columnPosition, int itemPosition, MaterialBean materialBean) {
        // The task carries where the material sits in the panel: the column position as index, and
        // the item position in both pageSize and total.
        DownloadTask task = new DownloadTask();
        task.setIndex(columnPosition);
        task.setPageSize(itemPosition);
        task.setTotal(itemPosition);
        task.setMaterialId(materialBean.getId());
        task.setMaterial(materialBean);
        // Requests the material by id; the task, not this call, carries the positions back to
        // whoever reads the LiveData.
        HVEMaterialsManager.downloadMaterialById(new HVEDownloadMaterialRequest(materialBean.getId()),
            new MaskDownloadListener(this, task));
    }

    static void handleTopColumnResponse(MaskEffectOnlineViewModel viewModel, HVETopColumnResponse response) {
        // Only the first returned column is used. An empty answer posts nothing, so observers keep
        // their last value instead of receiving an empty list.
        if (!response.getColumnInfos().isEmpty()) {
            viewModel.columnsLiveData.postValue(response.getColumnInfos().get(0).getChildInfoList());
        }
    }

    static void handleChildColumnResponse(MaskEffectOnlineViewModel viewModel, HVEChildColumnResponse response) {
        // Posts the page exactly as given, empty or not; no paging state is kept here.
        viewModel.materialsLiveData.postValue(response.getMaterialInfoList());
    }
}
