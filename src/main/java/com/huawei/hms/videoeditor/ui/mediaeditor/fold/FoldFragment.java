/*
 * Split-screen fragment that only inflates R.layout.fragment_fold and sets its navigation bar
 * colour. Every init hook is empty, and the overridden lifecycle and logColors methods just call
 * the parent.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fold;

import android.os.Bundle;
import android.view.View;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;

/**
 * 分屏页面
 */
public class FoldFragment extends BaseUiFragment {

    @Override
    protected int getLayoutStyle() {
        // Returns 0 as the layout style for the base class.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fold;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindViews(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void logColors() {
        super.logColors();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already sees this colour when its
        // onCreate runs.
        navigationBarColorRes = R.color.home_color_FF181818;
        super.onCreate(savedInstanceState);
    }

}
