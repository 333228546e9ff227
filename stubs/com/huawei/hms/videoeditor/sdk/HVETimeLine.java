package com.huawei.hms.videoeditor.sdk;

import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's timeline: its lanes, the play position (ms), the cover choice and the
 * cover lane. Its length is where the last asset of any video lane ends.
 */
public class HVETimeLine {
    public enum HVECoverType { NO_COVER, FROM_IMAGE, FROM_VIDEO }

    private final HVEVideoLane coverLane = new HVEVideoLane();
    private HVECoverType coverType = HVECoverType.NO_COVER;
    private long coverSeekTime;
    private final List<HVEVideoLane> videoLanes = new ArrayList<>();
    private final List<HVEAudioLane> audioLanes = new ArrayList<>();
    private final List<HVEStickerLane> stickerLanes = new ArrayList<>();
    private final List<HVEEffectLane> effectLanes = new ArrayList<>();
    private long currentTime;

    public List<HVEVideoLane> getAllVideoLane() {
        return videoLanes;
    }

    public List<HVEAudioLane> getAllAudioLane() {
        return audioLanes;
    }

    public List<HVEStickerLane> getAllStickerLane() {
        return stickerLanes;
    }

    public List<HVEEffectLane> getAllEffectLane(HVEEffectLane.HVEEffectLaneType type) {
        List<HVEEffectLane> list = new ArrayList<>();
        for (HVEEffectLane lane : effectLanes) {
            if (lane.getType() == type) {
                list.add(lane);
            }
        }
        return list;
    }

    public HVEVideoLane appendVideoLane() {
        HVEVideoLane lane = new HVEVideoLane();
        lane.setIndex(videoLanes.size());
        videoLanes.add(lane);
        return lane;
    }

    public HVEAudioLane appendAudioLane() {
        HVEAudioLane lane = new HVEAudioLane();
        audioLanes.add(lane);
        return lane;
    }

    public HVEStickerLane appendStickerLane() {
        HVEStickerLane lane = new HVEStickerLane();
        stickerLanes.add(lane);
        return lane;
    }

    public HVEEffectLane appendEffectLane(HVEEffectLane.HVEEffectLaneType type) {
        HVEEffectLane lane = new HVEEffectLane(type);
        lane.setIndex(effectLanes.size());
        effectLanes.add(lane);
        return lane;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    void setCurrentTime(long time) {
        currentTime = Math.max(0, Math.min(time, getEndTime()));
    }

    public long getStartTime() {
        return 0;
    }

    public long getEndTime() {
        long end = 0;
        for (HVEVideoLane lane : videoLanes) {
            end = Math.max(end, lane.getEndTime());
        }
        return end;
    }

    public long getDuration() {
        return getEndTime();
    }

    public HVEVideoLane getVideoLane(int index) {
        return index >= 0 && index < videoLanes.size() ? videoLanes.get(index) : null;
    }

    public HVEEffectLane getEffectLane(int index) {
        return index >= 0 && index < effectLanes.size() ? effectLanes.get(index) : null;
    }

    public HVEVideoLane getVideoCoverLane() {
        return coverLane;
    }

    public HVECoverType getCoverType() {
        return coverType;
    }

    public void setCoverType(HVECoverType coverType) {
        this.coverType = coverType;
    }

    public long getCoverSeekTime() {
        return coverSeekTime;
    }

    public void setCoverSeekTime(long coverSeekTime) {
        this.coverSeekTime = coverSeekTime;
    }
}
