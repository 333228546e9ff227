/*
 * Process-wide holder shared by CoverSetActivity and the code it hosts. It keeps the current
 * editor, the fragment navigator and the cover bitmap that the save step writes to disk. The
 * editor is held through a WeakReference, so the session does not keep it alive. The navigator and
 * the bitmap are held strongly until they are replaced.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.upload;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

import java.lang.ref.WeakReference;

public class CoverSession {
    private WeakReference<HuaweiVideoEditor> editorRef;

    private CoverFragmentNavigator navigator;

    private Bitmap coverBitmap;

    private CoverSession() {
    }

    private static class InstanceHolder {
        private static final CoverSession INSTANCE = new CoverSession();
    }

    /**
     * Returns the shared session.
     *
     * @return CoverSession instance
     */
    public static CoverSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setNavigator(CoverFragmentNavigator fragmentNavigator) {
        navigator = fragmentNavigator;
    }


    public CoverFragmentNavigator getNavigator() {
        return navigator;
    }

    /**
     * Null before the first setEditor call, and get() on the reference can return null once the
     * editor has been collected.
     */
    public WeakReference<HuaweiVideoEditor> getEditorRef() {
        return editorRef;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public void setEditor(HuaweiVideoEditor editor) {
        editorRef = new WeakReference<>(editor);
    }

    public void setSeekTime(long seekTime) {
    }
}
