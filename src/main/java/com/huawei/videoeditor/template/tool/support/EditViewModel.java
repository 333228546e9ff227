package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

/** State shared by the fragments of one tool activity: the drafts flag, and in the editor its editor and play time. */
public class EditViewModel extends AndroidViewModel {
    private boolean refreshDrafts = true;
    private HuaweiVideoEditor editor;
    private String coverPath;
    private final MutableLiveData<Long> currentTime = new MutableLiveData<>();
    private final MutableLiveData<String> selectedUuid = new MutableLiveData<>();

    public EditViewModel(@NonNull Application application) {
        super(application);
    }

    /** True once per activity: the first drafts view in it loads the drafts. */
    public boolean needRefreshDrafts() {
        boolean refresh = refreshDrafts;
        refreshDrafts = false;
        return refresh;
    }

    public void setEditor(HuaweiVideoEditor editor) {
        this.editor = editor;
    }

    public HuaweiVideoEditor getEditor() {
        return editor;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /** The editor's time (ms) after each seek and each change of the timeline. */
    public MutableLiveData<Long> getCurrentTime() {
        return currentTime;
    }

    public MutableLiveData<String> getSelectedUuid() {
        return selectedUuid;
    }

    public void setSelectedUuid(String uuid) {
        selectedUuid.setValue(uuid);
    }

    /** Tells the views the timeline changed: the time is published again with the new length. */
    public void refreshEditState() {
        if (editor != null) {
            currentTime.setValue(editor.getTimeLine().getCurrentTime());
        }
    }

    public void seekTo(long time) {
        if (editor != null) {
            editor.seekTimeLine(time);
            currentTime.setValue(editor.getTimeLine().getCurrentTime());
        }
    }

    public HVEVideoLane getMainLane() {
        return editor == null ? null : editor.getTimeLine().getVideoLane(0);
    }
}
