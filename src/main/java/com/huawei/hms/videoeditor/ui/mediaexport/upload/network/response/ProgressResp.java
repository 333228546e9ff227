/*
 * Mutable holder for upload progress figures: finished and total sizes as longs, a speed as a
 * long, and an integer progress. The fields are package-private, so classes in this package can
 * set them directly as well as through the setters, and no setter checks ranges.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response;

public class ProgressResp {
    long finishedSize;
    int progress;
    long speed;
    long totalSize;

    public long getFinishedSize() {
        return finishedSize;
    }

    public int getProgress() {
        return progress;
    }

    public long getSpeed() {
        return speed;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
