/*
 * Tracks the music stream volume for registered listeners. load registers one receiver for the
 * system volume-change broadcast; each broadcast reads the current STREAM_MUSIC volume and hands
 * it to every listener. release unregisters it and drops all listeners, after which load can
 * register again; listeners may be added before or after load.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

/** While loaded, follows the system media volume and tells the listeners each change. */
public class ResourceManager {
    private static ResourceManager instance;
    private final Context context;
    private final List<OnVolumeChangeListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    public interface OnVolumeChangeListener {
        void onVolumeChanged(int value);
    }

    private ResourceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ResourceManager getInstance(Context context) {
        // A different application context replaces the singleton with a fresh one that has no
        // listeners and no receiver.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ResourceManager(context);
        }
        return instance;
    }

    public void addVolumeListener(OnVolumeChangeListener listener) {
        listeners.add(listener);
    }

    public void removeVolumeListener(OnVolumeChangeListener listener) {
        listeners.remove(listener);
    }

    public int getVolume() {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(
            AudioManager.STREAM_MUSIC);
    }

    public synchronized void load() {
        // Already loaded: a second load registers nothing more.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int volume = getVolume();
                // Iterates a copy so a listener can remove itself during the callback.
                for (OnVolumeChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onVolumeChanged(volume);
                }
            }
        };
        // Registered without a handler, so onReceive runs on the main thread.
        context.registerReceiver(receiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    public synchronized void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        listeners.clear();
    }
}
