// Stand-in for the editing SDK's RenderParams (the SDK is not to be had): what a lane asks of its
// renderer, set by the engine: size, precision, model matrix, mirror weight, fade and blend mode.
package com.huawei.hms.videoeditor.sdk.renderer;

import android.opengl.Matrix;

public class RenderParams {
    public boolean highPrecision;

    public int width;

    public int height;

    public float mirrorWeight;

    public float fadeAmount;

    public int blendMode;

    public final float[] matrix = new float[16];

    public RenderParams() {
        Matrix.setIdentityM(matrix, 0);
    }

    public float[] getMatrix() {
        return matrix;
    }

    public int getBlendMode() {
        return blendMode;
    }
}
