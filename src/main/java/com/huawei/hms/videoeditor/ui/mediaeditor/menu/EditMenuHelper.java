package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/** The menu panel shown over an editor, one helper per editor activity (keyed by its toString). */
public class EditMenuHelper {
    private static final Map<String, EditMenuHelper> HELPERS = new HashMap<>();
    private Fragment shown;

    public static synchronized EditMenuHelper getInstance(String key) {
        EditMenuHelper helper = HELPERS.get(key);
        if (helper == null) {
            helper = new EditMenuHelper();
            HELPERS.put(key, helper);
        }
        return helper;
    }

    /** Removes the menu fragment on show, if any. */
    public void closeMenu(boolean animate) {
        if (shown != null && shown.isAdded()) {
            shown.getParentFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();
        }
        shown = null;
    }
}
