/*
 * Holds one int in a process-wide singleton; volatile makes a set visible to reads on other
 * threads, and the value starts at 0.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

/** The home screen's state, shared between its launcher and the home activity. */
public class HomeStateManager {
    private static final HomeStateManager INSTANCE = new HomeStateManager();
    private volatile int state;

    public static HomeStateManager getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
