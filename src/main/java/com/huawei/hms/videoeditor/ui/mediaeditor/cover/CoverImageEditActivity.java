/*
 * Opens the cover crop screen by starting it with an intent that carries the picture path, its
 * width and height, the cover type and the source video path.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.cover;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;

/** The cover crop screen of the crop flow (no caller opens that flow yet): only its start is here. */
public class CoverImageEditActivity extends BaseUiActivity {
    public static void start(Activity activity, String path, float width, float height, String coverType,
        String videoPath) {
        // Width and height go in as floats, so a reader of this intent has to fetch them with
        // float getters under these same keys.
        activity.startActivity(new Intent(activity, CoverImageEditActivity.class).putExtra("path", path)
            .putExtra("width", width).putExtra("height", height).putExtra("coverType", coverType)
            .putExtra("videoPath", videoPath));
    }
}
