/*
 * Previews a video in the editor, lets the user trim its start and end, and returns the result to
 * the activity. initData reads the valid duration and builds a video lane and asset from the media
 * path. It then applies the stored trims, rotation and mirror, and sets the duration label.
 * Touches on the timeline, the crop view and the preview pause or resume playback through the
 * shared enabled flag and the play button, and VideoCropListener forwards trim drags to
 * seekAndTrim. finishWithResult copies the asset's cut corners and trim values back into mediaData
 * and finishes with result code 525325.
 */
package com.huawei.hms.videoeditor.ui.mediacrop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVECanvas;
import com.huawei.hms.videoeditor.sdk.bean.HVEColor;
import com.huawei.hms.videoeditor.sdk.bean.HVECut;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.shot.VideoCropView;
import com.huawei.hms.videoeditor.ui.common.shot.VideoTrackView;
import com.huawei.hms.videoeditor.ui.common.utils.AnimationUtils;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;
import com.huawei.videoeditor.template.tool.support.SafeClickListener;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * Fragment for cropping videos.
 *
 */
public class MediaCropVideoFragment extends BaseCropFragment implements HuaweiVideoEditor.PlayCallback {
    private static final String TAG = "MediaCropVideoFragment";

    private ConstraintLayout operationLayout;

    private RelativeLayout timelineLayout;

    private VideoTrackView trackView;

    ImageFilterView playButton;

    /**
     * Decides whether onPlayStopped may show the play button again. It is changed only through
     * setPlayButtonState.
     */
    boolean playButtonShown = false;

    TextView timeText;

    private VideoCropView videoCropView;

    /**
     * Full duration from mediaData. When busType is 0, the label subtracts the stored trims from
     * it. It stays 0 if initAsset stops early.
     */
    private long originalDuration;

    /**
     * Duration passed in the arguments. It always picks the plural form of the label, and it is
     * also the shown value when busType isn't 0.
     */
    private long validDuration = 0L;

    /**
     * Result of the latest cutAsset in seekAndTrim. The crop range is redrawn only when it is
     * true.
     */
    private boolean trimSucceeded;

    /**
     * VideoCropListener reads this to pick the replay range after a cut. It is reset to 0 on
     * destroy.
     */
    long startOffset = 0L;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_crop_video;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        operationLayout = view.findViewById(R.id.ll_video_crop_operation);
        timelineLayout = view.findViewById(R.id.recyclertimeline);
        trackView = view.findViewById(R.id.normal_videoTrackView);
        videoCropView = view.findViewById(R.id.crop_video_view);
        timeText = view.findViewById(R.id.tv_video_time);
        playButton = view.findViewById(R.id.ifv_play);
    }

    @Override
    protected void initData() {
        super.initData();
        tipText.setText(getString(R.string.template_video_crop_tip));
        Bundle arguments = getArguments();
        SafeBundle mediaData = new SafeBundle(arguments);

        validDuration = mediaData.getLong("media_duration", 0L);
        SmartLog.i(TAG, "[initData] mValidDuration =" + validDuration);
        // initAsset must run before the label, because it sets originalDuration and applies the
        // stored trims.
        initAsset();
        operationLayout.setVisibility(View.VISIBLE);
        // busType 0 shows the trimmed length: original 10000 ms with trim in 2000 and trim out
        // 1500 gives 6500 ms, which is divided by 1000 for the label.
        if (busType == 0) {
            BigDecimal duration =
                AnimationUtils.divide(originalDuration - this.mediaData.getCutTrimIn() - this.mediaData.getCutTrimOut() + "",
                    1000 + "", 1);
            timeText.setText(
                activity.getResources()
                    .getQuantityString(R.plurals.crop_select, (int) (validDuration / 1000f),
                        NumberFormat.getInstance().format(duration)));
        } else {
            BigDecimal duration = AnimationUtils.divide(validDuration + "", 1000 + "", 1);
            timeText.setText(
                activity.getResources()
                    .getQuantityString(R.plurals.preview_select, (int) (validDuration / 1000f),
                        NumberFormat.getInstance().format(duration)));
        }
        videoCropView.setVisibility(View.VISIBLE);
        trackView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (playButton == null || this.operationLayout == null || this.timeText == null) {
            return;
        }
        // In RTL layouts the play button, operation bar and time text are mirrored by a negative
        // x-scale. Otherwise their scale is reset to 1.
        if (ScreenUtil.isRtl()) {
            playButton.setScaleX(-1);
            operationLayout.setScaleX(-1);
            timeText.setScaleX(-1);
        } else {
            playButton.setScaleX(1);
            operationLayout.setScaleX(1);
            timeText.setScaleX(1);
        }
    }

    @Override
    protected void initListeners() {
        // The fragment receives progress, stop and finish events, which drive the play button's
        // visibility.
        editor.setPlayCallback(this);

        // Cancel clears the preview, stops the editor and finishes without setting a result.
        cancelButton.setOnClickListener(new SafeClickListener(view -> {
            if (previewContainer != null && previewContainer.getChildCount() > 0) {
                previewContainer.removeAllViews();
            }
            if (editor != null) {
                editor.pauseTimeLine();
                editor.stopEditor();
            }
            if (activity != null) {
                activity.finish();
            }
        }));
        // The back callback is tied to this fragment's lifecycle and only finishes the activity.
        activity.getOnBackPressedDispatcher()
            .addCallback(this, new VideoBackPressedCallback(this, true));
        sureButton.setOnClickListener(view -> {
            finishWithResult();
        });

        // Timeline touches pause playback while the finger is down and, on release, restart it
        // from 0 to the timeline end. Returning false leaves the event to the layout's own
        // handling.
        timelineLayout.setOnTouchListener((view, motionEvent) -> {
            if (timeLine == null) {
                return false;
            }
            if (visibleAsset instanceof HVEVideoAsset) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        editor.pauseTimeLine();
                        enabled = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (editor != null) {
                            editor.seekTimeLine(0L, () -> {
                                editor.playTimeLine(0L, timeLine.getEndTime());
                            });
                            enabled = true;
                        }
                        break;
                    default:
                        SmartLog.i(TAG, "initEvent mTrackLine OnTouch run in default case");
                }
            }
            return false;
        });

        videoCropView.setCutVideoListener(new VideoCropListener(this));
        // Crop view touches pause playback and show the play button while dragging. On release the
        // button is hidden but marked shown so that a later stop brings it back, and playback is
        // not restarted here.
        videoCropView.setOnTouchListener((view, motionEvent) -> {
            if (visibleAsset instanceof HVEVideoAsset) {
                if (editor == null) {
                    return false;
                }

                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        editor.pauseTimeLine();
                        enabled = false;
                        setPlayButtonState(false, View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        SmartLog.d(TAG, "mVideoCropView setOnTouchListener ACTION_UP");
                        setPlayButtonState(true, View.GONE);
                        break;
                    default:
                        SmartLog.d(TAG, "initEvent mVideoCropView OnTouch run in default case");
                }
            }
            return false;
        });

        // A tap on the preview toggles playback using enabled: it either pauses and shows the
        // button, or hides the button and resumes from the current time. Playback starts from 0
        // when the playhead sits at the end.
        previewContainer.setOnClickListener(view -> {
            if (enabled) {
                enabled = false;
                setPlayButtonState(true, View.VISIBLE);
                editor.pauseTimeLine();
            } else {
                enabled = true;
                setPlayButtonState(false, View.GONE);
                if (editor == null) {
                    SmartLog.i(TAG, "mEditor is null");
                    return;
                }
                HVETimeLine timeLine = editor.getTimeLine();
                if (timeLine == null) {
                    SmartLog.i(TAG, "timeLine is null");
                    return;
                }
                editor.seekTimeLine(
                    timeLine.getCurrentTime() == timeLine.getEndTime() ? 0 : timeLine.getCurrentTime(), () -> {
                        editor.playTimeLine(
                            timeLine.getCurrentTime() == timeLine.getEndTime() ? 0 : timeLine.getCurrentTime(),
                            timeLine.getEndTime());
                    });
            }
        });
        // The listener never consumes touches, leaving them to the button's default handling.
        playButton.setOnTouchListener((view, event) -> false);
    }

    @Override
    public void logColors() {
        // After the base class's handling, the activity is finished when present.
        super.logColors();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Builds the editable asset. Each missing step (editor, timeline, asset, mediaData) logs and
     * returns early, leaving the later fields unset.
     */
    private void initAsset() {
        SmartLog.i(TAG, "[initAsset] run initAsset");
        if (editor == null) {
            SmartLog.i(TAG, "[initAsset] mEditor is null");
            return;
        }
        timeLine = editor.getTimeLine();
        if (timeLine == null) {
            SmartLog.i(TAG, "[initAsset] mHVETimeLane is null");
            return;
        }
        visibleAsset = timeLine.appendVideoLane().appendVideoAsset(mediaPath);
        if (visibleAsset == null) {
            SmartLog.i(TAG, "[initAsset] mHveAsset is null");
            return;
        }
        if (mediaData == null) {
            SmartLog.i(TAG, "[initAsset] mediaData is null");
            return;
        }
        // A fixed solid-colour canvas fills the area around the video.
        visibleAsset.setCanvas(new HVECanvas(new HVEColor(26.0F, 26.0F, 26.0F, 255.0F)));

        originalDuration = mediaData.getDuration();
        if (visibleAsset instanceof HVEVideoAsset) {
            HVEVideoLane videoLane = editor.getTimeLine().getVideoLane(visibleAsset.getLaneIndex());
            if (videoLane == null) {
                return;
            }
            // The stored trims are applied before the range view reads duration and trim values,
            // so the view and the asset agree.
            videoLane.cutAsset(visibleAsset.getIndex(), mediaData.getCutTrimIn(), HVELane.HVETrimType.TRIM_IN);
            videoLane.cutAsset(visibleAsset.getIndex(), mediaData.getCutTrimOut(), HVELane.HVETrimType.TRIM_OUT);
            videoCropView.initCropRange(visibleAsset.getDuration(), visibleAsset.getOriginLength(),
                visibleAsset.getTrimIn(), visibleAsset.getTrimOut());
            trackView.setVideoAsset((HVEVideoAsset) visibleAsset);
        }
        long startTime = mediaData.getCutTrimIn();
        // Rotation and the horizontal mirror are applied once the seek to the stored trim-in
        // completes, and onCropReset then runs on that state.
        editor.seekTimeLine(startTime, () -> {
            if (visibleAsset != null && mediaData != null) {
                visibleAsset.setRotation(mediaData.getRotation());
                if (mediaData.isHorizontalMirror()) {
                    visibleAsset.setHorizontalMirrorState(mediaData.isHorizontalMirror());
                }
                onCropReset();
            }
        });
    }

    /**
     * Copies the asset's GL crop corners, when a cut exists, and its trim values into mediaData.
     * It sends them with the media index under result code 525325, then stops the editor and
     * finishes. If the asset or its size is missing, mediaData is returned unchanged.
     */
    protected void finishWithResult() {
        Intent rsp = new Intent();
        rsp.putExtra("CROP_VIDEO", true);
        if (visibleAsset != null) {
            if (visibleAsset.getSize() != null) {
                HVECut cut = visibleAsset.getHVECut();
                if (cut != null) {
                    mediaData.setGlLeftBottomX(cut.getGlLeftBottomX());
                    mediaData.setGlLeftBottomY(cut.getGlLeftBottomY());
                    mediaData.setGlRightTopX(cut.getGlRightTopX());
                    mediaData.setGlRightTopY(cut.getGlRightTopY());
                }
                mediaData.setCutTrimIn(visibleAsset.getTrimIn());
                mediaData.setCutTrimOut(visibleAsset.getTrimOut());
            }
        }
        rsp.putExtra("crop_result_data", mediaData);
        rsp.putExtra("position", mediaIndex);
        activity.setResult(525325, rsp);
        previewContainer.removeAllViews();
        editor.pauseTimeLine();
        editor.stopEditor();
        activity.finish();
    }

    @Override
    public void onPlayProgress(long timestamp) {
        if (!isActivityAlive()) {
            return;
        }
        // Hiding is posted with runOnUiThread because view changes must run on the UI thread.
        if (playButton.getVisibility() == View.VISIBLE) {
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> playButton.setVisibility(View.GONE));
        }
    }

    @Override
    public void onPlayStopped() {
        // Shows the button after a stop only when the last setPlayButtonState call marked it
        // shown.
        if (playButtonShown) {
            if (activity != null) {
                activity.runOnUiThread(() -> playButton.setVisibility(View.VISIBLE));
            }
        }
    }

    @Override
    public void onPlayFinished() {
        // At the end the playhead returns to 0 and enabled is cleared, so the next preview tap
        // resumes from the start.
        if (editor != null) {
            editor.seekTimeLine(0);
        }
        enabled = false;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> playButton.setVisibility(View.VISIBLE));
    }

    /**
     * Sets the flag and the visibility together: shown governs later onPlayStopped calls, and
     * visibility applies immediately.
     */
    void setPlayButtonState(boolean shown, int visibility) {
        playButtonShown = shown;
        playButton.setVisibility(visibility);
    }

    /**
     * Trims the asset by offset at its start (direction 1) or end (direction -1), then seeks to
     * that edge. A zero offset does nothing.
     */
    void seekAndTrim(long offset, int direction) {
        if (offset == 0) {
            return;
        }

        // A negative offset extends the clip, so it is capped at the trim available on that side:
        // trimIn 500 with offset -800 becomes -500.
        if (offset < 0) {
            if (direction == 1 && (-offset) > visibleAsset.getTrimIn()) {
                offset = -visibleAsset.getTrimIn();
            } else if (direction == -1 && (-offset) > visibleAsset.getTrimOut()) {
                offset = -visibleAsset.getTrimOut();
            }
        }

        if (visibleAsset == null || editor == null || editor.getTimeLine() == null) {
            return;
        }
        HVELane videoLane = editor.getTimeLine().getVideoLane(visibleAsset.getLaneIndex());
        if (videoLane != null) {
            // Any positive direction trims the start, and any other value trims the end.
            if (direction > 0) {
                trimSucceeded = videoLane.cutAsset(visibleAsset.getIndex(), offset, HVELane.HVETrimType.TRIM_IN);
            } else {
                trimSucceeded = videoLane.cutAsset(visibleAsset.getIndex(), offset, HVELane.HVETrimType.TRIM_OUT);
            }

            // The range is redrawn only after a successful cut, using the asset's new trim and
            // duration values.
            if (trimSucceeded) {
                videoCropView.updateCropRange(0.0, 0.0, 0L, visibleAsset.getTrimIn(), visibleAsset.getTrimOut(),
                    visibleAsset.getDuration());
            }

        }
        // Seeks to the clip start after a start trim, or to its end after an end trim. The seek
        // happens even when the cut failed or the lane was missing.
        long seekTime = direction > 0 ? visibleAsset.getStartTime() : visibleAsset.getEndTime();
        editor.seekTimeLine(seekTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibleAsset instanceof HVEVideoAsset) {
            // The pause is posted through sureButton so it runs on the UI thread after the current
            // callback. Only video assets are affected.
            sureButton.post(() -> {
                if (editor == null) {
                    return;
                }
                editor.pauseTimeLine();
                enabled = false;
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleAsset instanceof HVEVideoAsset) {
            // On resume a video restarts from 0 through the timeline end. enabled is set before
            // the seek completes.
            sureButton.post(() -> {
                if (editor == null) {
                    enabled = false;
                    SmartLog.i(TAG, "mEditor is null");
                    return;
                }

                editor.seekTimeLine(0L, () -> {
                    editor.playTimeLine(0L, timeLine.getEndTime());
                });
                enabled = true;
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases playback: it clears the preview, cancels the animator, pauses and stops the
        // renderer, and drops editor and trackView. Later callbacks then find editor null and
        // return early.
        super.onDestroy();
        if (previewContainer != null) {
            previewContainer.removeAllViews();
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (editor != null) {
            editor.pauseTimeLine();
            editor.stopRenderer();
            editor = null;
        }

        if (trackView != null) {
            trackView = null;
        }

        startOffset = 0L;
    }
}
