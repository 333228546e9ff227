/*
 * Works on the editor taken from the injected EditViewModel, so setEditViewModel must be called
 * before media is added. addMediaList appends picked items to lane 0, creating a video lane first
 * when there is none. addPipMedia puts one item on a lane found or added for the span starting at
 * the playhead. Every created asset is mapped by uuid to its MediaData. The bind methods also copy
 * the media's trims, rotation and mirror flags onto an asset.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import androidx.lifecycle.ViewModel;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.mediaeditor.cover.CoverSetViewModel;
import com.huawei.hms.videoeditor.ui.mediaeditor.materialedit.MaterialEditViewModel;
import com.huawei.videoeditor.template.tool.support.EditViewModel;
import com.huawei.videoeditor.template.tool.support.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts media on the editor's lanes and remembers which picked media each asset came from; a bound asset takes its
 * media's crop results (trims, turn, mirrors).
 */
public class AssetViewModel extends ViewModel {
    private EditViewModel editViewModel;
    private MaterialEditViewModel materialEditViewModel;
    private CoverSetViewModel coverViewModel;
    /**
     * Keyed by asset uuid, so a later bind under the same uuid replaces the earlier media. Nothing
     * here ever removes an entry.
     */
    private final Map<String, MediaData> sources = new HashMap<>();

    public void setEditViewModel(EditViewModel editViewModel) {
        this.editViewModel = editViewModel;
    }

    public void setMaterialEditViewModel(MaterialEditViewModel materialEditViewModel) {
        this.materialEditViewModel = materialEditViewModel;
    }

    public void setCoverViewModel(CoverSetViewModel coverViewModel) {
        this.coverViewModel = coverViewModel;
    }

    public void bindVideoAsset(MediaData mediaData, HVEVideoAsset asset) {
        bind(mediaData, asset);
        if (asset != null) {
            // The asset's own lane index is used, so the asset must already be on a video lane and
            // the edit view model must be set.
            HVEVideoLane lane = editViewModel.getEditor().getTimeLine().getVideoLane(asset.getLaneIndex());
            // Trim in comes first and then trim out, both at the asset's index, using the amounts
            // from the media's crop.
            lane.cutAsset(asset.getIndex(), mediaData.getCutTrimIn(), HVELane.HVETrimType.TRIM_IN);
            lane.cutAsset(asset.getIndex(), mediaData.getCutTrimOut(), HVELane.HVETrimType.TRIM_OUT);
            turn(mediaData, asset);
        }
    }

    public void bindImageAsset(MediaData mediaData, HVEImageAsset asset) {
        bind(mediaData, asset);
        if (asset != null) {
            turn(mediaData, asset);
        }
    }

    /**
     * Overwrites the asset's rotation and both mirror flags with the media's values.
     */
    private static void turn(MediaData mediaData, HVEVisibleAsset asset) {
        asset.setRotation(mediaData.getRotation());
        asset.setHorizontalMirrorState(mediaData.isHorizontalMirror());
        asset.setVerticalMirrorState(mediaData.isVerticalMirror());
    }

    private void bind(MediaData mediaData, HVEAsset asset) {
        // A null asset, meaning the lane did not create one, is not recorded.
        if (asset != null) {
            sources.put(asset.getUuid(), mediaData);
        }
    }

    /** Appends videos (type 1) and pictures to the end of the main lane, in order. */
    public void addMediaList(List<MediaData> list) {
        HuaweiVideoEditor editor = editViewModel == null ? null : editViewModel.getEditor();
        if (editor == null) {
            return;
        }
        // Creates a video lane when there is none, so that lane 0 can be read below; an existing
        // lane 0 is reused.
        if (editor.getTimeLine().getAllVideoLane().isEmpty()) {
            editor.getTimeLine().appendVideoLane();
        }
        HVEVideoLane lane = editor.getTimeLine().getVideoLane(0);
        for (MediaData media : list) {
            // Null items and paths flagged by ToolUtils.isWhitespaceOnly are skipped, and the rest
            // keep their order.
            if (media == null || ToolUtils.isWhitespaceOnly(media.getPath())) {
                continue;
            }
            // Type 1 is added as a video; every other type, unknown ones included, is added as a
            // picture.
            if (media.getType() == 1) {
                bind(media, lane.appendVideoAsset(media.getPath(), media.getDuration(), media.getWidth(),
                    media.getHeight()));
            } else {
                bind(media, lane.appendImageAsset(media.getPath(), media.getDuration(), media.getWidth(),
                    media.getHeight()));
            }
        }
        // One refresh covers the whole batch, after all the appends.
        editViewModel.refreshEditState();
        if (materialEditViewModel != null) {
            materialEditViewModel.refresh();
        }
    }

    /** Puts the media on a picture-in-picture lane; null when no lane can take it. */
    public HVEAsset addPipMedia(MediaData media) {
        HuaweiVideoEditor editor = editViewModel == null ? null : editViewModel.getEditor();
        if (editor == null) {
            return null;
        }
        // The lane asked for must cover the span from the playhead to the playhead plus the
        // duration. For example, time 3000 with a duration of 2000 asks for 3000 to 5000.
        long now = editor.getTimeLine().getCurrentTime();
        HVEVideoLane lane = ToolUtils.findOrAddVideoLane(editor, now, now + media.getDuration());
        if (lane == null) {
            return null;
        }
        HVEAsset asset = media.getType() == 1
            ? lane.appendVideoAsset(media.getPath(), media.getDuration(), media.getWidth(), media.getHeight())
            : lane.appendImageAsset(media.getPath(), media.getDuration(), media.getWidth(), media.getHeight());
        // The asset is recorded here but does not get the media's trims, rotation or mirrors;
        // bindVideoAsset and bindImageAsset do that.
        bind(media, asset);
        editViewModel.refreshEditState();
        return asset;
    }
}
