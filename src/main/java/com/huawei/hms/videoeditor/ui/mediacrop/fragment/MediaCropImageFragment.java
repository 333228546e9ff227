/*
 * Lets the user crop, rotate and flip a single image and returns the result to the calling
 * activity. initData appends the image as the only asset of a new video lane. Once the timeline
 * has sought to 0, it sizes the crop box to the wanted aspect ratio and posts crop setup to the UI
 * thread. The buttons change rotation and mirror state on the asset and refresh the preview, while
 * the rotation and mirror fields keep that state for confirmCrop. Confirming turns the crop
 * rectangle into fractions of the asset size, writes them with the rotation and mirror flags into
 * mediaData and sends it back in an Intent.
 */
package com.huawei.hms.videoeditor.ui.mediacrop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVECanvas;
import com.huawei.hms.videoeditor.sdk.bean.HVEColor;
import com.huawei.hms.videoeditor.sdk.bean.HVESize;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils;
import com.huawei.hms.videoeditor.ui.common.utils.ImageUtil;
import com.huawei.hms.videoeditor.ui.common.utils.MathUtils;
import com.huawei.hms.videoeditor.ui.common.utils.GravityToastUtil;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;

/**
 * This class is a fragment for image cropping operations.
 * Provides functionality to crop, rotate, and mirror images within the editor.
 */
public class MediaCropImageFragment extends BaseCropFragment implements HuaweiVideoEditor.PlayCallback {

    private static final String TAG = "MediaCropImageFragment";

    private TextView resetButton;

    private TextView rotateButton;

    private TextView mirrorHButton;

    private TextView mirrorVButton;

    /**
     * Local copies of the asset's mirror flags, seeded from mediaData and flipped by the toggle
     * helpers; confirmCrop reads them to remap crop edges.
     */
    private boolean horizontalMirror;

    private boolean verticalMirror;

    /**
     * Angle in degrees, cycled 0, 90, 180, 270 by the rotate button and saved into mediaData on
     * confirm.
     */
    private int rotation;

    /**
     * Size the asset takes while turned 90 or 270 degrees; applyRotation computes it lazily while
     * either value is still 0.
     */
    private float fitWidth;

    private float fitHeight;

    /**
     * Native asset size, read inside the seek callback; all crop coordinates are normalised
     * against it.
     */
    float assetWidth;

    float assetHeight;

    private LinearLayout operationLayout;

    /**
     * Checks if the image is rotated by 90 or 270 degrees.
     *
     * @return true if the image is rotated by 90 or 270 degrees or there is no asset, false otherwise
     */
    private boolean isRotatedQuarter() {
        // A missing asset counts as rotated.
        if (visibleAsset == null) {
            return true;
        }
        float degree = visibleAsset.getRotation();
        // Only exact ±90 and ±270 match; 180, 0 or any in-between angle gives false.
        return !(degree != 90.0F && degree != -90.0F
                && degree != 270.0F && degree != -270.0F);
    }

    /**
     * Toggles the horizontal mirror state of the image.
     */
    private void toggleHorizontalMirror() {
        if (visibleAsset == null) {
            return;
        }
        // Reads the asset flag, flips it on the asset, then stores the flipped value so that the
        // field and the asset agree before the toast picks its text.
        horizontalMirror = visibleAsset.getHorizontalMirrorState();
        visibleAsset.setHorizontalMirrorState(!horizontalMirror);
        horizontalMirror = !horizontalMirror;
        GravityToastUtil.getInstance().showToast(activity, horizontalMirror ? activity.getResources().getString(R.string.openmirror) : activity.getResources().getString(R.string.closemirror));

        // Redraws at the asset's start time so the flip shows, then makes reset clickable.
        editor.refresh(visibleAsset.getStartTime());
        setResetClickable(true);
    }

    /**
     * Toggles the vertical mirror state of the image.
     */
    private void toggleVerticalMirror() {
        if (visibleAsset == null) {
            return;
        }
        // Same flow as the horizontal toggle, applied to the vertical flag.
        verticalMirror = visibleAsset.getVerticalMirrorState();
        visibleAsset.setVerticalMirrorState(!verticalMirror);
        verticalMirror = !verticalMirror;
        GravityToastUtil.getInstance().showToast(activity, verticalMirror ? activity.getResources().getString(R.string.openmirror) : activity.getResources().getString(R.string.closemirror));
        editor.refresh(visibleAsset.getStartTime());
        setResetClickable(true);
    }

    /**
     * Gets the layout ID.
     *
     * @return The layout ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_crop_image;
    }

    /**
     * Initializes data.
     */
    @Override
    protected void initData() {
        super.initData();
        tipText.setText(getString(R.string.cover_image_edit_desc));
        // Creates a new video lane holding only this image; if this returns null, the rest of
        // setup is skipped.
        visibleAsset = editor.getTimeLine().appendVideoLane().appendImageAsset(mediaPath);
        if (visibleAsset == null) {
            return;
        }

        horizontalMirror = mediaData.isHorizontalMirror();
        verticalMirror = mediaData.isVerticalMirror();

        cropView.setOverlayShadowColor(activity.getResources().getColor(R.color.translucent_white_100));
        // Fills the canvas around the image with an opaque RGB (26, 26, 26) color.
        visibleAsset.setCanvas(new HVECanvas(new HVEColor(26, 26, 26, 255)));

        long currentPosition = 0L;
        // The rest of setup runs in the callback passed to the seek to position 0.
        editor.seekTimeLine(currentPosition, () -> {
            if (visibleAsset == null || mediaData == null) {
                return;
            }
            HVESize size = visibleAsset.getSize();
            if (size == null) {
                return;
            }
            assetWidth = size.width;
            assetHeight = size.height;
            int imageWidth = (int) assetWidth;
            int imageHeight = (int) assetHeight;

            float scaleWidth;
            // A custom size, when present, replaces the media's own width and height as the target
            // aspect ratio.
            if (mediaData.hasCustomSize()) {
                scaleWidth = mediaData.getCustomWidth();
            } else {
                scaleWidth = mediaData.getWidth();
            }
            float scaleHeight;
            if (mediaData.hasCustomSize()) {
                scaleHeight = mediaData.getCustomHeight();
            } else {
                scaleHeight = mediaData.getHeight();
            }
            float mHeightProportion = scaleHeight / scaleWidth;

            // An image taller than the target keeps its full width: 1000 x 2000 with a 1:1 target
            // gives 1000 x 1000. Otherwise it keeps its full height: 2000 x 1000 with a 16:9
            // target gives about 1777.8 x 1000.
            if (imageHeight / (float) imageWidth > mHeightProportion) {
                cropWidth = imageWidth;
                cropHeight = imageWidth * mHeightProportion;
            } else {
                cropHeight = imageHeight;
                cropWidth = scaleWidth / scaleHeight * imageHeight;
            }
            mediaData.setCropWidth(cropWidth);
            mediaData.setCropHeight(cropHeight);
            // Without a position, the operation bar stays hidden and nothing else in the callback
            // runs.
            if (visibleAsset.getPosition() == null) {
                return;
            }
            float mCenterX = visibleAsset.getPosition().xPos;
            float mCenterY = visibleAsset.getPosition().yPos;

            operationLayout.setVisibility(View.VISIBLE);
            rotation = (int) mediaData.getRotation();
            boolean error = true;
            HVETimeLine timeLine = editor.getTimeLine();
            // Setup goes on only when lane 0 has a first asset and the fragment still has an
            // activity; otherwise error stays true.
            if (timeLine != null && !timeLine.getAllVideoLane().isEmpty()) {
                HVEVideoLane lane = timeLine.getVideoLane(0);
                if (!lane.getAssets().isEmpty()) {
                    HVEAsset asset = lane.getAssets().get(0);
                    if (asset == null) {
                        SmartLog.e(TAG, "there is no asset in lane");
                        error = true;
                    } else {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // ImageCropSetupTask receives this fragment and the asset and is run
                            // on the UI thread.
                            activity.runOnUiThread(new ImageCropSetupTask(this, asset));
                            error = false;
                        }
                    }
                }
            }

            // Mirror flags from mediaData are reapplied to the asset only after that task has been
            // posted.
            if (!error) {
                if (mediaData.isHorizontalMirror()) {
                    visibleAsset.setHorizontalMirrorState(true);
                }

                if (mediaData.isVerticalMirror()) {
                    visibleAsset.setVerticalMirrorState(true);
                }
            }
        });
    }

    /**
     * Initializes views.
     */
    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void logColors() {
        // Detaches the preview, pauses the timeline, stops rendering and finishes the activity
        // with RESULT_OK and no data Intent.
        super.logColors();

        if (previewContainer != null) {
            previewContainer.removeAllViews();
        }

        if (editor != null) {
            editor.pauseTimeLine();
            editor.stopRenderer();
        }
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // The base call stops the editor first; the preview views are then removed, the timeline
        // paused and the renderer stopped.
        super.onDestroy();

        if (previewContainer != null) {
            previewContainer.removeAllViews();
        }

        if (editor != null) {
            editor.pauseTimeLine();
            editor.stopRenderer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores a copy of the saved rectangle, passing it as both crop and bounds with angle 0.
        if (savedCropRect != null) {
            viewCropRect = new RectF(savedCropRect);
            cropView.setCropRect(viewCropRect, viewCropRect, 0);
        }
    }

    /**
     * Checks if the reset button is enabled.
     *
     * @return true if the reset button is clickable, false otherwise
     */
    public boolean isResetEnabled() {
        // The reset button's clickability doubles as the "crop changed" flag that onCropEnd
        // checks.
        return resetButton.isClickable();
    }

    /**
     * Confirms the cropping operation and sends the result back to the activity.
     */
    protected void confirmCrop() {
        // Without a crop rectangle, mediaData is sent back unchanged.
        RectF mCrop = cropView.getCrop();
        if (mCrop != null) {
            RectF crop = new RectF(mCrop);
            if (horizontalMirror || verticalMirror) {
                // Mirroring reflects edges across viewCropRect: with width 1000, a crop from 100
                // to 300 becomes 700 to 900. The vertical reflection runs first and the horizontal
                // one second, so with both flags each axis is reflected once; both are skipped
                // while viewCropRect is null.
                if (verticalMirror && viewCropRect != null) {
                    crop.top = viewCropRect.height() - mCrop.bottom;
                    crop.bottom = viewCropRect.height() - mCrop.top;
                    crop.left = mCrop.left;
                    crop.right = mCrop.right;
                }
                if (horizontalMirror && viewCropRect != null) {
                    crop.left = viewCropRect.width() - mCrop.right;
                    crop.right = viewCropRect.width() - mCrop.left;
                }
            } else {
                crop = new RectF(mCrop);
            }

            // Edges become fractions, with y counted from the bottom: a 1000 x 2000 asset and crop
            // (100, 500, 900, 1500) give left 0.1, right 0.9, top 0.75, bottom 0.25.
            float left = crop.left / assetWidth;
            float bottom = (assetHeight - crop.bottom) / assetHeight;
            float right = crop.right / assetWidth;
            float top = (assetHeight - crop.top) / assetHeight;
            if (mediaData != null) {
                mediaData.setCropLeft(left);
                mediaData.setCropBottom(bottom);
                mediaData.setCropRight(right);
                mediaData.setCropTop(top);
                mediaData.setRotation(rotation);
                if (visibleAsset != null) {
                    // The mirror flags saved here come from the asset, not from the local fields.
                    mediaData.setHorizontalMirror(visibleAsset.getHorizontalMirrorState());
                    mediaData.setVerticalMirror(visibleAsset.getVerticalMirrorState());
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("crop_result_data", mediaData);
        intent.putExtra("position", mediaIndex);
        // The caller receives result code 525325 with the extras "crop_result_data" and
        // "position".
        activity.setResult(525325, intent);
        activity.finish();
    }

    @Override
    protected void initListeners() {

        editor.setPlayCallback(this);
        // Cancel tears down the preview and rendering and finishes without setting a result.
        cancelButton.setOnClickListener(new SafeClickListener(v -> {
            previewContainer.removeAllViews();
            editor.pauseTimeLine();
            editor.stopRenderer();
            activity.finish();
        }));

        // Reset clears both flips and returns to 0 degrees. It then centres a crop box whose
        // offsets are half the leftover size, so w = 800 in a 1000-wide asset gives left 100 and
        // right 900.
        resetButton.setOnClickListener(new SafeClickListener(v -> {
            if (visibleAsset == null) {
                return;
            }
            visibleAsset.setHorizontalMirrorState(false);
            horizontalMirror = false;
            visibleAsset.setVerticalMirrorState(false);
            verticalMirror = false;
            applyRotation(0);

            float recoveryW = assetWidth, recoveryH = assetHeight;
            // After applyRotation(0) this is normally false, so the full asset size is used unless
            // rotation could not be applied.
            if (isRotatedQuarter()) {
                recoveryW = fitWidth;
                recoveryH = fitHeight;
            }

            float[] wh = ImageUtil.correctionWH(assetWidth, assetHeight, recoveryW, recoveryH);
            float w = wh[0];
            float h = wh[1];
            float l = AnimationUtils.divide(assetWidth - w, 2.0F);
            float t = AnimationUtils.divide(assetHeight - h, 2.0F);
            RectF initialRect = new RectF(l, t, assetWidth - l, assetHeight - t);
            cropView.setCropRect(initialRect, viewCropRect, 0);
        }));

        rotateButton.setOnClickListener(new SafeClickListener(view -> {
            // Steps 0 → 90 → 180 → 270 → 0; a negative value also resets to 0.
            if (rotation >= 0 && rotation < 270) {
                rotation += 90;
            } else {
                rotation = 0;
            }
            applyRotation(rotation);
        }));

        mirrorHButton.setOnClickListener(new SafeClickListener(v -> {
            // After a quarter turn the asset's vertical axis lies horizontal on screen, so each
            // button toggles the other flag.
            if (isRotatedQuarter()) {
                toggleVerticalMirror();
            } else {
                toggleHorizontalMirror();
            }
        }));

        mirrorVButton.setOnClickListener(new SafeClickListener(v -> {
            if (isRotatedQuarter()) {
                toggleHorizontalMirror();
            } else {
                toggleVerticalMirror();
            }
        }));

        sureButton.setOnClickListener(v -> confirmCrop());

        OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
        // Back presses go to ImageBackPressedCallback, which is bound to this fragment's
        // lifecycle.
        dispatcher.addCallback(this, new ImageBackPressedCallback(this, true));

        rotateButton.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the rotation to the image.
     *
     * @param rotation The rotation angle in degrees
     */
    final void applyRotation(int rotation) {
        // The field is updated even when the method returns early because lane 0 has no asset.
        this.rotation = rotation;
        if (editor.getTimeLine() == null) {
            return;
        }
        HVETimeLine timeLine = editor.getTimeLine();
        if (timeLine.getAllVideoLane().isEmpty()) {
            return;
        }
        HVEVideoLane lane = timeLine.getVideoLane(0);
        if (lane.getAssets().isEmpty()) {
            return;
        }
        HVEAsset asset = lane.getAssetByIndex(0);
        if (asset == null) {
            return;
        }

        // Computed once from the surface height, surface width and asset size, then reused for
        // every later quarter turn.
        if (fitWidth == 0f || fitHeight == 0f) {
            float[] wh = ImageUtil.correctionWH(editor.getSurfaceHeight(), editor.getSurfaceWidth(), assetWidth, assetHeight);
            fitWidth = wh[0];
            fitHeight = wh[1];
        }
        HVEVisibleAsset visibleAsset = (HVEVisibleAsset) asset;
        visibleAsset.setRotation(rotation);
        // When the asset rotates 90 or 270 degrees, the size is reversed.
        if (isRotatedQuarter()) {
            visibleAsset.setSize(fitWidth, fitHeight);
        } else {
            visibleAsset.setSize(assetWidth, assetHeight);
        }
        // Reapplies the current crop within viewCropRect at the negated angle, then redraws at the
        // current timeline time.
        cropView.setCropRect(cropView.getCrop(), viewCropRect, -rotation);
        editor.refresh(timeLine.getCurrentTime());
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        resetButton = rootView.findViewById(R.id.tv_reset_media_crop);
        rotateButton = rootView.findViewById(R.id.tv_rotate_media_crop);
        mirrorHButton = rootView.findViewById(R.id.tv_mirror_h_media_crop);
        mirrorVButton = rootView.findViewById(R.id.tv_mirror_v_media_crop);
        operationLayout = rootView.findViewById(R.id.ll_image_crop_operation);
    }

    /**
     * Sets the reset button clickable state.
     *
     * @param clickable true to set the reset button clickable, false otherwise
     */
    private void setResetClickable(boolean clickable) {
        this.resetButton.setClickable(clickable);
    }


    @Override
    public void onCropEnd() {
        // Checked only while reset is still disabled: a crop whose width or height differs from
        // the size stored during initData enables it.
        if (!isResetEnabled()) {
            RectF crop = cropView.getCrop();
            if (crop == null) {
                SmartLog.i(TAG, "crop is null");
                return;
            }
            if (!MathUtils.isEqual(crop.width(), mediaData.getCropWidth()) || !MathUtils.isEqual(crop.height(), mediaData.getCropHeight())) {
                setResetClickable(true);
            }
        }
    }

}
