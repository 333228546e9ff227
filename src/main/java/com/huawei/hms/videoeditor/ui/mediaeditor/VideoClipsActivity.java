package com.huawei.hms.videoeditor.ui.mediaeditor;

import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;

/** Placeholder for the editor screen (its own issue); declared so the launchers can name it. */
public class VideoClipsActivity extends BaseUiActivity {
}
