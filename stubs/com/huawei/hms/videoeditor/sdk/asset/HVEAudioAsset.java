/*
 * All assets of one path share a single point list through a static map, so getThumbNail or
 * unLoadInvisible on one asset changes every asset of that file.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.bean.HVEAudioVolumeObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's audio asset. Reads a 16-bit PCM WAV file: its length from the header, and
 * its waveform as the peak loudness of each 50 ms of samples (on a 32767 + 10000 scale, as the
 * engine reports it). Other files have no length and no waveform. It has a volume (0-1) and
 * fade-in/out times (ms).
 */
public class HVEAudioAsset extends HVEAsset {
    private static final long WINDOW_MS = 50;
    private static final Map<String, List<HVEAudioVolumeObject>> LOADED = new HashMap<>();
    private final List<HVEAudioVolumeObject> audioList;
    private float volume = 1f;
    private int fadeInTime;
    private int fadeOutTime;

    /** Receives the waveform points asked for by getThumbNail. */
    public interface HVEAudioVolumeCallback {
        void onAudioAvailable(List<HVEAudioVolumeObject> volumes);
    }

    public HVEAudioAsset(WeakReference<HuaweiVideoEditor> editor, String path) {
        this(path, pcm(path, null)[0], 0);
    }

    HVEAudioAsset(String path, long duration, int laneIndex) {
        super(HVEAssetType.AUDIO, path, duration);
        this.laneIndex = laneIndex;
        synchronized (LOADED) {
            List<HVEAudioVolumeObject> list = LOADED.get(path);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                LOADED.put(path, list);
            }
            audioList = list;
        }
    }

    /** The waveform points loaded so far for the file (all assets of one file share them). */
    public List<HVEAudioVolumeObject> getAudioList() {
        return audioList;
    }

    public void unLoadInvisible() {
        audioList.clear();
    }

    /** Computes the waveform points from start to end (source ms), keeps them and hands them over. */
    public void getThumbNail(long start, long end, HVEAudioVolumeCallback callback) {
        List<HVEAudioVolumeObject> all = new ArrayList<>();
        pcm(path, all);
        List<HVEAudioVolumeObject> points = new ArrayList<>();
        for (HVEAudioVolumeObject p : all) {
            if (p.getTime() >= start && p.getTime() <= end) {
                points.add(p);
            }
        }
        audioList.clear();
        audioList.addAll(points);
        callback.onAudioAvailable(points);
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, volume);
    }

    public int getFadeInTime() {
        return fadeInTime;
    }

    /** A fade lasts at most the asset's length. */
    public void setFadeInTime(int ms) {
        fadeInTime = (int) Math.max(0, Math.min(ms, getDuration()));
    }

    public int getFadeOutTime() {
        return fadeOutTime;
    }

    public void setFadeOutTime(int ms) {
        fadeOutTime = (int) Math.max(0, Math.min(ms, getDuration()));
    }

    /** Builds an asset for a lane (used by HVEAudioLane). */
    public static HVEAudioAsset onLane(String path, long duration, int laneIndex) {
        return new HVEAudioAsset(path, duration, laneIndex);
    }

    /** {length ms, point count}; with a list, fills it with one peak per window. */
    private static long[] pcm(String path, List<HVEAudioVolumeObject> out) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            // Reads at most 64 MiB; a longer file's data chunk is cut to what was read.
            byte[] b = new byte[(int) Math.min(f.length(), 64L << 20)];
            f.readFully(b);
            int channels = 0;
            int rate = 0;
            int i = 12;
            while (i + 8 <= b.length) {
                int size = le(b, i + 4, 4);
                String id = new String(b, i, 4, "US-ASCII");
                if (id.equals("fmt ")) {
                    channels = le(b, i + 10, 2);
                    rate = le(b, i + 12, 4);
                } else if (id.equals("data") && channels > 0 && rate > 0) {
                    int frames = Math.min(size, b.length - i - 8) / (2 * channels);
                    if (out != null) {
                        int perWindow = (int) (rate * WINDOW_MS / 1000);
                        for (int w = 0; w * perWindow < frames; w++) {
                            int peak = 0;
                            for (int s = w * perWindow; s < Math.min(frames, (w + 1) * perWindow); s++) {
                                // Only the first channel's sample of each frame is measured.
                                peak = Math.max(peak, Math.abs((short) le(b, i + 8 + s * 2 * channels, 2)));
                            }
                            out.add(new HVEAudioVolumeObject(w * WINDOW_MS, peak, 32767 + 10000));
                        }
                    }
                    // Example: 441000 frames at 44100 Hz give 10000 ms, and each 50 ms window
                    // holds 2205 frames.
                    return new long[] {frames * 1000L / rate, out == null ? 0 : out.size()};
                }
                // Chunks of odd size carry one pad byte, hence (size & 1).
                i += 8 + size + (size & 1);
            }
        } catch (IOException | RuntimeException e) {
            // not a readable WAV file
        }
        return new long[] {0, 0};
    }

    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int k = n - 1; k >= 0; k--) {
            v = (v << 8) | (b[at + k] & 0xff);
        }
        return v;
    }
}
