/*
 * Holds the LiveData that a template screen observes and forwards requests to a
 * MaterialsPresenter. The constructor registers a ViewModelCallbackAdapter as the presenter's
 * listener. That adapter posts results into the package-private LiveData fields here. After
 * onCleared drops the presenter and adapter, requestThumbnail and updateTemplate quietly do
 * nothing. indexOfTemplate is a standalone lookup over a list the caller supplies.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class TemplateViewModel extends AndroidViewModel {
    /**
     * Package-private so ViewModelCallbackAdapter can post into it directly; the same holds for
     * the next three fields.
     */
    final MutableLiveData<List<com.huawei.hms.videoeditor.ui.common.bean.MaterialBean>> templatesLiveData =
            new MutableLiveData<>();
    final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    final MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();
    final MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.DownloadTask> detailLiveData = new MutableLiveData<>();
    private final MutableLiveData<TemplateStatus> stateLiveData = new MutableLiveData<>();

    private MaterialsPresenter repository;
    private MaterialsListener callback;

    public TemplateViewModel(Application application) {
        super(application);
        // The adapter is built first so it can be handed to the presenter as soon as the presenter
        // exists.
        callback = new ViewModelCallbackAdapter(this);
        repository = new MaterialsPresenter(application);
        repository.setListener(callback);
    }

    public MutableLiveData<List<com.huawei.hms.videoeditor.ui.common.bean.MaterialBean>> getTemplatesLiveData() {
        return templatesLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Nulling these makes the null checks in requestThumbnail and updateTemplate turn any
        // later call into a no-op.
        callback = null;
        repository = null;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<com.huawei.hms.videoeditor.ui.common.bean.DownloadTask> getDetailLiveData() {
        return detailLiveData;
    }

    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<TemplateStatus> getStateLiveData() {
        return stateLiveData;
    }

    public void requestThumbnail(com.huawei.hms.videoeditor.ui.common.bean.MaterialBean material, Integer cacheSize) {
        if (repository == null || material == null) {
            return;
        }
        // Only the material's id reaches the presenter, together with cacheSize, which may be
        // null.
        repository.loadChildColumn(material.getId(), cacheSize);
    }

    public void updateTemplate(int position, int index, com.huawei.hms.videoeditor.ui.common.bean.MaterialBean material) {
        if (repository == null || material == null) {
            return;
        }
        // position and index are passed unchanged to downloadMaterial along with the material.
        repository.downloadMaterial(position, index, material);
    }

    public int indexOfTemplate(List<com.huawei.hms.videoeditor.ui.common.bean.MaterialBean> list, String name) {
        // A null or empty list, or a null or empty name, gives -1 before any scan.
        if (list == null || list.isEmpty()) {
            return -1;
        }
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        for (int index = 0; index < list.size(); index++) {
            com.huawei.hms.videoeditor.ui.common.bean.MaterialBean material = list.get(index);
            // A null entry stops the scan with -1 even if a later entry has the id; for example,
            // [A, null, B] searched for B's id gives -1.
            if (material == null) {
                return -1;
            }
            // Matching uses TextUtils.equals on material.getId(), so the comparison is exact and
            // case-sensitive.
            if (TextUtils.equals(name, material.getId())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Starts as false, so observers first see the clips step.
     */
    private final MutableLiveData<Boolean> replaceMode = new MutableLiveData<>(false);

    /** Whether the upload screen is on its text step (true) or its clips step. */
    public MutableLiveData<Boolean> getReplaceMode() {
        return replaceMode;
    }

    public void setReplaceMode(boolean words) {
        // setValue must run on the main thread, unlike the postValue calls the adapter uses.
        replaceMode.setValue(words);
    }
}
