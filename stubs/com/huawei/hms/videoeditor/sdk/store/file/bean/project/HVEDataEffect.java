package com.huawei.hms.videoeditor.sdk.store.file.bean.project;

/** Stand-in for the SDK's stored effect: its options with the cloud effect id. */
public class HVEDataEffect {
    private final Options options;

    public HVEDataEffect(String effectId) {
        options = new Options(effectId);
    }

    public Options getOptions() {
        return options;
    }

    public static class Options {
        private final String effectId;

        Options(String effectId) {
            this.effectId = effectId;
        }

        public String getEffectId() {
            return effectId;
        }
    }
}
