package com.huawei.hms.videoeditor.sdk.store.file.bean.project;

import java.util.List;

/** Stand-in for the SDK's stored project bean: the parts of a saved draft's timeline read here. */
public class HVEDataProject {
    private final HVEDataTimeline timeline;

    public HVEDataProject(HVEDataTimeline timeline) {
        this.timeline = timeline;
    }

    public HVEDataTimeline getTimeline() {
        return timeline;
    }

    public static class HVEDataTimeline {
        private final List<String> videoAssetPathList;

        public HVEDataTimeline(List<String> videoAssetPathList) {
            this.videoAssetPathList = videoAssetPathList;
        }

        public List<String> getVideoAssetPathList() {
            return videoAssetPathList;
        }
    }
}
