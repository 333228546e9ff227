/*
 * One helper per key lives in a static map: getInstance creates it on first use and clear drops
 * it, and both are synchronized on the class. MenuFragment registers itself in onAttach, and the
 * forwarding calls do nothing while no fragment is registered. MenuFragment.remove reads the fold
 * listener back when it closes the inline picker.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.menu;

import androidx.fragment.app.Fragment;

import com.huawei.hms.videoeditor.ui.mediaeditor.fold.BooleanListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The edit menu of one editor activity (keyed by the activity's toString), reachable from parts
 * that hold no reference to its MenuFragment. The fold listener hears when the inline picker
 * (menu id 9999) closes.
 */
public class EditMenuHelper {
    /**
     * An entry, and the MenuFragment it points to, stays in the map until clear is called with the
     * same key.
     */
    private static final Map<String, EditMenuHelper> HELPERS = new HashMap<>();
    private MenuFragment menuFragment;
    private BooleanListener foldListener;

    public static synchronized EditMenuHelper getInstance(String key) {
        EditMenuHelper helper = HELPERS.get(key);
        if (helper == null) {
            helper = new EditMenuHelper();
            HELPERS.put(key, helper);
        }
        return helper;
    }

    public static synchronized void clear(String key) {
        HELPERS.remove(key);
    }

    void setMenuFragment(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    public void setFoldListener(BooleanListener foldListener) {
        this.foldListener = foldListener;
    }

    BooleanListener getFoldListener() {
        return foldListener;
    }

    public void showMenuFragment(int menuId, int containerId, Fragment fragment) {
        if (menuFragment != null) {
            menuFragment.showMenuFragment(menuId, containerId, fragment);
        }
    }

    public void closeMenu(boolean fold) {
        if (menuFragment != null) {
            menuFragment.closeMenu(fold);
        }
    }
}
