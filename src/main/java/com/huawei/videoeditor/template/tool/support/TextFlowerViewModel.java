/*
 * Loads pages of a child column's materials, turns each into a MaterialBean that carries its local
 * asset path when the material is already installed, and starts single-material downloads.
 * loadPage sends a child-column request with a TextFlowerColumnCallback bound to this model.
 * onChildColumnResponse turns such a response into the materials, hasMore and emptyMessage values.
 * handleColumnResponse starts from a top-column response and requests the first page of one child
 * through a caller-given callback. Downloads report back through TextFlowerDownloadListener, which
 * writes the package-private download LiveData fields directly.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.materials.HVEChildColumnRequest;
import com.huawei.hms.videoeditor.materials.HVEChildColumnResponse;
import com.huawei.hms.videoeditor.materials.HVEDownloadMaterialRequest;
import com.huawei.hms.videoeditor.materials.HVELocalMaterialInfo;
import com.huawei.hms.videoeditor.materials.HVEMaterialInfo;
import com.huawei.hms.videoeditor.materials.HVEMaterialsManager;
import com.huawei.hms.videoeditor.materials.HVEMaterialsResponseCallback;
import com.huawei.hms.videoeditor.materials.HVETopColumnInfo;
import com.huawei.hms.videoeditor.materials.HVETopColumnResponse;
import com.huawei.hms.videoeditor.sdk.v1.AssetBeanAnalyer;
import com.huawei.hms.videoeditor.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TextFlowerViewModel extends AndroidViewModel {
    final MutableLiveData<String> textMessage = new MutableLiveData<>();
    private final MutableLiveData<String> emptyMessage = new MutableLiveData<>();
    private final MutableLiveData<List<com.huawei.hms.videoeditor.ui.common.bean.MaterialBean>> materials = new MutableLiveData<>();
    final MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.DownloadTask> downloadSuccess = new MutableLiveData<>();
    final MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.DownloadTask> downloadFailed = new MutableLiveData<>();
    final MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.DownloadTask> downloadProgress = new MutableLiveData<>();
    /**
     * Exposed only as read-only LiveData through getHasMore, unlike the other fields, whose
     * getters return the mutable object.
     */
    private final MutableLiveData<Boolean> hasMore = new MutableLiveData<>();

    public TextFlowerViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<String> getEmptyMessage(){
        return emptyMessage;
    }
    public MutableLiveData<String> getTextMessage() {
        return textMessage;
    }

    public MutableLiveData<List<com.huawei.hms.videoeditor.ui.common.bean.MaterialBean>> getMaterials() {
        return materials;
    }

    public MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.DownloadTask> getDownloadFailed() {
        return downloadFailed;
    }

    public MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.DownloadTask> getDownloadProgress() {
        return downloadProgress;
    }

    public MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.DownloadTask> getDownloadSuccess() {
        return downloadSuccess;
    }

    public void loadPage(String columnID, Integer page) {
        // Pages are zero-based and 20 items long: page 2 asks for offset 40 and up to 20 items,
        // that is, positions 40 to 59. The Integer is unboxed, so page must not be null.
        HVEChildColumnRequest request = new HVEChildColumnRequest(columnID, page * 20, 20, false);
        //搜索子栏目
        HVEMaterialsManager.getChildColumnById(request, new TextFlowerColumnCallback(this));
    }

    final void onChildColumnResponse(HVEChildColumnResponse hveChildColumnResponse) {
        List<HVEMaterialInfo> hveMaterialInfoList = hveChildColumnResponse.getMaterialInfoList();
        // hasMore is posted before the list is checked, so it updates even when the page comes
        // back empty.
        hasMore.postValue(hveChildColumnResponse.isHasMoreItem());
        if (hveMaterialInfoList.size() > 0) {
            ArrayList<com.huawei.hms.videoeditor.ui.common.bean.MaterialBean> materialList = new ArrayList<>();
            // The header has no increment; the loop advances only through the index assigned at
            // the end of the body, so that value must exceed i or the loop never ends.
            for (int i = 0; i < hveMaterialInfoList.size(); ) {
                com.huawei.hms.videoeditor.ui.common.bean.MaterialBean materialBean = new com.huawei.hms.videoeditor.ui.common.bean.MaterialBean();
                // Each item is looked up in the local material store by id. A non-blank stored
                // path is resolved through AssetBeanAnalyer, and the resulting asset path is set
                // on the bean; otherwise the bean keeps no local path.
                HVELocalMaterialInfo localMaterialInfo = HVEMaterialsManager.queryLocalMaterialById(hveMaterialInfoList.get(i).getMaterialId());
                if (!ToolUtils.isBlank(localMaterialInfo.getMaterialPath())) {
                    AssetBeanAnalyer assetBeanAnalyer = new AssetBeanAnalyer(localMaterialInfo.getMaterialPath());
                    materialBean.setLocalPath(assetBeanAnalyer.getAssetPath());
                }
                // the helper returns the index of the next item
                i = TemplateUtils.fillMaterial(hveMaterialInfoList.get(i), materialBean, materialList, materialBean, i, 1);
            }
            // Posting replaces the previous value, so materials holds only the latest page, not an
            // accumulation of pages.
            materials.postValue(materialList);
        } else {
            // An empty page leaves materials untouched and posts the localized empty-result text
            // instead.
            emptyMessage.postValue(getApplication().getString(R.string.result_empty));
        }
    }

    /**
     * Builds the download task from both positions and the material. itemPosition goes to both the
     * page size and the total, and the download request uses the material's id.
     */
    public void downloadMaterial(int columnPosition, int itemPosition, com.huawei.hms.videoeditor.ui.common.bean.MaterialBean materialBean) {
        com.huawei.hms.videoeditor.ui.common.bean.DownloadTask task = new com.huawei.hms.videoeditor.ui.common.bean.DownloadTask();
        task.setIndex(columnPosition);
        task.setPageSize(itemPosition);
        task.setTotal(itemPosition);
        task.setMaterialId(materialBean.getId());
        task.setMaterial(materialBean);
        HVEDownloadMaterialRequest request = new HVEDownloadMaterialRequest(materialBean.getId());
        // The listener keeps the task and posts it to downloadSuccess, downloadFailed or
        // downloadProgress as events arrive.
        HVEMaterialsManager.downloadMaterialById(request, new TextFlowerDownloadListener(this, task));
    }
    public LiveData<Boolean> getHasMore() {
        return hasMore;
    }

    /** Asks for the first page of child column number columnId of the answered top column. */
    final void handleColumnResponse(HVETopColumnResponse response, Integer columnId,
            HVEMaterialsResponseCallback callback) {
        List<HVETopColumnInfo> infos = response.getColumnInfos();
        // Only the first top column is consulted, and columnId indexes its child list. With 3
        // children, columnId 2 is requested, while 3 or more posts the empty message. An empty
        // column list also posts it.
        if (infos.isEmpty() || infos.get(0).getChildInfoList().size() <= columnId) {
            emptyMessage.postValue(getApplication().getString(R.string.result_empty));
            return;
        }
        // The request uses offset 0 and size 20, matching loadPage, so loadPage with page 1
        // continues at offset 20.
        HVEMaterialsManager.getChildColumnById(new HVEChildColumnRequest(
                infos.get(0).getChildInfoList().get(columnId).getColumnId(), 0, 20, false), callback);
    }
}
