/*
 * Robolectric tests for AudioRecorder and AudioPlayer, with a ShadowAudioRecord source acting as
 * the microphone and ShadowAudioTrack listeners capturing whatever playback writes. The first test
 * records a fixed sample pattern to a PCM file through a RecorderListener, then plays that file
 * back and checks that the bytes and peaks come through unchanged. The other two tests cover stop
 * and release races. A stop that lands during a blocked read must give exactly one stop report. A
 * release followed at once by start must end the running playback once and start no second one.
 * The shadow source and listeners are static, so tearDown resets them after every test.
 */
package com.huawei.videoeditor.template.tool.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    /**
     * Collects every byte written to an AudioTrack while a listener feeding it is registered;
     * JUnit builds a new instance per test, so each test starts with it empty.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener sink = (track, data, format) -> played.write(data, 0, data.length);

    @After
    public void tearDown() {
        // The shadow source and the data listeners outlive a single test, so they are cleared here
        // even when an assertion fails partway through.
        ShadowAudioRecord.clearSource();
        ShadowAudioTrack.removeAudioDataListener(sink);
    }

    @Test
    public void recordsTheMicrophoneToAFileAndPlaysItBack() throws Exception {
        // Each test sets the application context on the HVEApplication singleton before it builds
        // a recorder or player.
        HVEApplication.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // The microphone: 16-bit samples of 1000 (little-endian), at a device's pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Steps two bytes at a time and requires i + 1 to stay inside the range, so an odd
                // size never writes past it; for example, size 5 from offset 0 fills bytes 0 to 3
                // only, yet still reports 5.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    buffer[i] = (byte) 0xE8;
                    buffer[i + 1] = 0x03;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        List<Integer> peaks = new ArrayList<>();
        // A one-element array lets the anonymous listener store a result, because captured locals
        // must be effectively final.
        String[] stopped = new String[1];
        // Waiting for three chunks makes sure several reads have reached the file before stop is
        // called.
        CountDownLatch chunks = new CountDownLatch(3);
        AudioRecorder recorder = new AudioRecorder(new RecorderListener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordData(int peak, byte[] buffer) {
                peaks.add(peak);
                chunks.countDown();
            }

            @Override
            public void onRecordStop(int code, String path) {
                stopped[0] = code + " " + path;
            }
        });
        recorder.setFileName("take.pcm");
        recorder.restart();
        assertTrue(chunks.await(5, TimeUnit.SECONDS));
        recorder.stop();
        File file = new File(AudioRecorder.pcmDir + "take.pcm");
        // Stop must report code 200 together with the path built from pcmDir and the name given to
        // setFileName.
        assertEquals("200 " + file.getPath(), stopped[0]);
        // Leaves time for the recording thread to finish before the peaks list and the file are
        // read.
        Thread.sleep(200);
        // Every sample is 1000, so the first chunk's peak must be exactly 1000.
        assertEquals(1000, (int) peaks.get(0));
        byte[] recorded = Files.readAllBytes(file.toPath());
        assertTrue(recorded.length > 0 && recorded[0] == (byte) 0xE8 && recorded[1] == 0x03);

        ShadowAudioTrack.addAudioDataListener(sink);
        List<Integer> volumes = new ArrayList<>();
        CountDownLatch end = new CountDownLatch(1);
        AudioPlayer player = new AudioPlayer();
        player.setFilePath(file.getPath());
        player.setListener(new PlayerListener() {
            @Override
            public void onPlayVolume(int peak) {
                volumes.add(peak);
            }

            @Override
            public void onPlayEnd() {
                end.countDown();
            }
        });
        player.start();
        assertTrue(end.await(5, TimeUnit.SECONDS));
        // Playback must hand the file's bytes to the track unchanged, and the end callback must
        // come only after all of them are written.
        assertArrayEquals(recorded, played.toByteArray());
        assertEquals(1000, (int) volumes.get(0));
    }

    @Test
    public void stopDuringAReadReportsOneStop() throws Exception {
        HVEApplication.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch stopped = new CountDownLatch(1);
        // The microphone's read that stop cuts short answers an error code.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Tells the test that the recorder is now blocked inside a read, so the stop below
                // lands mid-read.
                reading.countDown();
                try {
                    stopped.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                // The error comes back only after stop has been called, so the recorder sees a
                // failed read after it was already stopped.
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        List<Integer> stops = new CopyOnWriteArrayList<>();
        AudioRecorder recorder = new AudioRecorder(new RecorderListener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordData(int peak, byte[] buffer) {
            }

            @Override
            public void onRecordStop(int code, String path) {
                stops.add(code);
            }
        });
        recorder.setFileName("cut.pcm");
        recorder.restart();
        assertTrue(reading.await(5, TimeUnit.SECONDS));
        recorder.stop();
        stopped.countDown();
        Thread.sleep(300);
        // Exactly one stop with code 200 is expected; the failed read after stop must add neither
        // a second report nor an error code.
        assertEquals("[200]", stops.toString());
    }

    @Test
    public void releaseWhilePlayingEndsThatPlaybackOnceAndStartsNoSecond() throws Exception {
        HVEApplication.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "long.pcm");
        // 400,000 zero bytes written at 5 ms per write last long enough that the release lands
        // mid-playback.
        Files.write(file.toPath(), new byte[400_000]);
        ShadowAudioTrack.OnAudioDataWrittenListener paced = (track, data, format) -> {
            played.write(data, 0, data.length);
            try {
                Thread.sleep(5); // a device's pace
            } catch (InterruptedException ignored) {
            }
        };
        ShadowAudioTrack.addAudioDataListener(paced);
        CountDownLatch playing = new CountDownLatch(1);
        List<String> ends = new CopyOnWriteArrayList<>();
        AudioPlayer player = new AudioPlayer();
        player.setFilePath(file.getPath());
        player.setListener(new PlayerListener() {
            @Override
            public void onPlayVolume(int peak) {
                // The first volume callback shows that audio is actually being written before
                // release is called.
                playing.countDown();
            }

            @Override
            public void onPlayEnd() {
                ends.add("end");
            }
        });
        try {
            player.start();
            assertTrue(playing.await(5, TimeUnit.SECONDS));
            player.release();
            player.start(); // at once again: the first playback has not ended yet
            // Gives any second playback time to write data and report its own end before the
            // checks run.
            Thread.sleep(1500);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(paced);
        }
        assertEquals("[end]", ends.toString());
        // Fewer than 400,000 bytes played shows the first playback was cut short rather than
        // running through the whole file.
        assertTrue(played.size() < 400_000);
    }
}
