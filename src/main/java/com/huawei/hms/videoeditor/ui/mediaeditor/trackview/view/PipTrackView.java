/*
 * Picture-in-picture variant of ImageTrackView whose split keeps the first asset in this view and
 * creates a sibling view for the second. The sibling takes over timing, frame indices, trims and
 * copies of this view's bitmaps, and is inserted into the same TrackViewFrameLayout at the second
 * asset's index. Measuring fixes the track height at 32dp.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.videoeditor.template.tool.support.EditViewModel;

public class PipTrackView extends ImageTrackView {

    public PipTrackView(Activity activity, EditViewModel editViewModel) {
        super(activity, editViewModel);
    }

    /**
     * This view is rebound to the first asset before the activity check, so if the activity is
     * gone the view still shrinks to the first part, but no view is created for the second.
     */
    @Override
    public void splitAsset(HVEAsset firstAsset, HVEAsset secondAsset) {
        setAsset(firstAsset);
        setViewUUID(firstAsset.getUuid());
        setStartTime(firstAsset.getStartTime());
        setDuration(firstAsset.getDuration());
        Activity activity = activityReference.get();
        if (activity == null) {
            return;
        }
        // The new view reads endIndex before this view resets its own below, so it starts with the
        // old end index and a start index of 0.
        PipTrackView newPipTrackView = new PipTrackView(activity, editViewModel);
        newPipTrackView.setViewUUID(secondAsset.getUuid());
        newPipTrackView.setAsset(secondAsset);
        newPipTrackView.setStartTime(secondAsset.getStartTime());
        newPipTrackView.setDuration(secondAsset.getDuration());
        newPipTrackView.setBitmapTime(bitmapTimeStep);
        newPipTrackView.setCurrentTime(currentTime);
        newPipTrackView.setStartIndex(0);
        newPipTrackView.setEndIndex(endIndex);

        // Each view gets its own copy of the bitmap, so that recycling one does not affect the
        // other. Copies are added to this view's bitmapsToRecycle list, and the copy field keeps
        // only the most recent one.
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmapCopy = lastBitmap.copy(Bitmap.Config.ARGB_8888, false);
            newPipTrackView.setLastBitmap(lastBitmapCopy);
            bitmapsToRecycle.add(lastBitmapCopy);
        }
        setStartIndex(startIndex);
        // This rounds the image count up to a whole number, for example 3.4 gives 4 and 3.0 gives
        // 3, so a partial last frame still gets an index.
        int index = (getImageCount() % 1.0 == 0) ? (int) getImageCount() : (int) getImageCount() + 1;
        setEndIndex(index);
        if (imageAssetBitmap != null && !imageAssetBitmap.isRecycled()) {
            copiedImageBitmap = imageAssetBitmap.copy(Bitmap.Config.ARGB_8888, false);
            newPipTrackView.setImageAssetBitmap(copiedImageBitmap);
            bitmapsToRecycle.add(copiedImageBitmap);
        }

        // Trims are taken from the split assets themselves rather than from this view's old state.
        newPipTrackView.setTrimIn(secondAsset.getTrimIn());
        newPipTrackView.setTrimOut(secondAsset.getTrimOut());

        setTrimIn(firstAsset.getTrimIn());
        setTrimOut(firstAsset.getTrimOut());

        newPipTrackView.invalidate();
        // The parent must be a TrackViewFrameLayout, or the cast fails. The index is capped at the
        // child count, so an asset index of 7 with 5 children appends the view at position 5.
        FrameLayout parent = (TrackViewFrameLayout) getParent();
        int itemIndex = secondAsset.getIndex();
        parent.addView(newPipTrackView, itemIndex > parent.getChildCount() ? parent.getChildCount() : itemIndex);

        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The track height is fixed at 32dp after the parent class has measured.
        setDimension(DensityUtil.dpToPx(32.0F));
    }
}
