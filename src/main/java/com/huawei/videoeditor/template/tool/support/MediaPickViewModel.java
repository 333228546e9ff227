/*
 * Holds the picker's shared selections as LiveData for its screens and builds the album list off
 * the main thread. loadFolders reads image and video paths from MediaStore, sorts them newest
 * first, groups them by parent folder, and posts the result. The setters use setValue, while
 * loadFolders posts from its background task.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.thread.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker's shared state: the albums (device folders holding pictures or videos, newest first, led by "all"),
 * the album and orientation chosen, and whether the video tab is on.
 */
public class MediaPickViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> galleryMode = new MutableLiveData<>(true);
    private final MutableLiveData<List<MediaFolder>> galleryFolders = new MutableLiveData<>();
    private final MutableLiveData<List<MediaFolder>> materialFolders = new MutableLiveData<>();
    private final MutableLiveData<MediaFolder> selectedFolder = new MutableLiveData<>();
    private final MutableLiveData<Boolean> videoSelected = new MutableLiveData<>();
    private final MutableLiveData<Integer> orientation = new MutableLiveData<>();

    public MediaPickViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadFolders() {
        BackgroundTask.runInBackground(() -> {
            // LinkedHashMap keeps folders in the order in which their first row appears. After the
            // sort, that puts the folder holding the most recent media first.
            Map<String, List<String>> byDir = new LinkedHashMap<>();
            List<String> all = new ArrayList<>();
            List<String[]> rows = new ArrayList<>();
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);
            // Sorts by date added, descending. The second field holds the date as decimal text, so
            // of rows holding 300 and 250, the 300 row comes first.
            rows.sort((a, b) -> Long.compare(Long.parseLong(b[1]), Long.parseLong(a[1])));
            for (String[] row : rows) {
                all.add(row[0]);
                // A path with no parent is counted in the all album only.
                String dir = new File(row[0]).getParent();
                if (dir != null) {
                    byDir.computeIfAbsent(dir, k -> new ArrayList<>()).add(row[0]);
                }
            }
            List<MediaFolder> folders = new ArrayList<>();
            // The all album comes first, with an empty dirPath, the newest item as its cover and
            // the total count. With no media, its cover is null and its count 0.
            folders.add(new MediaFolder(getApplication().getString(R.string.select_local_gallery_projects), "",
                all.isEmpty() ? null : all.get(0), all.size()));
            for (Map.Entry<String, List<String>> e : byDir.entrySet()) {
                // Each folder is named by the last part of its path and covered by its newest
                // item, which is first in its list because the rows were sorted before grouping.
                folders.add(new MediaFolder(new File(e.getKey()).getName(), e.getKey(), e.getValue().get(0), e.getValue().size()));
            }
            galleryFolders.postValue(folders);
        });
    }

    private void query(Uri uri, List<String[]> rows) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        // Reads only the path and date-added columns. Rows with a null path are skipped, and a
        // null cursor gives no rows.
        try (Cursor cursor = getApplication().getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    rows.add(new String[] {cursor.getString(0), String.valueOf(cursor.getLong(1))});
                }
            }
        } catch (RuntimeException e) {
            // no permission or no media store: no albums
        }
    }

    public LiveData<Boolean> getGalleryModeData() { return galleryMode; }
    public LiveData<List<MediaFolder>> getGalleryFolders() { return galleryFolders; }
    public LiveData<List<MediaFolder>> getMaterialFolders() { return materialFolders; }
    public LiveData<MediaFolder> getSelectedFolder() { return selectedFolder; }
    /**
     * setValue must be called on the main thread, unlike the postValue used by loadFolders.
     */
    public void setSelectedFolder(MediaFolder folder) { selectedFolder.setValue(folder); }
    public void setVideoSelected(boolean selected) { videoSelected.setValue(selected); }
    public LiveData<Boolean> getSecondaryTabSelected() { return videoSelected; }
    public LiveData<Integer> getOrientation() { return orientation; }
    public void setOrientation(int index) { orientation.setValue(index); }
}
