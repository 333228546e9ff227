/*
 * Loads one page of a child column at a time and turns each material into a MaterialBean. Each
 * bean is tagged with the column id and, when the file is already on the device, its local path.
 * The page, whether more items exist, and any message are published as LiveData. download fetches
 * one material's file and hands its path to a consumer. Subclasses can change pageSize and reuse
 * fail, the main handler and download.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.materials.HVEChildColumnRequest;
import com.huawei.hms.videoeditor.materials.HVEChildColumnResponse;
import com.huawei.hms.videoeditor.materials.HVEDownloadMaterialListener;
import com.huawei.hms.videoeditor.materials.HVEDownloadMaterialRequest;
import com.huawei.hms.videoeditor.materials.HVEMaterialInfo;
import com.huawei.hms.videoeditor.materials.HVEMaterialsManager;
import com.huawei.hms.videoeditor.materials.HVEMaterialsResponseCallback;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Materials of one column for an editor panel, page by page, and their download. Pages and results
 * come on the main thread; an empty first page gives result_empty, a failed request result_illegal.
 */
public class PanelMaterialsViewModel extends AndroidViewModel {
    private final MutableLiveData<List<MaterialBean>> pageData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hasMore = new MutableLiveData<>();
    private final MutableLiveData<String> result = new MutableLiveData<>();
    /**
     * Runs download consumers on the main looper, whatever thread the download listener is called
     * on.
     */
    protected final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Items per page. The request offset is page times this value, so page 3 starts at item 30.
     */
    protected int pageSize = 10;

    public PanelMaterialsViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<MaterialBean>> getPageData() {
        return pageData;
    }

    public MutableLiveData<Boolean> getHasMore() {
        return hasMore;
    }

    public MutableLiveData<String> getResult() {
        return result;
    }

    protected void fail() {
        // Every failure posts the same text, so observers cannot tell a failed page from a failed
        // download.
        result.postValue(getApplication().getString(R.string.result_illegal));
    }

    public void loadMaterials(String columnId, int page) {
        // Pages are numbered from 0. The anonymous callback captures columnId and page, using them
        // to tag beans and to check for an empty first page.
        HVEMaterialsManager.getChildColumnById(new HVEChildColumnRequest(columnId, page * pageSize, pageSize, false),
            new HVEMaterialsResponseCallback() {
                @Override
                public void onError(Exception e) {
                    fail();
                }

                @Override
                public void onFinish(Object response) {
                    List<MaterialBean> list = new ArrayList<>();
                    for (HVEMaterialInfo info : ((HVEChildColumnResponse) response).getMaterialInfoList()) {
                        MaterialBean bean = new MaterialBean();
                        bean.setId(info.getMaterialId());
                        bean.setName(info.getMaterialName());
                        bean.setPreviewUrl(info.getPreviewUrl());
                        bean.setContentId(columnId);
                        // Looks up each material on the device. An empty path is stored as null,
                        // so a bean without a file always has a null local path.
                        String local = HVEMaterialsManager.queryLocalMaterialById(info.getMaterialId()).getMaterialPath();
                        bean.setLocalPath(TextUtils.isEmpty(local) ? null : local);
                        list.add(bean);
                    }
                    hasMore.postValue(((HVEChildColumnResponse) response).isHasMoreItem());
                    // Only an empty first page posts the empty message. An empty later page is
                    // posted as an empty list, with hasMore already sent.
                    if (list.isEmpty() && page == 0) {
                        result.postValue(getApplication().getString(R.string.result_empty));
                    } else {
                        pageData.postValue(list);
                    }
                }

                @Override
                public void onUpdate(Object response) {
                    // Updates take the same path, so one request can post its page more than once.
                    onFinish(response);
                }
            });
    }

    /** Gets the material's file (downloading it unless on the device), then runs ready on the main thread. */
    protected void download(MaterialBean bean, Consumer<String> ready) {
        HVEMaterialsManager.downloadMaterialById(new HVEDownloadMaterialRequest(bean.getId()),
            new HVEDownloadMaterialListener() {
                @Override
                public void onSuccess(String path) {
                    // The bean is updated in place, so any list holding it sees the local path.
                    bean.setLocalPath(path);
                    main.post(() -> ready.accept(path));
                }

                @Override
                public void onFailed(Exception e) {
                    // A failure only posts the message; ready is never called in that case.
                    fail();
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onAlreadyDownload(String path) {
                    // A file already on the device follows the same path as a fresh download,
                    // including the main-thread hand-off.
                    onSuccess(path);
                }
            });
    }
}
