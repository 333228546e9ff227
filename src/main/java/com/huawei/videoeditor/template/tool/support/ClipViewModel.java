/*
 * Fetches all saved projects from HVEProjectManager on a background thread and publishes them
 * through LiveData. postValue is used because setValue may only be called on the main thread.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.HVEProject;
import com.huawei.hms.videoeditor.sdk.HVEProjectManager;
import com.huawei.hms.videoeditor.ui.common.thread.BackgroundTask;

import java.util.List;

/** The saved drafts, newest first, loaded off the main thread. */
public class ClipViewModel extends AndroidViewModel {
    private final MutableLiveData<List<HVEProject>> projects = new MutableLiveData<>();

    public ClipViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<HVEProject>> getProjects() {
        return projects;
    }

    public void loadProjects() {
        // Each call starts a new load, and observers end up with whichever result is posted last.
        BackgroundTask.execute(() -> projects.postValue(HVEProjectManager.getAllProjects()));
    }
}
