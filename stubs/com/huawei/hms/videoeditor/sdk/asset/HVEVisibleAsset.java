/*
 * Frames are computed, never decoded, from the asset's size and source time; the transform
 * settings are only held for callers and do not change the frames.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hms.videoeditor.sdk.bean.HVECanvas;
import com.huawei.hms.videoeditor.sdk.bean.HVECut;
import com.huawei.hms.videoeditor.sdk.bean.HVEPosition2D;
import com.huawei.hms.videoeditor.sdk.bean.HVESize;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

/** Stand-in for the SDK's visible asset: an asset with a picture size, taking effects that cover it whole. */
public class HVEVisibleAsset extends HVEAsset {
    protected final int width;
    protected final int height;

    protected HVEVisibleAsset(HVEAssetType type, String path, long length, int width, int height) {
        super(type, path, length);
        this.width = width;
        this.height = height;
    }

    /**
     * The engine's decoder is not rebuilt: a frame is a plain bitmap of the asset's size whose grey
     * level follows its place in the source (dark at the start, light at the end).
     */
    protected Bitmap frame(long sourceTime) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        // Example: originLength 10000 and sourceTime 5000 give 40 + 180 * 5000 / 10000 = 130;
        // times past the length clamp to 220.
        int g = 40 + (int) (180 * Math.max(0, Math.min(sourceTime, originLength)) / Math.max(1, originLength));
        b.eraseColor(Color.rgb(g, g, g));
        return b;
    }

    /** The frame shown at a timeline time (ms) inside the asset: its source time from the trim and speed. */
    public Bitmap getFrameAt(long time) {
        return frame(trimIn + (long) ((time - startTime) * speed));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Replaces any effect of that type with a new one over the asset's time span. */
    public HVEEffect appendEffectUniqueOfType(HVEEffect.Options options, HVEEffect.HVEEffectType type) {
        effects.removeAll(getEffectsWithType(type));
        HVEEffect effect = new HVEEffect(options, type, startTime, endTime);
        effects.add(effect);
        // Every effect is renumbered after the removal, so the indices stay contiguous.
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).setIndex(i, -1);
        }
        return effect;
    }

    private HVECanvas canvas;

    /** What fills the frame around the picture: a colour, a blur of the picture or an image. */
    public HVECanvas getCanvas() {
        return canvas;
    }

    public void setCanvas(HVECanvas canvas) {
        this.canvas = canvas;
    }

    private HVESize size;
    private float rotation;
    private boolean hMirror;
    private boolean vMirror;

    /** Size on the canvas: the picture's own until set. */
    public HVESize getSize() {
        return size != null ? size : new HVESize(width, height);
    }

    public void setSize(float w, float h) {
        size = new HVESize(w, h);
    }

    /** The centre on the canvas: the middle of the asset's size. */
    public HVEPosition2D getPosition() {
        HVESize s = getSize();
        return new HVEPosition2D(s.width / 2, s.height / 2);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean getHorizontalMirrorState() {
        return hMirror;
    }

    public void setHorizontalMirrorState(boolean mirror) {
        hMirror = mirror;
    }

    public boolean getVerticalMirrorState() {
        return vMirror;
    }

    public void setVerticalMirrorState(boolean mirror) {
        vMirror = mirror;
    }

    /** The asset is never cropped here: the whole frame. */
    public HVECut getHVECut() {
        return new HVECut(0f, 0f, 1f, 1f);
    }
}
