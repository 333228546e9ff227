package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.materials.HVEChildColumnResponse;
import com.huawei.hms.videoeditor.materials.HVEColumnInfo;
import com.huawei.hms.videoeditor.materials.HVEMaterialInfo;
import com.huawei.hms.videoeditor.materials.HVETopColumnResponse;
import com.huawei.hms.videoeditor.ui.common.bean.DownloadTask;

import java.util.List;

/** The online half of the mask panel: its columns, materials, errors and downloads as LiveData. */
public class MaskEffectOnlineViewModel extends AndroidViewModel {
    final MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    final MutableLiveData<DownloadTask> downloadSuccessLiveData = new MutableLiveData<>();
    final MutableLiveData<DownloadTask> downloadFailedLiveData = new MutableLiveData<>();
    final MutableLiveData<DownloadTask> downloadProgressLiveData = new MutableLiveData<>();
    final MutableLiveData<List<HVEColumnInfo>> columnsLiveData = new MutableLiveData<>();
    final MutableLiveData<List<HVEMaterialInfo>> materialsLiveData = new MutableLiveData<>();

    public MaskEffectOnlineViewModel(Application application) {
        super(application);
    }

    static void handleTopColumnResponse(MaskEffectOnlineViewModel viewModel, HVETopColumnResponse response) {
        if (!response.getColumnInfos().isEmpty()) {
            viewModel.columnsLiveData.postValue(response.getColumnInfos().get(0).getChildInfoList());
        }
    }

    static void handleChildColumnResponse(MaskEffectOnlineViewModel viewModel, HVEChildColumnResponse response) {
        viewModel.materialsLiveData.postValue(response.getMaterialInfoList());
    }
}
