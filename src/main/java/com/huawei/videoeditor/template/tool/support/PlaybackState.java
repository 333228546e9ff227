/*
 * Holds a fixed play-state code and groups a timeline's segments by track type. Each type maps to
 * a list of segments, and each segment carries lists of assets and effects.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The editor's play state (101: the clip under the playhead is shown framed), and the track groups of a timeline. */
public class PlaybackState {
    private final int state;

    public PlaybackState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** One lane's worth of a group: its assets and effects. */
    public static class TrackSegment {
        public List<HVEAsset> assets = new ArrayList<>();
        public List<HVEEffect> effects = new ArrayList<>();
    }

    /** Lanes by track type (102 audio, 104 text and stickers, 105 picture-in-picture, 106 effects, 107 filters). */
    public static class TrackGroups {
        private final Map<Integer, List<TrackSegment>> groups = new HashMap<>();

        public List<TrackSegment> getTrackSegments(int trackType) {
            // A missing group is created and stored on first request, so the returned list is the
            // live one and adding to it changes the group. Merely asking for a type leaves an
            // empty group behind.
            List<TrackSegment> list = groups.get(trackType);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(trackType, list);
            }
            return list;
        }

        /** Rows the overview draws: one per non-empty group. */
        public int getTrackCount() {
            // Empty groups, such as ones created only by a lookup, are not counted; two types with
            // segments plus one empty type give 2.
            int n = 0;
            for (List<TrackSegment> list : groups.values()) {
                n += list.isEmpty() ? 0 : 1;
            }
            return n;
        }
    }
}
