/*
 * Adds three things to BaseFragment: an EditViewModel scoped to the host activity, a storage
 * permission check, and a call to initObservers once the view exists. Fragments of the same
 * activity that get past onCreate while attached share one EditViewModel instance.
 */
package com.huawei.hms.videoeditor.ui.common.base.fragment;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.videoeditor.ui.common.permission.request.PermissionRequester;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.ResultListener;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class BaseUiFragment extends BaseFragment {
    protected ViewModelProvider.AndroidViewModelFactory viewModelFactory;
    public EditViewModel viewModel;
    protected final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Returns true only when both storage permissions are already held. Otherwise it starts a
     * request through PermissionRequester and returns false, and the result arrives later on the
     * listener. A null listener is replaced by a no-op lambda.
     */
    public boolean checkAndRequestPermissions(ResultListener listener) {
        if (!ToolUtils.hasAllPermissions(activity, new ArrayList<>(Arrays.asList(storagePermissions)))) {
            ResultListener resultListener = listener == null ? (allGranted, grantedList, deniedList) -> {
            } : listener;
            Log.i("EasyPermission_", "init");
            PermissionRequester permissionRequestProxy = new PermissionRequester(activity);
            permissionRequestProxy.requestPermissions(Arrays.asList(storagePermissions),resultListener);
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so activity is normally set; if it is not, viewModel
        // stays null.
        if(activity != null) {
            viewModelFactory = new ViewModelProvider.AndroidViewModelFactory(activity.getApplication());
            viewModel = new ViewModelProvider(activity,viewModelFactory).get(EditViewModel.class);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
    }
}
