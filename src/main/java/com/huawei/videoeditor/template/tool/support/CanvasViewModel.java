/*
 * Extends the panel materials view model with a download that posts three positions when done. It
 * also sets a picture file as a clip's canvas, after checking that the file decodes as an image.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVECanvas;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

/** The canvas panel's pictures: download one, and put a picture, colour or blur behind a clip. */
public class CanvasViewModel extends PanelMaterialsViewModel {
    private final MutableLiveData<int[]> downloaded = new MutableLiveData<>();

    public CanvasViewModel(@NonNull Application application) {
        super(application);
    }

    /** After a download: {selection before it, adapter position, picture index}. */
    public MutableLiveData<int[]> getDownloaded() {
        return downloaded;
    }

    public void downloadMaterial(int lastPosition, int position, int dataPosition, MaterialBean bean) {
        // The positions are captured when the download is requested and posted as {lastPosition,
        // position, dataPosition}; the downloaded path itself is not passed on.
        download(bean, path -> downloaded.setValue(new int[] {lastPosition, position, dataPosition}));
    }

    /** False when there is no clip or the file is no picture. */
    public boolean applyPicture(String assetPath, String contentId, HVEVisibleAsset targetAsset) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth is filled in without loading pixels; for a file
        // that is not an image it stays at -1, and the check below rejects it.
        options.inJustDecodeBounds = true;
        try (java.io.InputStream in = new java.io.FileInputStream(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            // A missing or unreadable file counts the same as a non-picture.
            return false;
        }
        if (targetAsset == null || options.outWidth <= 0) {
            return false;
        }
        targetAsset.setCanvas(new HVECanvas(assetPath, contentId));
        return true;
    }
}
