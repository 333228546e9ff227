package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/** State shared by the fragments of one tool activity. */
public class EditViewModel extends AndroidViewModel {
    private boolean refreshDrafts = true;

    public EditViewModel(@NonNull Application application) {
        super(application);
    }

    /** True once per activity: the first drafts view in it loads the drafts. */
    public boolean needRefreshDrafts() {
        boolean refresh = refreshDrafts;
        refreshDrafts = false;
        return refresh;
    }
}
