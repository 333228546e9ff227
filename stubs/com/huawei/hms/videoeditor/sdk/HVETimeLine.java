package com.huawei.hms.videoeditor.sdk;

import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's timeline: its lanes and the play position (ms). */
public class HVETimeLine {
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
        currentTime = time;
    }

    public HVEVideoLane getVideoLane(int index) {
        return index >= 0 && index < videoLanes.size() ? videoLanes.get(index) : null;
    }

    public HVEEffectLane getEffectLane(int index) {
        return index >= 0 && index < effectLanes.size() ? effectLanes.get(index) : null;
    }
}
