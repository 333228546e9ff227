/*
 * Entry activity that stores the application Context in AppContext, then forwards to
 * VideoClipsActivity according to the integer start_mode extra and finishes itself. Mode 2 opens a
 * local draft, passing the draftId extra on as projectId. Mode 1 opens local media selection. Any
 * other value starts nothing and leaves this activity open.
 */
package com.huawei.hms.videoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;
import com.huawei.hms.videoeditor.ui.mediaeditor.entry.EntryMode;
import com.huawei.secure.android.common.intent.SafeIntent;

public class MediaLauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.setContext(this.getApplicationContext());

        // The default of 1 sends a launch without this extra to media selection.
        int startMode = getIntent().getIntExtra("start_mode", 1);

        switch (startMode){
            case 2:
                SafeIntent safeIntent = new SafeIntent(new Intent());
                Bundle bundle = new Bundle();
                bundle.putParcelable("clips_entry_mode", EntryMode.LOCAL_DRAFT_ENTER);
                safeIntent.putExtras(bundle);
                safeIntent.setClass(this, VideoClipsActivity.class);
                safeIntent.putExtra("projectId", this.getIntent().getStringExtra("draftId"));
                startActivity(safeIntent);
                finish();
                break;
            case 1:
                safeIntent = new SafeIntent(new Intent());
                bundle = new Bundle();
                bundle.putParcelable("clips_entry_mode", EntryMode.LOCAL_MEDIA_SELECT_ENTER);
                safeIntent.putExtras(bundle);
                safeIntent.setClass(this, VideoClipsActivity.class);
                startActivity(safeIntent);
                finish();
                break;
            default:
                break;
        }

    }
    
}
