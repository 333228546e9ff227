/*
 * Singleton map from each editing activity to its editor. The weak keys let an entry vanish once
 * its activity is no longer referenced, and prepareExport acts on the mapped editor.
 */
package com.huawei.hms.videoeditor.ui.common;

import android.app.Activity;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

import java.util.Map;
import java.util.WeakHashMap;

/** The editor each editing activity works on. */
public class EditorManager {
    private static final EditorManager INSTANCE = new EditorManager();
    private final Map<Activity, HuaweiVideoEditor> editors = new WeakHashMap<>();

    public static EditorManager getInstance() {
        return INSTANCE;
    }

    public synchronized HuaweiVideoEditor getEditor(Activity activity) {
        return editors.get(activity);
    }

    public synchronized void setEditor(Activity activity, HuaweiVideoEditor editor) {
        editors.put(activity, editor);
    }

    public synchronized void removeEditor(Activity activity) {
        editors.remove(activity);
    }

    /** Before export: stops playing and saves the project the export reads. */
    public void prepareExport(Activity activity) {
        HuaweiVideoEditor editor = getEditor(activity);
        // With no editor for this activity, nothing happens; the editor calls run outside the
        // lock, after the synchronized lookup.
        if (editor != null) {
            editor.pauseTimeLine();
            editor.saveProject();
        }
    }
}
