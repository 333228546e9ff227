package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.materials.HVEColumnInfo;

import java.util.List;

/**
 * Callback pair for column loading. EffectTopColumnCallback reports any error with code 0.
 */
public interface ColumnListener {
    /**
     * onColumnsLoaded load all columns can callback in the mothed
     *
     * @param columnList load all columns
     */
    void onColumnsLoaded(List<HVEColumnInfo> columnList);

    /**
     * onFailure when load fail will call back in the mothed
     *
     * @param errorCode errorcode
     */
    void onFailure(int errorCode);
}
