// Stand-in for the editing SDK's BaseRenderer (the SDK is not to be had): a quad whose vertices are
// the bounds (unit square, 0..1) mapped to clip space and whose texture coordinates cover the
// texture, two floats a vertex, drawn as a 4-vertex triangle strip.
package com.huawei.hms.videoeditor.sdk.renderer;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.huawei.hms.videoeditor.sdk.RenderFrame;
import com.huawei.hms.videoeditor.sdk.engine.rendering.RenderManager;
import com.huawei.hms.videoeditor.sdk.engine.rendering.gles.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BaseRenderer {
    protected final int coordsPerVertex = 2;

    protected final int vertexStride = coordsPerVertex * 4;

    protected final int textureStride = coordsPerVertex * 4;

    protected final int vertexCount = 4;

    protected final FloatBuffer vertexBuffer = floats(8);

    protected final FloatBuffer textureBuffer = floats(8);

    public BaseRenderer() {
        setBounds(0.0f, 0.0f, 1.0f, 1.0f);
        textureBuffer.put(new float[] {0, 0, 1, 0, 0, 1, 1, 1}).position(0);
    }

    public void render(RenderFrame frame, RenderManager renderManager, long timestamp) {
    }

    public void release() {
    }

    protected boolean isValidSize(int width, int height) {
        return width > 0 && height > 0;
    }

    /** A new texture (the caller deletes it) holding a copy of the fbo's lower-left width x height. */
    protected int resolveTexture(int fbo, int width, int height) {
        int texture = GlUtil.createFrameTexture(width, height, GLES30.GL_RGBA8);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texture;
    }

    protected void setBounds(float left, float bottom, float right, float top) {
        float l = left * 2 - 1;
        float b = bottom * 2 - 1;
        float r = right * 2 - 1;
        float t = top * 2 - 1;
        vertexBuffer.position(0);
        vertexBuffer.put(new float[] {l, b, r, b, l, t, r, t}).position(0);
    }

    private static FloatBuffer floats(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
