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
import com.huawei.hms.videoeditor.sdk.v1.AssetBeanAnalyer;
import com.huawei.hms.videoeditor.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TextFlowerViewModel extends AndroidViewModel {
    final MutableLiveData<String> textMessage = new MutableLiveData<>();
    private final MutableLiveData<String> emptyMessage = new MutableLiveData<>();
    private final MutableLiveData<List<com.huawei.hms.videoeditor.ui.common.bean.c>> materials = new MutableLiveData<>();
    final MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.g> downloadSuccess = new MutableLiveData<>();
    final MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.g> downloadFailed = new MutableLiveData<>();
    final MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.g> downloadProgress = new MutableLiveData<>();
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

    public MutableLiveData<List<com.huawei.hms.videoeditor.ui.common.bean.c>> getMaterials() {
        return materials;
    }

    public MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.g> getDownloadFailed() {
        return downloadFailed;
    }

    public MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.g> getDownloadProgress() {
        return downloadProgress;
    }

    public MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.g> getDownloadSuccess() {
        return downloadSuccess;
    }

    /**
     * Fetches one page of 20 items at offset page * 20; for example, page 2 asks for items 40 to
     * 59. The page must not be null, since it is unboxed for the multiplication.
     */
    public void loadPage(String columnID, Integer page) {
        HVEChildColumnRequest request = new HVEChildColumnRequest(columnID, page * 20, 20, false);
        //搜索子栏目
        HVEMaterialsManager.getChildColumnById(request, new TextFlowerColumnCallback(this));
    }

    /**
     * The has-more flag is posted on every response, even an empty one. An empty page posts the
     * empty message instead, leaving the previous material list in place.
     */
    final void onChildColumnResponse(HVEChildColumnResponse hveChildColumnResponse) {
        List<HVEMaterialInfo> hveMaterialInfoList = hveChildColumnResponse.getMaterialInfoList();
        hasMore.postValue(hveChildColumnResponse.isHasMoreItem());
        if (hveMaterialInfoList.size() > 0) {
            ArrayList<com.huawei.hms.videoeditor.ui.common.bean.c> materialList = new ArrayList<>();
            // The header has no increment, so the loop moves on only through the index returned by
            // the helper. That index must always be greater than i, or the loop never ends.
            for (int i = 0; i < hveMaterialInfoList.size(); ) {
                com.huawei.hms.videoeditor.ui.common.bean.c materialBean = new com.huawei.hms.videoeditor.ui.common.bean.c();
                int finalI = i;
                HVELocalMaterialInfo localMaterialInfo = HVEMaterialsManager.queryLocalMaterialById(hveMaterialInfoList.get(finalI).getMaterialId());
                // The asset path is set only when a local copy exists with a non-blank path;
                // otherwise the bean keeps whatever the helper fills in.
                if (!ToolUtils.isBlank(localMaterialInfo.getMaterialPath())) {
                    AssetBeanAnalyer assetBeanAnalyer = new AssetBeanAnalyer(localMaterialInfo.getMaterialPath());
                    materialBean.b(assetBeanAnalyer.getAssetPath());
                }
                // the helper returns the index of the next item
                i = TemplateUtils.fillMaterial(hveMaterialInfoList.get(finalI), materialBean, materialList, materialBean, i, 1);
            }
            // Uses postValue rather than setValue so this can run off the main thread; observers
            // get the list later, on the main thread.
            materials.postValue(materialList);
        } else {
            emptyMessage.postValue(getApplication().getString(R.string.result_empty));
        }
    }

    /**
     * Builds the download task from both positions and the material. itemPosition goes to both a
     * and b, and the download request uses the material's b() value as its id.
     */
    public void downloadMaterial(int columnPosition, int itemPosition, com.huawei.hms.videoeditor.ui.common.bean.c materialBean) {
        com.huawei.hms.videoeditor.ui.common.bean.g task = new com.huawei.hms.videoeditor.ui.common.bean.g();
        task.c(columnPosition);
        task.a(itemPosition);
        task.b(itemPosition);
        task.a(materialBean.b());
        task.a(materialBean);
        HVEDownloadMaterialRequest request = new HVEDownloadMaterialRequest(materialBean.b());
        HVEMaterialsManager.downloadMaterialById(request, new MaterialDownloadListener(this, task, materialBean));
    }
    public LiveData<Boolean> getHasMore() {
        return hasMore;
    }
}
