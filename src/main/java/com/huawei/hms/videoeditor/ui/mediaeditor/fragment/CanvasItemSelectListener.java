/*
 * Handles taps on the canvas background picture list, either starting a download or applying the
 * picture as the canvas background. Both paths write selection state directly into
 * CanvasBackgroundFragment's fields and adapters. onItemClick first clears the color and style
 * selections, so only one kind of background stays selected. The work itself goes to
 * canvasViewModel through downloadMaterial or applyPicture.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.fragment;

import android.view.View;

import com.huawei.hms.videoeditor.sdk.v1.AssetBeanAnalyer;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;
import com.huawei.videoeditor.template.tool.support.PictureAdapter;

/**
 * Picture-list clicks for CanvasBackgroundFragment. position is the adapter position to select and
 * dataIndex the index into pictureList.
 */
class CanvasItemSelectListener implements PictureAdapter.OnItemClickListener {
    final CanvasBackgroundFragment fragment;

    CanvasItemSelectListener(CanvasBackgroundFragment canvasBackgroundFragment) {
        fragment = canvasBackgroundFragment;
    }

    @Override
    public void onDownloadClick(int position, int dataIndex) {
        fragment.setPictureSelected(false);
        // The previous selection is read before it is overwritten, so the view model gets both
        // positions; this method itself issues no notifyItemChanged.
        int lastPosition = fragment.pictureAdapter.getSelectPosition();
        fragment.pictureAdapter.setSelectPosition(position);
        MaterialBean materialBean = fragment.pictureList.get(dataIndex);
        // The bean comes from pictureList by dataIndex, not by adapter position, and is marked as
        // downloading before the request.
        fragment.pictureAdapter.addDownloadingMaterial(materialBean);
        fragment.canvasViewModel.downloadMaterial(lastPosition, position, dataIndex, materialBean);
    }

    @Override
    public void onItemClick(int position, int dataIndex) {
        fragment.resetPictureState();
        fragment.isColorSelected = false;
        fragment.resetColorState();
        fragment.selectedType = 0;
        fragment.colorNoneView.setVisibility(View.VISIBLE);
        if (fragment.colorAdapter != null) {
            // For color and for style, the selection is cleared to -1 and only the previously
            // selected row is redrawn; a previous value of -1 means nothing was selected, so
            // nothing is redrawn.
            int lastColorPosition = fragment.colorAdapter.getSelectedPosition();
            fragment.colorAdapter.setSelectedPosition(-1);
            if (lastColorPosition != -1) {
                fragment.colorAdapter.notifyItemChanged(lastColorPosition);
            }
        }
        fragment.styleNoneView.setVisibility(View.VISIBLE);
        if (fragment.styleAdapter != null) {
            int lastStylePosition = fragment.styleAdapter.getSelectedPosition();
            fragment.styleAdapter.setSelectedPosition(-1);
            if (lastStylePosition != -1) {
                fragment.styleAdapter.notifyItemChanged(lastStylePosition);
            }
        }
        fragment.blurSeekBarLayout.setVisibility(View.INVISIBLE);
        fragment.colorNoneView.setVisibility(View.VISIBLE);
        fragment.setPictureSelected(false);
        MaterialBean materialBean = fragment.pictureList.get(dataIndex);
        // A colorIndex of -2 is rewritten to Integer.MIN_VALUE; any other value is kept.
        if (fragment.colorIndex == -2) {
            fragment.colorIndex = Integer.MIN_VALUE;
        }
        int lastPosition = fragment.pictureAdapter.getSelectPosition();
        // Tapping a different item selects and applies it, and tapping the selected item again
        // toggles it off. For example, with item 3 selected, tapping 3 sets the selection to -1,
        // redraws only row 3 and applies nothing.
        if (lastPosition != position) {
            fragment.pictureAdapter.setSelectPosition(position);
            if (lastPosition != -1) {
                fragment.pictureAdapter.notifyItemChanged(lastPosition);
            }
            fragment.pictureAdapter.notifyItemChanged(position);
            AssetBeanAnalyer create = AssetBeanAnalyer.create(materialBean.getLocalPath());
            // If the local path cannot be parsed, the method returns with the new row already
            // highlighted, while assetPath, contentId and the canvas are unchanged.
            if (create == null) {
                return;
            }
            fragment.assetPath = create.getAssetPath();
            fragment.contentId = materialBean.getContentId();
            fragment.selectedColor = null;
            fragment.selectedStyle = null;
            // Color and style are nulled first so the picture is the only background choice left;
            // a false result from applyPicture goes to onApplyFailed.
            if (!fragment.canvasViewModel.applyPicture(fragment.assetPath, fragment.contentId, fragment.targetAsset)) {
                fragment.onApplyFailed();
            }
        } else {
            fragment.pictureAdapter.setSelectPosition(-1);
            if (lastPosition != -1) {
                fragment.pictureAdapter.notifyItemChanged(lastPosition);
            }
        }
    }
}
