package com.huawei.hms.videoeditor.sdk.store.file.bean.project;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVECanvas;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's stored project bean (Gson-serialisable): a saved draft's id and timeline,
 * with its asset lanes (type 1 video, 0 audio, 2 sticker and text), effect lanes and cover lane.
 */
public class HVEDataProject {
    private String id;
    private final HVEDataTimeline timeline;

    public HVEDataProject(HVEDataTimeline timeline) {
        this.timeline = timeline;
    }

    /**
     * The stored form of an editor's timeline: main lane first, then the other video, audio and sticker lanes, the
     * effect lanes, the cover; with the cloud ids of the materials its assets and effects use.
     */
    public static HVEDataProject from(HVETimeLine t, String id) {
        List<String> paths = new ArrayList<>();
        HVEDataTimeline data = new HVEDataTimeline(paths);
        for (HVEVideoLane l : t.getAllVideoLane()) {
            data.assetLaneList.add(lane(1, l.getAssets(), paths));
        }
        for (HVEAudioLane l : t.getAllAudioLane()) {
            data.assetLaneList.add(lane(0, l.getAssets(), null));
        }
        for (HVEStickerLane l : t.getAllStickerLane()) {
            data.assetLaneList.add(lane(2, l.getAssets(), null));
        }
        for (HVEEffectLane.HVEEffectLaneType type
            : HVEEffectLane.HVEEffectLaneType.values()) {
            for (HVEEffectLane l : t.getAllEffectLane(type)) {
                HVEDataLane lane = new HVEDataLane(3);
                effects(l.getEffects(), lane.getEffectList());
                data.effectLaneList.add(lane);
            }
        }
        data.videoCoverLane = lane(1, t.getVideoCoverLane().getAssets(), null);
        data.duration = t.getEndTime();
        HVEDataProject p = new HVEDataProject(data);
        p.id = id;
        return p;
    }

    private static HVEDataLane lane(int type, List<HVEAsset> assets, List<String> paths) {
        HVEDataLane lane = new HVEDataLane(type);
        for (HVEAsset a : assets) {
            int[] codes = {104, 102, 101, 103, 105};
            HVEDataAsset d = new HVEDataAsset(codes[a.getType().ordinal()], a.getPath(), a.getStartTime(), a.getEndTime());
            d.setTrims(a.getTrimIn(), a.getTrimOut());
            effects(a.getEffects(), d.getEffectList());
            if (a instanceof HVEVisibleAsset) {
                HVECanvas canvas = ((HVEVisibleAsset) a).getCanvas();
                d.setCanvas(canvas == null ? null : canvas.getCloudId());
            }
            if (a instanceof HVEWordAsset) {
                d.setWordText(((HVEWordAsset) a).getText());
                d.setUri("word:" + a.getUuid());
            }
            if (paths != null && d.getType() == 104) {
                paths.add(a.getPath());
            }
            lane.getAssetList().add(d);
        }
        return lane;
    }

    /** The effects that come from a cloud material, by its id. */
    private static void effects(List<HVEEffect> effects, List<HVEDataEffect> into) {
        for (HVEEffect e : effects) {
            if (e.getOptions() != null && e.getOptions().getEffectId() != null) {
                into.add(new HVEDataEffect(e.getOptions().getEffectId()));
            }
        }
    }

    public HVEDataTimeline getTimeline() {
        return timeline;
    }

    public String getId() {
        return id;
    }

    public static class HVEDataTimeline {
        private final List<String> videoAssetPathList;
        private final List<HVEDataLane> assetLaneList = new ArrayList<>();
        private final List<HVEDataLane> effectLaneList = new ArrayList<>();
        private HVEDataLane videoCoverLane = new HVEDataLane(1);
        private long duration;

        public HVEDataTimeline(List<String> videoAssetPathList) {
            this.videoAssetPathList = videoAssetPathList;
        }

        public List<String> getVideoAssetPathList() {
            return videoAssetPathList;
        }

        public List<HVEDataLane> getAssetLaneList() {
            return assetLaneList;
        }

        public List<HVEDataLane> getEffectLaneList() {
            return effectLaneList;
        }

        public HVEDataLane getVideoCoverLane() {
            return videoCoverLane;
        }

        public long getDuration() {
            return duration;
        }
    }
}
