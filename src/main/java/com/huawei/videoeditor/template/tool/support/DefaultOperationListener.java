/*
 * Forwards the columns loaded for EffectViewModel into its columnsLiveData with postValue, so it
 * works from any thread. A failure only logs the error code and leaves the previous columns in
 * place.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.materials.HVEColumnInfo;

import java.util.List;

/** Posts the effect columns EffectOperator loads into EffectViewModel; a failure is logged. */
class DefaultOperationListener implements ColumnListener {
    final EffectViewModel viewModel;

    DefaultOperationListener(EffectViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onColumnsLoaded(List<HVEColumnInfo> columnList) {
        viewModel.columnsLiveData.postValue(columnList);
    }

    @Override
    public void onFailure(int errorCode) {
        SmartLog.e("EffectViewModel", "columns failed: " + errorCode);
    }
}
