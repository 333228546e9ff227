/*
 * Routes the result of one thumbnail or audio-volume request to the view that asked for it. Each
 * constructor fills only one pair of fields, so a given instance serves either a line view or a
 * music view. The callback for the other kind finds its view null and does nothing. Path, success
 * and failure results are ignored.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.trackview.view;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEThumbnailCallback;
import com.huawei.hms.videoeditor.sdk.bean.HVEAudioVolumeObject;
import com.huawei.videoeditor.template.tool.support.AudioVolumeCache;

import java.util.List;

/**
 * The first data of a clip for a track: a video's first frame for the overview's picture-in-picture
 * thumbnails, or an audio file's waveform points for the music track.
 */
public class FirstFrameCallback implements HVEThumbnailCallback, HVEAudioAsset.HVEAudioVolumeCallback {
    private NormalLineView lineView;
    private String path;
    private MusicCollectionTrackView musicView;
    private HVEAudioAsset audioAsset;

    public FirstFrameCallback(NormalLineView view, String path) {
        this.lineView = view;
        this.path = path;
    }

    public FirstFrameCallback(MusicCollectionTrackView view, HVEAudioAsset asset) {
        this.musicView = view;
        this.audioAsset = asset;
    }

    @Override
    public void onImageAvailable(Bitmap bitmap, long time) {
        if (lineView != null) {
            // The bitmap is cached under the clip path given at construction. postInvalidate may
            // be called off the UI thread, so the frame can arrive on any thread.
            lineView.videoFrameCache.put(path, bitmap);
            lineView.postInvalidate();
        }
    }

    @Override
    public void onAudioAvailable(List<HVEAudioVolumeObject> volumes) {
        if (musicView != null) {
            // The volumes are cached under the audio asset's path before the view gets them, so a
            // later wave load for the same file can be served from the cache.
            AudioVolumeCache.getInstance().putVolumes(audioAsset.getPath(), volumes);
            musicView.setMusicWaveData(volumes);
        }
    }

    @Override
    public void onImagePathAvailable(String imagePath, long time) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(String errorCode, Exception e) {
    }
}
