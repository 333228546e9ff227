/*
 * Holds the state of an effect picker screen and edits effects on a video editor's timeline. Add,
 * replace and remove each take the editor as an argument and return null or false at the first
 * missing piece (item, editor, timeline, lane or created effect) instead of throwing. A new effect
 * goes on an effect lane that ToolUtils finds or adds, and is clipped to the end of main video
 * lane 0. A replacement keeps the old effect's lane, index and time span. The EffectOperator built
 * in the constructor gets a listener that holds this view model, and applyId forwards to that
 * operator.
 */
package com.huawei.videoeditor.template.tool.support;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.materials.HVEColumnInfo;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

import java.util.List;

public class EffectViewModel extends ViewModel {
    private EffectOperator operator;
    final MutableLiveData<List<HVEColumnInfo>> columnsLiveData = new MutableLiveData<>();
    private final MutableLiveData<MaterialBean> selectedLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    final MutableLiveData<Integer> progressLiveData= new MutableLiveData<>();
    public MutableLiveData<Boolean> successLiveData= new MutableLiveData<>();

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor hands it to the operator. It receives this view model while the view model is
     * still being constructed.
     */
    private ColumnListener listener= new DefaultOperationListener(this);
    public EffectViewModel() {
        operator = new EffectOperator();
        operator.setListener(listener);
    }
    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<MaterialBean> getSelectedLiveData() {
        return selectedLiveData;
    }

    /**
     * After this runs, operator is null, so applyId must not be called on a cleared view model.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        operator = null;
        listener= null;
    }

    /**
     * Appends a 3000 ms effect at addTimeStamp, then moves its end to whichever comes first: that
     * nominal end or the end of main lane 0. Example: addTimeStamp 8000 and a main lane ending at
     * 9500 give a requested end of 11000, so the effect ends at 9500 and lasts 1500 ms.
     */
    public HVEEffect addEffect(HuaweiVideoEditor mHuaweiVideoEditor,MaterialBean item, long addTimeStamp, int categoryId) {
        if (item == null) {
            return null;
        }
        if (mHuaweiVideoEditor == null) {
            return null;
        }
        HVETimeLine timeLine = mHuaweiVideoEditor.getTimeLine();
        if (timeLine == null) {
            return null;
        }
        HVEVideoLane mainVideoLane = timeLine.getVideoLane(0);
        if (mainVideoLane == null) {
            return null;
        }
        long defaultDurationMs = 3000;
        long endTimeStamp = addTimeStamp + defaultDurationMs;
        // The lane lookup uses the full nominal 3000 ms window, before any clipping to the main
        // lane.
        HVEEffectLane effectLaneTemp = ToolUtils.findOrAddEffectLane(mHuaweiVideoEditor, addTimeStamp, endTimeStamp);
        if (effectLaneTemp == null) {
            return null;
        }
        HVEEffect.Options mOptions = new HVEEffect.Options(item.getName(), item.getId(), item.getPath());
        HVEEffect effect = effectLaneTemp.appendEffect(mOptions, addTimeStamp, defaultDurationMs);
        if (effect == null) {
            return null;
        }

        // replaceEffect writes the category under this same key, so both paths tag effects the
        // same way.
        effect.setIntVal("effect_effect_category", categoryId);
        long removeTimeStamp = Math.min(mainVideoLane.getEndTime(),endTimeStamp);
        effect.setEndTime(removeTimeStamp);
        return effect;
    }

    public MutableLiveData<List<HVEColumnInfo>> getColumnsLiveData() {
        return columnsLiveData;
    }

    public MutableLiveData<Boolean> getSuccessLiveData() {
        return successLiveData;
    }

    /**
     * Finds the lane by the effect's lane index and removes by the effect's index within that
     * lane. It then re-seeks the timeline to its current time whether or not the removal
     * succeeded, and returns the lane's result.
     */
    public boolean removeEffect(HuaweiVideoEditor mHuaweiVideoEditor,HVEEffect effect) {
        if (effect == null) {
            return false;
        }
        if (mHuaweiVideoEditor == null) {
            return false;
        }
        HVETimeLine timeLine = mHuaweiVideoEditor.getTimeLine();
        if (timeLine == null) {
            return false;
        }
        HVEEffectLane effectLane = timeLine.getEffectLane(effect.getLaneIndex());
        if (effectLane == null) {
            return false;
        }
        boolean isSucess = effectLane.removeEffect(effect.getIndex());
        mHuaweiVideoEditor.seekTimeLine(timeLine.getCurrentTime());
        return isSucess;
    }

    public void postSelected(MaterialBean bean){
        selectedLiveData.postValue(bean);
    }


    /**
     * Without an old effect this falls back to addEffect with the same arguments. Otherwise the
     * new material takes the old effect's slot and time span: an old start of 2000 and end of 5000
     * give start 2000 and duration 3000. Unlike addEffect, the span is not clipped to the main
     * lane end.
     */
    public HVEEffect replaceEffect(HuaweiVideoEditor mHuaweiVideoEditor,HVEEffect oldEffect, MaterialBean item, long addTimeStamp, int categoryId) {
        if (item == null) {
            return null;
        }
        if (oldEffect == null) {
            return addEffect(mHuaweiVideoEditor, item, addTimeStamp, categoryId);
        }
        if (mHuaweiVideoEditor == null) {
            return null;
        }
        HVETimeLine timeLine = mHuaweiVideoEditor.getTimeLine();
        if (timeLine == null) {
            return null;
        }
        int filterIndex = oldEffect.getIndex();
        int laneIndex = oldEffect.getLaneIndex();

        // Negative indices are rejected before any lane lookup.
        if (filterIndex < 0 || laneIndex < 0) {
            return null;
        }
        HVEEffectLane effectLane = timeLine.getEffectLane(laneIndex);
        if (effectLane == null) {
            return null;
        }

        long startStamp = oldEffect.getStartTime();
        long endStamp = oldEffect.getEndTime();
        HVEEffect.Options mOptions = new HVEEffect.Options(item.getName(), item.getId(), item.getPath());

        HVEEffect effect = effectLane.replaceEffect(mOptions, filterIndex, startStamp, endStamp - startStamp);
        if (effect == null) {
            SmartLog.e("EffectRepository", "replaceEffect lastEffect is null");
            return null;
        }
        effect.setIntVal("effect_effect_category",categoryId);

        return effect;
    }
    public  void applyId(String id){
        operator.applyId(id);
    }

}
