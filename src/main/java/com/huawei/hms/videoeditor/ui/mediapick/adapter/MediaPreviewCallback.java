/*
 * Receives the loader's result for the tapped item and opens PreviewActivity on it. The adapter's
 * action type and pick type travel as intent extras, and the preview starts at position 0. The
 * list itself goes through MediaDataCache under "media_list_key" rather than in the intent. Cancel
 * and failure do nothing, so no preview opens then.
 */
package com.huawei.hms.videoeditor.ui.mediapick.adapter;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.hms.videoeditor.ui.common.utils.MediaDataLoader;
import com.huawei.hms.videoeditor.ui.mediapick.activity.PreviewActivity;
import com.huawei.videoeditor.template.tool.support.MediaDataCache;

import java.util.ArrayList;

/** Opens the preview on the one item the loader has made ready (devices limited below UHD). */
class MediaPreviewCallback implements MediaDataLoader.Callback {
    private final MediaPickCommonAdapter adapter;
    private final Activity activity;

    MediaPreviewCallback(MediaPickCommonAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onDownSampled(ArrayList<MediaData> list) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("action_type", adapter.actionType);
        intent.putExtra("TYPE", adapter.pickType);
        intent.putExtra("position_key", 0);
        // The cache is emptied first so the preview finds this list and no entry left from an
        // earlier one.
        MediaDataCache.getInstance().clear();
        MediaDataCache.getInstance().put("media_list_key", list);
        // The result comes back to the activity's onActivityResult under request code 1000.
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed(String message) {
    }
}
