/*
 * Applies an orientation picked from the rotation menu: the item's label becomes the selector text
 * and its index goes to the pick view model. index must lie within items, in the order
 * setOrientation expects.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment;

import com.huawei.hms.videoeditor.ui.common.view.RotationMenuPopup;

/** An orientation chosen in the menu: shown in the selector and handed to the grids. */
class RotationSelectListener implements RotationMenuPopup.OnItemSelectedListener {
    private final MediaPickCommonFragment fragment;
    private final String[] items;

    RotationSelectListener(MediaPickCommonFragment fragment, String[] items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        fragment.rotationSelectText.setText(items[index]);
        fragment.pickViewModel.setOrientation(index);
    }
}
