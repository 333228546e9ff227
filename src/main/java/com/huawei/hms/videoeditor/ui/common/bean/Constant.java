/*
 * Shared constants: a save-or-exit flag, a mutable static counter, and two string keys typed as
 * Object.
 */
package com.huawei.hms.videoeditor.ui.common.bean;

public class Constant {
    public enum SaveFlag {
        SAVE,
        EXIT
    }

    public static class Counter{
        public static int count;
    }
    public static final Object ADD_TEXT_STICKER = "addTextSticker";
    public static final Object ADD_ANIMATION = "ADDANIMATION";
}
