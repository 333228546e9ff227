package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import androidx.fragment.app.Fragment;

/** Placeholder for the inline media picker (the Pick issue), so the editor can show it as a panel. */
public class MediaPickRootFragment extends Fragment {
    public void refreshSelection() {
    }
}
