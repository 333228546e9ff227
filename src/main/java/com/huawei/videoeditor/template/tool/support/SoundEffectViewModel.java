/*
 * Holds sound-effect selection state for the UI as LiveData: the chosen material, the child
 * columns of one fixed top column, and an error message. loadTopColumns requests that top column
 * from HVEMaterialsManager with a SoundEffectTopColumnCallback bound to this model.
 * handleTopColumns takes such a response and publishes the matching column's children. Every
 * setter uses postValue, so it may run on any thread.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.materials.HVEColumnInfo;
import com.huawei.hms.videoeditor.materials.HVEMaterialsManager;
import com.huawei.hms.videoeditor.materials.HVETopColumnInfo;
import com.huawei.hms.videoeditor.materials.HVETopColumnRequest;
import com.huawei.hms.videoeditor.materials.HVETopColumnResponse;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectViewModel extends AndroidViewModel {
    private MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.MaterialBean> selected = new MutableLiveData<>();
    private MutableLiveData<List<HVEColumnInfo>> columnChildren = new MutableLiveData<>();
    final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public SoundEffectViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.MaterialBean> getSelected() {
        return selected;
    }

    public void loadTopColumns() {
        List<String> ids = new ArrayList<>();
        // The same id literal is matched in handleTopColumns; if one changes without the other, no
        // children are ever posted.
        ids.add("110000000000000013");
        HVETopColumnRequest request = new HVETopColumnRequest(ids);
        HVEMaterialsManager.getTopColumnById(request, new SoundEffectTopColumnCallback(this));
    }

    final void handleTopColumns(HVETopColumnResponse response) {
        List<HVETopColumnInfo> columnInfos = response.getColumnInfos();
        // A null or empty response posts nothing, so observers keep their earlier value.
        if (columnInfos == null || columnInfos.size() <= 0) {
            return;
        }
        for (HVETopColumnInfo columnInfo : columnInfos) {
            if (columnInfo.getColumnId().equals("110000000000000013")) {
                // A matching column with no children is skipped and the search goes on; the first
                // match with children is posted and ends the loop.
                if (columnInfo.getChildInfoList().size() > 0) {
                    columnChildren.postValue(columnInfo.getChildInfoList());
                    break;
                }
            }
        }
    }

    public MutableLiveData<List<HVEColumnInfo>> getChildColumns() {
        return columnChildren;
    }

    public void setSelected(com.huawei.hms.videoeditor.ui.common.bean.MaterialBean item) {
        selected.postValue(item);
    }
}
