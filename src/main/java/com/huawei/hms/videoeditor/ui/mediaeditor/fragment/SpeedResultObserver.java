/*
 * Clears GeneralSpeedFragment's list when the observed result equals the localized result_empty
 * string: the selection goes to -1, the materials are removed, the empty view is updated and the
 * whole adapter is redrawn. Any other value is ignored.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import androidx.lifecycle.Observer;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.R;

class SpeedResultObserver implements Observer {
    final GeneralSpeedFragment fragment;

    SpeedResultObserver(GeneralSpeedFragment generalSpeedFragment) {
        fragment = generalSpeedFragment;
    }

    @Override
    public void onChanged(Object obj) {
        // The raw Observer receives an Object, so a value that is not a String fails this cast
        // with ClassCastException.
        String result = (String) obj;
        if (!fragment.activity.getString(R.string.result_empty).equals(result)) {
            return;
        }
        SmartLog.i("GeneralSpeedFragment", "No data.");
        fragment.speedAdapter.setSelectPosition(-1);
        fragment.materialList.clear();
        fragment.updateEmptyView();
        fragment.speedAdapter.notifyDataSetChanged();
    }
}
