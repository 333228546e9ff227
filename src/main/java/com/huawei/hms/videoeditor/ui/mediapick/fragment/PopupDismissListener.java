/*
 * Handles the album popup's callbacks for MediaPickCommonFragment. A chosen folder goes to the
 * pick view model, and both callbacks close the popup through the fragment's togglePopup.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import com.huawei.videoeditor.template.tool.support.MediaFolder;
import com.huawei.videoeditor.template.tool.support.MediaPickPopup;

/** The album popup's answers: a chosen album becomes the title and the grids' folder; either way the popup closes. */
class PopupDismissListener implements MediaPickPopup.Callback {
    private final MediaPickCommonFragment fragment;

    PopupDismissListener(MediaPickCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFolderSelected(MediaFolder folder) {
        // The title text changes only in gallery mode; in other modes only the view model's folder
        // changes.
        if (fragment.galleryMode) {
            fragment.galleryTitle = folder.getName();
            fragment.galleryTitleView.setText(folder.getName());
        }
        fragment.pickViewModel.setSelectedFolder(folder);
        onDismissed();
    }

    @Override
    public void onDismissed() {
        // isPopupOpen is cleared before togglePopup, so a second dismiss, such as onFolderSelected
        // followed by the popup's own dismiss, toggles nothing.
        if (fragment.isPopupOpen) {
            fragment.isPopupOpen = false;
            fragment.togglePopup();
        }
    }
}
