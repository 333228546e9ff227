/*
 * Holds the cover state shared by the cover screens: a plain cover file path, and a LiveData
 * holding the picked picture's path for the views to observe. A cover taken from the video is not
 * stored here; it is written into the editor's timeline as the cover seek time, and loadCover
 * seeks back to that time.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.cover;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

/** The project's cover. */
public class CoverSetViewModel extends ViewModel {
    private String coverPath;

    private final MutableLiveData<String> selectedCover = new MutableLiveData<>();

    /** A cover taken from the video is the frame at timeMs. */
    public void updateCover(HuaweiVideoEditor editor, long timeMs) {
        editor.getTimeLine().setCoverSeekTime(timeMs);
    }

    /** The cover file the screen started from, or the picture chosen for the crop flow. */
    public void setCoverPath(String path) {
        coverPath = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /** Shows the project's cover: the cover file, and the video at the cover's time. */
    public void loadCover(HuaweiVideoEditor editor, String path) {
        coverPath = path;
        editor.seekTimeLine(editor.getTimeLine().getCoverSeekTime());
    }

    /** A picture chosen as the cover, given as "path&&source"; the path is what is kept. */
    public void setSelectedCover(String cover) {
        // Example: "a/b.png&&gallery" keeps "a/b.png". A value without the separator, null
        // included, is stored as it is. "&&x" keeps an empty path, which the views treat as no
        // picture.
        int end = cover == null ? -1 : cover.indexOf("&&");
        selectedCover.setValue(end < 0 ? cover : cover.substring(0, end));
    }

    /** The chosen picture's path; empty or null while the cover is a frame of the video. */
    public MutableLiveData<String> getSelectedCover() {
        return selectedCover;
    }
}
