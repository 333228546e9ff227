/*
 * Singleton that remembers, for each VideoClipsActivity instance, the entry mode and the media
 * list it was given, plus one picture-in-picture media list shared by all activities. Per-activity
 * data is keyed by the string form of the activity's hashCode. Calls that pass another Activity
 * type or null log an error and leave the maps alone. addMediaDataList only extends a list stored
 * earlier with setMediaDataList, and clearActivity drops both per-activity entries and empties the
 * shared list.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.entry;

import android.app.Activity;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * from mode manager
 *
 */
public class FromModeManager {
    private static final String FROM_MODE_TAG = "FromModeManager";

    private final Map<String, EntryMode> entryModeMap = new HashMap<>();

    private final Map<String, ArrayList<MediaData>> mediaDataMap = new HashMap<>();

    private final ArrayList<MediaData> pipMediaDataList = new ArrayList<>();

    /**
     * EntryStub is package-private, so only this package can call this constructor; the holder
     * passes null.
     */
    FromModeManager(EntryStub stub) {
        // empty constructor
    }

    /**
     * The holder idiom creates INSTANCE on the first getInstance call, and JVM class
     * initialization guarantees a single instance.
     */
    private static class InstanceHolder {
        private static final FromModeManager INSTANCE = new FromModeManager(null);
    }

    public static FromModeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The first mode stored for an activity wins; later calls for the same activity are ignored
     * until clearActivity removes the entry.
     */
    public void putEntryMode(Activity activity, EntryMode entryMode) {
        if (!(activity instanceof VideoClipsActivity)) {
            SmartLog.e(FROM_MODE_TAG, "putFromMode activity is unValid!");
            return;
        }
        entryModeMap.putIfAbsent(String.valueOf(activity.hashCode()), entryMode);
    }

    public void clearActivity(Activity activity) {
        if (!(activity instanceof VideoClipsActivity)) {
            SmartLog.e(FROM_MODE_TAG, "getFromMode activity is unValid!");
        } else {
            entryModeMap.remove(String.valueOf(activity.hashCode()));
        }
        if (!(activity instanceof VideoClipsActivity)) {
            SmartLog.e(FROM_MODE_TAG, "getFromMode activity is unValid!");
        } else {
            mediaDataMap.remove(String.valueOf(activity.hashCode()));
        }
        // The shared picture-in-picture list is emptied whatever the argument, even null or
        // another Activity type.
        pipMediaDataList.clear();
    }

    public void setMediaDataList(Activity activity, ArrayList<MediaData> mediaDataArrayList) {
        if (!(activity instanceof VideoClipsActivity) || mediaDataArrayList == null) {
            SmartLog.e(FROM_MODE_TAG, "setMediaDataList activity is unValid or mediaDataArrayList is null!");
            return;
        }
        // The caller's list object itself is stored, so later changes through that reference show
        // up here.
        mediaDataMap.put(String.valueOf(activity.hashCode()),mediaDataArrayList);
    }

    public ArrayList<MediaData> getPipMediaDataList(){
        return pipMediaDataList;
    }

    public void addMediaDataList(Activity activity, List<MediaData> mediaList) {
        if (!(activity instanceof VideoClipsActivity) || mediaList == null) {
            SmartLog.e(FROM_MODE_TAG, "addMediaDataList activity is unValid or mediaDataArrayList is null!");
            return;
        }
        ArrayList<MediaData> mediaDataArrayList = mediaDataMap.get(String.valueOf(activity.hashCode()));
        // When no list was set for this activity, mediaList is dropped without logging.
        if(mediaDataArrayList == null){
            return;
        }
        mediaDataArrayList.addAll(mediaList);
        mediaDataMap.put(String.valueOf(activity.hashCode()),mediaDataArrayList);
    }


    public ArrayList<MediaData> getMediaDataList(Activity activity) {
        if (!(activity instanceof VideoClipsActivity)) {
            SmartLog.e(FROM_MODE_TAG, "setMediaDataList activity is unValid or mediaDataArrayList is null!");
            return new ArrayList<>();
        }
        ArrayList<MediaData> mediaDataArrayList = mediaDataMap.get(String.valueOf(activity.hashCode()));
        if(mediaDataArrayList == null){
          // This fresh empty list is not stored, so adding to it never reaches the manager.
          return new ArrayList<>();
        }
        return mediaDataArrayList;
    }

    /**
     * Appends to the shared list and keeps duplicates; an ArrayList argument picks this overload,
     * other List types the next one.
     */
    public void addPipMediaDataList(ArrayList<MediaData> pipmediaDataArrayList) {
        if (pipmediaDataArrayList == null) {
            SmartLog.e(FROM_MODE_TAG, "pipmediaDataArrayList is null!");
            return;
        }
        pipMediaDataList.addAll(pipmediaDataArrayList);
    }

    public void addPipMediaDataList(List<MediaData> pipMediaDataArrayList) {
        if (pipMediaDataArrayList == null) {
            SmartLog.e(FROM_MODE_TAG, "pipMediaDataArrayList is null!");
            return;
        }
        pipMediaDataList.addAll(pipMediaDataArrayList);
    }

}
