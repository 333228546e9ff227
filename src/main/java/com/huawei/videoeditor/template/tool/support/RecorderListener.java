/*
 * A recording's life as callbacks: start first, data for each chunk, stop last with a code and a
 * path.
 */
package com.huawei.videoeditor.template.tool.support;

/** What AudioRecorder reports: start, each chunk's peak with its bytes, and stop with the file path. */
public interface RecorderListener {
    void onRecordStart();

    void onRecordData(int peak, byte[] buffer);

    void onRecordStop(int code, String path);
}
