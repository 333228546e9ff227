/*
 * Records stereo 16-bit PCM from the microphone into a file under the app's Audio/pcmFile
 * directory and reports each buffer's peak amplitude through a RecorderListener. The constructor
 * builds the AudioRecord and the output directories, setFileName picks the target file, and
 * restart launches run on a new thread. run streams raw bytes to the file until stop clears the
 * recording flag and releases the recorder. restart rebuilds a released recorder before recording
 * again. The static sampleRate is also read by AudioPlayer.
 */
package com.huawei.videoeditor.template.tool.support;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.commonutils.SmartLog;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder implements Runnable {

    /**
     * Both directories are resolved once, in the static block, from the app's files directory.
     */
    public static final String pcmDir;
    public static final String wavDir;
    /**
     * This field is not final: createAudioRecord lowers it to 44100 when the 96000 recorder cannot
     * be built, which affects every later recorder and player.
     */
    public static int sampleRate = 96000;
    private static final String TAG = "u";
    private final RecorderListener callback;
    private volatile boolean recording = false;
    private AudioRecord audioRecord;
    /**
     * Computed per instance from sampleRate at construction; createAudioRecord recomputes it on
     * fallback.
     */
    private int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_STEREO,
        AudioFormat.ENCODING_PCM_16BIT);
    private String fileName;
    private File recordFile;
    private Thread thread;
    private DataOutputStream outputStream;

    public AudioRecorder(RecorderListener listener) {
        callback = listener;
        createAudioRecord();
        // Until setFileName runs, recordFile is the pcm directory itself rather than a file to
        // record into.
        recordFile = new File(pcmDir);
        if (!recordFile.exists() && !recordFile.mkdirs()) {
            SmartLog.e(TAG, "fail to make dir with record file");
        }
        File wavFile = new File(wavDir);
        if (!wavFile.exists() && !wavFile.mkdirs()) {
            SmartLog.e(TAG, "fail to make dir with wav file");
        }
    }

    private void createAudioRecord() {
        try {
            // Half the minimum buffer size is requested here, and run reads the same amount on
            // each loop.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize / 2);
        } catch (Exception ex) {
            // fall back to a sample rate every device supports
            sampleRate = 44100;
            // Both bufferSize and the static sampleRate are replaced before the second attempt; an
            // exception from that attempt propagates to the caller.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize / 2);
        }
    }

    static {
        pcmDir =
            TemplateUtils.appendTwo(
                new StringBuilder().append(
                    HVEApplication.getInstance().getAppContext().getFilesDir().getAbsolutePath()),
                File.separator, "Audio/pcmFile/");
        wavDir =
            TemplateUtils.appendTwo(
                new StringBuilder().append(
                    HVEApplication.getInstance().getAppContext().getFilesDir().getAbsolutePath()),
                File.separator, "Audio/wavFile/");
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        // recordFile is left null when the path is not valid, while run needs a non-null file.
        recordFile = !com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.isValidPath(pcmDir + fileName)
            ? null : new File(pcmDir + fileName);
    }

    /**
     * Clearing the volatile flag and stopping the recorder together end the loop in run. This
     * method reports code 200 with the pcm path even when no recording took place.
     */
    public void stop() {
        recording = false;
        if (null != audioRecord) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            // release leaves the record uninitialized, which restart checks before it builds a new
            // one.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
        }
        if (callback != null) {
            callback.onRecordStop(200, pcmDir + fileName);
        }
    }

    @Override
    public void run() {
        recording = true;
        // Any previous file with the same name is replaced; failures to delete or create it are
        // only logged.
        if (recordFile.exists() && !recordFile.delete()) {
            SmartLog.e(TAG, "fail to delete record file");
        }
        try {
            if (!recordFile.createNewFile()) {
                SmartLog.e(TAG, "fail to create record file");
            }
        } catch (IOException e) {
            SmartLog.e(TAG, TemplateUtils.newBuilder("创建储存音频文件出错").append(e.toString()).toString());
        }
        try {
            if (callback != null) {
                callback.onRecordStart();
            }
            outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(recordFile)));
            byte[] tempBuffer = new byte[bufferSize / 2];
            audioRecord.startRecording();
            // The loop also ends once the recorder leaves the recording state, as it does after
            // stop.
            while (recording && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                int readSize = audioRecord.read(tempBuffer, 0, bufferSize / 2);
                // An error code, e.g. from a read that stop cut short, ends the recording.
                if (readSize < 0) {
                    break;
                }

                int max = 0;
                for (int i = 0; i < readSize; i++) {
                    // Every byte read is written to the buffered stream, and close later flushes
                    // it to the file.
                    outputStream.write(tempBuffer[i]);
                }
                // little-endian 16-bit samples
                short[] shorts = new short[readSize / 2];
                for (int i = 0; i < shorts.length; i++) {
                    byte[] byte2 = new byte[2];
                    byte2[0] = (byte) (tempBuffer[i * 2]);
                    byte2[1] = (byte) (tempBuffer[i * 2 + 1]);
                    shorts[i] = (short) ((byte2[1] & 0xff) << 8 | (byte2[0] & 0xff));
                }
                if (readSize > 0) {
                    for (int i = 0; i < shorts.length; i++) {
                        if (Math.abs(shorts[i]) > max) {
                            max = Math.abs(shorts[i]);
                        }
                    }
                } else {
                    max = 0;
                }
                if (callback != null) {
                    // The callback gets the whole buffer, but only its first readSize bytes come
                    // from this read.
                    callback.onRecordData(max, tempBuffer);
                }
            }
            // A normal exit only closes the file; onRecordStop is not sent here but by stop.
            outputStream.close();
        } catch (Exception e) {
            SmartLog.e(TAG, e.getMessage());
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    SmartLog.e(TAG, ex.getMessage());
                }
            }
            // Any failure while recording closes the file, stops and releases the recorder, and
            // onRecordStop is still reported.
            stop();
        }
    }

    /**
     * Rebuilds a released recorder, waits 500 ms and interrupts any earlier thread that is still
     * running, then starts run on a new thread; the sleep blocks the caller.
     */
    public void restart() {
        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            createAudioRecord();
        }
        try {
            recording = false;
            if (null != thread && Thread.State.RUNNABLE == thread.getState()) {
                try {
                    Thread.sleep(500);
                    thread.interrupt();
                } catch (Exception ex) {
                    thread = null;
                }
            }
            thread = null;
        } catch (Exception ex) {
            SmartLog.e(TAG, ex.toString());
        } finally {
            thread = null;
        }
        recording = true;
        thread = new Thread(this);
        thread.start();
    }
}
