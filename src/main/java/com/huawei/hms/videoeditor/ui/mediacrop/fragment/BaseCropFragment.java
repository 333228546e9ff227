/*
 * Shared base for the crop screens: it finds the common views, creates a HuaweiVideoEditor bound
 * to the preview container, reads the crop arguments and reacts to engine callbacks. bindViews
 * must run before initViews, because the editor is attached to previewContainer there, and
 * initListeners relies on the editor created in initViews. Subclasses fill visibleAsset,
 * cropWidth, cropHeight and the crop rectangles. The base only reads the bundle, sets the title
 * and shows the free crop view instead of the template layout. The surface size becomes the canvas
 * ratio, and playback rewinds to the start when it finishes.
 */
package com.huawei.hms.videoeditor.ui.mediacrop.fragment;

import android.animation.ObjectAnimator;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.LicenseException;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVERational;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.fragment.BaseUiFragment;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.DensityUtil;
import com.huawei.hms.videoeditor.ui.common.view.crop.CropView;
import com.huawei.hms.videoeditor.ui.common.view.image.ImageCropRectView;
import com.huawei.hms.videoeditor.ui.common.view.image.TouchModeView;

/**
 * Base class for fragments providing media cropping functionalities. It encapsulates common UI components and operations
 * shared among different types of cropping fragments, such as the crop overlay, the preview container and basic playback controls.
 * Subclasses can extend this class to add specific cropping behaviors for images or videos.
 *
 */
public abstract class BaseCropFragment extends BaseUiFragment implements HuaweiVideoEditor.PlayCallback, CropView.CropListener,
        HuaweiVideoEditor.SurfaceCallback {

    private static final String TAG = BaseCropFragment.class.getSimpleName();

    /**
     * Static, so it is shared by every instance; initData rewrites all nine entries each time it
     * runs.
     */
    private static final String[] GESTURE_ACTIONS = new String[9];

    protected HuaweiVideoEditor editor;

    protected HVEVisibleAsset visibleAsset;

    protected HVETimeLine timeLine;

    /**
     * Parcelable taken from the "media_data" argument; when the bundle lacks it, this stays null
     * and so does mediaPath.
     */
    protected MediaData mediaData;

    protected String mediaPath = null;

    protected int mediaIndex;

    protected ImageView cancelButton;

    protected ImageView sureButton;

    protected FrameLayout previewContainer;

    protected CropView cropView;

    protected TextView titleText;

    protected int busType;

    /**
     * Crop size in asset pixels, computed by subclasses and stored back into mediaData.
     */
    protected float cropWidth;

    protected float cropHeight;

    protected RelativeLayout templateCropLayout;

    protected TextView tipText;

    protected ObjectAnimator animator;

    protected boolean enabled;

    /**
     * When non-null, a subclass restores the crop rectangle from a copy of it on resume.
     */
    protected RectF savedCropRect = null;

    /**
     * Bounds rectangle passed to the crop view; subclasses use its width and height to reflect
     * crop edges when mirrored.
     */
    protected RectF viewCropRect;

    /**
     * Empty hook that subclasses may override.
     */
    protected void onCropReset() {}

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected void bindViews(View rootView) {
        titleText = rootView.findViewById(R.id.tv_crop_title);
        previewContainer = rootView.findViewById(R.id.crop_preview);
        cancelButton = rootView.findViewById(R.id.iv_cancel_media_crop);
        sureButton = rootView.findViewById(R.id.iv_sure_media_crop);
        TouchModeView touchModeView = rootView.findViewById(R.id.touch_mode_view);
        templateCropLayout = rootView.findViewById(R.id.fl_template_crop);
        cropView = rootView.findViewById(R.id.image_crop_view);
        ImageCropRectView mImageCropRectView = rootView.findViewById(R.id.image_crop_view_template);
        tipText = rootView.findViewById(R.id.tv_crop_tip);
    }

    @Override
    protected void initViews() {

        // A new editor is created per fragment and is released in onDestroy through stopEditor.
        editor = HuaweiVideoEditor.create(activity);
        try {
            // On LicenseException the trace is printed and setup carries on with the display
            // binding below.
            editor.initEnvironment();
        } catch (LicenseException e) {
            e.printStackTrace();
        }
        // Bind the multimedia editing engine to the surface.
        editor.setDisplay(previewContainer);
        // Registers this fragment so that surfaceChanged can resize the canvas.
        editor.setSurfaceCallback(this);
    }

    @Override
    protected void initListeners() {
        editor.setPlayCallback(this);
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void initData() {
        // Keys match those MediaCropActivity puts into the navigation arguments; missing integers
        // default to 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mediaData = bundle.getParcelable("media_data");
            mediaIndex = bundle.getInt("media_index", 0);
            busType = bundle.getInt("bus_type", 0);
            String from = bundle.getString("PageFrom");
            if (mediaData != null) {
                mediaPath = mediaData.getPath();
                String mediaType = mediaData.getMimeType();
            }
            // The title is set on both branches, but only a present bundle hides the template
            // layout, shows the crop view and hides the tip.
            titleText.setText(getString(R.string.cut_second_menu_crop));
            // Hide Template Crop
            if (templateCropLayout != null) {
                templateCropLayout.setVisibility(View.GONE);
            }
            // Show Crop View
            if (cropView != null) {
                cropView.setVisibility(View.VISIBLE);
            }
            tipText.setVisibility(View.GONE);
        } else {
            titleText.setText(getString(R.string.cut_second_menu_crop));
        }

        GESTURE_ACTIONS[0] = "cancel";
        GESTURE_ACTIONS[1] = "press";
        GESTURE_ACTIONS[2] = "moveleft";
        GESTURE_ACTIONS[3] = "move";
        GESTURE_ACTIONS[4] = "moveup";
        GESTURE_ACTIONS[5] = "movedown";
        GESTURE_ACTIONS[6] = "longpress";
        GESTURE_ACTIONS[7] = "zoom";
        GESTURE_ACTIONS[8] = "narrow";

        DensityUtil.dp2Px(192.0F);
    }

    @Override
    public void onCropStart() {}

    @Override
    public void onCropEnd() {}

    @Override
    public void onPlayProgress(long timestamp) {

    }

    @Override
    public void onPlayFinished() {
        // Returns the timeline to position 0 once playback ends.
        if (editor != null) {
            editor.seekTimeLine(0);
        }
    }

    @Override
    public void onPlayFailed() {
    }

    @Override
    public void onPlayStopped() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initViews never ran.
        if (editor != null) {
            editor.stopEditor();
        }
    }

    @Override
    public void surfaceCreated() {
    }

    @Override
    public void surfaceChanged(int width, int height) {
        // The canvas ratio is built from the surface width and height exactly as reported.
        editor.setCanvasRational(new HVERational(width, height));
    }

    @Override
    public void surfaceDestroyed() {

    }
}
