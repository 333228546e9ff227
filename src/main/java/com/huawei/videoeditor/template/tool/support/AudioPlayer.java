/*
 * Streams a raw 16-bit stereo PCM file to an AudioTrack on a background thread and reports each
 * chunk's peak amplitude to a PlayerListener. start spawns the thread, and run loops read, write
 * and computePeak until end of file or until release raises the stop flags. Its finally block
 * frees the track and stream, calls onPlayEnd, then calls reset, which clears thread so start can
 * play again. The volatile flags and thread field are shared between the caller's thread and the
 * playback thread.
 */
package com.huawei.videoeditor.template.tool.support;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.huawei.hms.videoeditor.commonutils.SmartLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer implements Runnable {

    private static final String TAG = "t";
    /**
     * Copied from AudioRecorder.sampleRate when the player is built, so a player created after the
     * recorder fell back to 44100 plays at 44100.
     */
    private final int sampleRate = AudioRecorder.sampleRate;
    /**
     * The playback loop reads this flag and release writes it from another thread; run sets it
     * true only once the file is open.
     */
    private volatile boolean playing = false;
    private volatile boolean stopRequested = false;
    private String filePath = "/sdcard/Audio/recorder/test.pcm";
    private AudioTrack audioTrack;
    private FileInputStream inputStream;
    private volatile Thread thread;
    private int bufferSize;
    private PlayerListener listener = null;

    public AudioPlayer() {
        bufferSize =
            AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A second start while playback runs is ignored, because thread is cleared again only by
        // reset at the end of run.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * While playback is active, asks the playback thread to stop: after its current write it
     * stops and releases the track and clears thread itself. With no playback thread, releases
     * the track that is not playing.
     */
    public void release() {
        if (audioTrack != null && playing && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            playing = false;
            stopRequested = true;
        } else if (thread == null && audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    @Override
    public void run() {
        try {
            // A previous run released the track and nulled it, so each later playback builds a
            // fresh one with the same settings.
            if (audioTrack == null) {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            }

            audioTrack.play();
            File file;
            // An invalid path leaves file null, so the FileInputStream constructor throws, and the
            // catch logs it before the finally block ends playback.
            if (!com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.isValidPath(filePath)) {
                file = null;
            } else {
                file = new File(filePath);
            }
            inputStream = new FileInputStream(file);
            byte[] tempBuffer = new byte[bufferSize];
            playing = true;
            int readSize;
            // A chunk is read before the stop flags are checked, so a stop discards at most one
            // chunk that was already read.
            while ((readSize = inputStream.read(tempBuffer)) != -1) {
                if (stopRequested || !playing) {
                    break;
                }
                // A negative error code from write makes computePeak return 0 for this chunk.
                int writeSize = audioTrack.write(tempBuffer, 0, readSize);
                int decibel = computePeak(writeSize, tempBuffer);
                if (listener != null) {
                    listener.onPlayVolume(decibel);
                }
            }
        } catch (Exception e) {
            SmartLog.e(TAG, e.getMessage());
        } finally {
            // Every exit path releases the track and stream and notifies the end, leaving the
            // player ready for another start.
            playing = false;
            stopRequested = false;
            if (audioTrack != null) {
                // stop is skipped when the track is already stopped, and release then frees it in
                // either case.
                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                    audioTrack.stop();
                }
                audioTrack.release();
                audioTrack = null;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            if (listener != null) {
                listener.onPlayEnd();
            }
            reset();
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Clears both flags; if the tracked thread is running, it waits 500 ms and then interrupts it.
     * thread ends up null on every path.
     */
    public void reset() {
        try {
            playing = false;
            stopRequested = false;

            if (null != thread && Thread.State.RUNNABLE == thread.getState()) {
                try {
                    Thread.sleep(500);
                    thread.interrupt();
                } catch (Exception e) {
                    thread = null;
                }
            }
            thread = null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            thread = null;
        }
    }

    /**
     * Decodes writeSize bytes as little-endian signed 16-bit samples and returns the largest
     * absolute value, from 0 to 32768. For example, bytes 0x10 0x00 0xF0 0xFF give samples 16 and
     * -16, so the result is 16; an odd trailing byte is ignored and a negative writeSize gives 0.
     */
    private int computePeak(int writeSize, byte[] tempBuffer) {
        short[] shorts = new short[Math.max(writeSize, 0) / 2];
        // 到这里音频数据就被转换成了16位的short型数组了，左右声道对应的数据存储在shorts中
        for (int i = 0; i < shorts.length; i++) {
            // 用于存储字节
            byte[] byte2 = new byte[2];
            int index = i * 2;
            // 偶数位置
            byte2[0] = tempBuffer[index];

            int index1 = i * 2 + 1;
            // 奇数位置
            byte2[1] = tempBuffer[index1];
            shorts[i] = (short) ((byte2[1] & 0xff) << 8 | (byte2[0] & 0xff));
        }
        // 存最大值
        int max = 0;
        if (writeSize > 0) {
            for (int i = 0; i < shorts.length; i++) {
                if (Math.abs(shorts[i]) > max) {
                    max = Math.abs(shorts[i]);
                }
            }
        } else {
            max = 0;
        }
        return max;
    }
}
