/*
 * The builder fills one params object, and build returns that same object, so builder calls made
 * after build still change it.
 */
package com.huawei.videoeditor.template.tool.support;

/** How MediaLauncher opens the editor: start mode (1 media select, 2 draft) and the draft id. */
public class LaunchParams {
    int startMode = 1;
    String draftId;

    public static class Builder {
        private final LaunchParams params = new LaunchParams();

        /**
         * Writes the start mode; no separate request code is kept.
         */
        public Builder setRequestCode(int startMode) {
            params.startMode = startMode;
            return this;
        }

        public Builder setProjectId(String projectId) {
            params.draftId = projectId;
            return this;
        }

        public LaunchParams build() {
            return params;
        }
    }
}
