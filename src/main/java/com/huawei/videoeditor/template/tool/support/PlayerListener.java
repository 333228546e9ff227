/*
 * onPlayVolume repeats for each chunk, then onPlayEnd closes the playback.
 */
package com.huawei.videoeditor.template.tool.support;

/** What AudioPlayer reports: each chunk's peak and the end of playback. */
public interface PlayerListener {
    void onPlayVolume(int peak);

    void onPlayEnd();
}
