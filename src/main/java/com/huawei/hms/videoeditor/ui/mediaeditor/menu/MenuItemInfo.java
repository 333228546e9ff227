/*
 * A plain holder type: MenuEntry pairs a menu id with the fragment it opened, MenuFragment keeps
 * these entries on its stack, and it reads id to spot the inline picker.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import androidx.fragment.app.Fragment;

/** What the edit menu has open. */
public class MenuItemInfo {
    /** An open panel: the menu id it was opened for (9999 for the inline picker) and its fragment. */
    public static class MenuEntry {
        public final int id;
        public final Fragment fragment;

        public MenuEntry(int id, Fragment fragment) {
            this.id = id;
            this.fragment = fragment;
        }
    }
}
