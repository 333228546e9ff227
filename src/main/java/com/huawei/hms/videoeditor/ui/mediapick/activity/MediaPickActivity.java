package com.huawei.hms.videoeditor.ui.mediapick.activity;

import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;

/** Placeholder for the media-pick screen (its own issue); declared so the home screen can name it. */
public class MediaPickActivity extends BaseUiActivity {
}
