/*
 * Prepares the image crop view from the asset's pixel size and the fragment's stored crop data.
 * The view is shown with a hardware layer. If the asset has a size, the full-image rect becomes
 * the bounds, and the crop is either the whole image or the stored normalized GL corners (origin
 * bottom-left) converted to a view rect and adjusted for mirroring. It writes assetWidth,
 * assetHeight and viewCropRect into the fragment, then refreshes the crop and applies the stored
 * rotation.
 */
package com.huawei.hms.videoeditor.ui.mediacrop.fragment;

import android.graphics.RectF;
import android.view.View;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;

/**
 * Handles the setup of the image crop view.
 *
 */
class ImageCropSetupTask implements Runnable {
    private final HVEAsset asset;

    private final MediaCropImageFragment fragment;

    ImageCropSetupTask(MediaCropImageFragment fragment, HVEAsset asset) {
        this.fragment = fragment;
        this.asset = asset;
    }

    @Override
    public void run() {
        fragment.cropView.setVisibility(View.VISIBLE);
        fragment.cropView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        HVEVisibleAsset asset = (HVEVisibleAsset) this.asset;
        // Without a size nothing can be scaled, so the view stays visible but no crop rect,
        // refresh or rotation is applied.
        if (asset.getSize() == null) {
            return;
        }
        fragment.assetWidth = asset.getSize().width;
        fragment.assetHeight = asset.getSize().height;
        fragment.viewCropRect = new RectF(0, 0, fragment.assetWidth, fragment.assetHeight);
        RectF resetRect = new RectF(fragment.viewCropRect);
        // All four corners at zero means no stored crop, so the whole image is both the crop and
        // the bounds.
        if (fragment.mediaData.getGlLeftBottomX() == 0 && fragment.mediaData.getGlLeftBottomY() == 0
                && fragment.mediaData.getGlRightTopX() == 0 && fragment.mediaData.getGlRightTopY() == 0) {
            fragment.cropView.setCropRect(fragment.viewCropRect, fragment.viewCropRect, 0);
        } else {
            float top = fragment.mediaData.getGlRightTopY();
            float bottom = fragment.mediaData.getGlLeftBottomY();
            float left = fragment.mediaData.getGlLeftBottomX();
            float right = fragment.mediaData.getGlRightTopX();
            // GL y grows upward, so y is flipped: height 1000, top 0.8 and bottom 0.2 give view
            // top 200 and bottom 800.
            resetRect = new RectF(left * fragment.assetWidth, fragment.assetHeight - top * fragment.assetHeight,
                    right * fragment.assetWidth, fragment.assetHeight - bottom * fragment.assetHeight);
            // A horizontal mirror reflects x about the width: width 1000, left 0.1 and right 0.4
            // give left 600 and right 900.
            if (fragment.mediaData.isHorizontalMirror()) {
                resetRect.left = fragment.viewCropRect.width() - right * fragment.assetWidth;
                resetRect.right = fragment.viewCropRect.width() - left * fragment.assetWidth;
            }
            // A vertical mirror reflects y, which reduces to bottom*height and top*height: GL top
            // 0.9 and bottom 0.5 on height 1000 turn 100..500 into 500..900.
            if (fragment.mediaData.isVerticalMirror()) {
                resetRect.top = fragment.viewCropRect.height()
                        - (fragment.assetHeight - bottom * fragment.assetHeight);
                resetRect.bottom = fragment.viewCropRect.height()
                        - (fragment.assetHeight - top * fragment.assetHeight);
            }
            RectF viewCropRect = new RectF(resetRect);
            fragment.cropView.setCropRect(viewCropRect, fragment.viewCropRect, 0);
        }
        fragment.cropView.refreshCrop();
        // Rotation is truncated to an int before it is applied.
        fragment.applyRotation((int) fragment.mediaData.getRotation());
    }
}
