/*
 * Keeps one shared map from a path string to a list of audio volume objects, filled by putVolumes
 * and emptied by clear.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.sdk.bean.HVEAudioVolumeObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioVolumeCache {
    private final Map<String, List<HVEAudioVolumeObject>> cache;

    private AudioVolumeCache() {
        cache = new HashMap<>();
    }

    public static AudioVolumeCache getInstance() {
        // The holder class, and with it the instance, is initialized by the JVM on the first call.
        return InstanceHolder.INSTANCE;
    }

    public void clear() {
        cache.clear();
    }

    public void putVolumes(String path, List<HVEAudioVolumeObject> volumes) {
        // A second put for the same path replaces the earlier list.
        cache.put(path, volumes);
    }

    private static class InstanceHolder {
        private static final AudioVolumeCache INSTANCE = new AudioVolumeCache();
    }
}
