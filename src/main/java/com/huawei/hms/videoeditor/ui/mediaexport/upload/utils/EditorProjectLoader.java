/*
 * Rebuilds a draft's HVEDataProject from the properties HVEProjectManager stored for it,
 * preferring the full JSON form over the path list.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.utils;

import com.google.gson.Gson;
import com.huawei.hms.videoeditor.sdk.HVEProjectManager;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** Reads a saved draft's stored project; a draft saved with its video paths only gives those, a missing one an empty timeline. */
public class EditorProjectLoader {
    public static HVEDataProject load(String projectId) {
        Properties info = HVEProjectManager.readInfo(projectId);
        String stored = info == null ? null : info.getProperty("dataProject");
        if (stored != null) {
            return new Gson().fromJson(stored, HVEDataProject.class);
        }
        String paths = info == null ? "" : info.getProperty("videoPaths", "");
        // Paths are split on newlines: "a.mp4\nb.mp4" gives [a.mp4, b.mp4]. A missing or empty
        // property, or no info at all, gives an empty list, since splitting "" would give one
        // empty path.
        List<String> list = paths.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(paths.split("\n")));
        return new HVEDataProject(new HVEDataProject.HVEDataTimeline(list));
    }
}
