/*
 * Blends a source framebuffer's texture into a frame's target framebuffer, using a per-channel
 * GLSL formula chosen by an integer blend mode. Each render call first copies the target's current
 * pixels into a temporary texture. It then draws a quad that combines that copy with the source
 * texture, so the shader never reads the framebuffer it writes to. The blend mode is read from
 * RenderParams on every frame, and the shader is rebuilt only when the mode changes. release frees
 * the shader that is current at that time.
 */
package com.huawei.hms.videoeditor.sdk.renderer;

import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.huawei.hms.videoeditor.sdk.RenderFrame;
import com.huawei.hms.videoeditor.sdk.engine.rendering.RenderManager;
import com.huawei.hms.videoeditor.sdk.engine.rendering.gles.GlUtil;

public class MixRenderer extends BaseRenderer {
    /**
     * Created and deleted within each render call, so no copy is kept from one frame to the next.
     */
    private int copiedTexture;

    private int sourceTexture;

    protected final float[] projectionMatrix = new float[16];

    protected final float[] mvpMatrix = new float[16];

    private BlendShaderProgram shader;

    private RenderParams config;

    private int blendMode;

    public MixRenderer(int inlineEffectFboId, RenderParams config) {
        // This mode compiles the first shader and is the value render compares against to detect a
        // mode change.
        blendMode = config.getBlendMode();
        shader = new BlendShaderProgram(getBlendExpression(blendMode));
        this.config = config;
    }

    @Override
    public void render(RenderFrame frame, RenderManager renderManager, long timestamp) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int displayFbo = frame.getTargetFbo();
        int sourceFbo = frame.getSourceFbo();
        if (!isValidSize(width, height)) {
            RenderLogger.logInvalidSize("width and height should not null, but width is :", width, "\t height is: ", height, "renderXxx_MixRenderer");
            return;
        }
        // A zero source framebuffer means there is nothing to blend, so the call returns before
        // binding anything.
        if (sourceFbo == 0) {
            return;
        }

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, sourceFbo);
        // Get the texture ID which is attached to the current FBO
        int[] params = new int[1];
        GLES30.glGetFramebufferAttachmentParameteriv(GLES30.GL_FRAMEBUFFER,
            GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME, params, 0);
        // The texture attached at color 0 of the source framebuffer becomes the shader's base
        // texture.
        sourceTexture = params[0];
        // A frame precision of 1 gives a 16-bit float copy; any other value gives 8-bit RGBA.
        int internalFormat = frame.getPrecision() == 1 ? GLES30.GL_RGBA16F : GLES30.GL_RGBA8;
        copiedTexture = GlUtil.createFrameTexture(width, height, internalFormat);
        // Copy the current content of the display framebuffer into a new texture
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, displayFbo);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, copiedTexture);
        // Binding GL_FRAMEBUFFER also sets the read framebuffer, so this copies width × height
        // pixels from the lower-left of displayFbo into copiedTexture at offset (0, 0).
        GLES20.glCopyTexSubImage2D(GLES30.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);

        GLES30.glViewport(0, 0, renderManager.getWidth(), renderManager.getHeight());
        int newBlendMode = config.getBlendMode();
        // The old program is released before it is replaced, so changing the mode leaves only one
        // live shader.
        if (blendMode != newBlendMode) {
            blendMode = newBlendMode;
            shader.release();
            shader = new BlendShaderProgram(getBlendExpression(blendMode));
        }

        shader.use();
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        // Bind the texture
        shader.setTexture(copiedTexture);
        shader.setBaseTexture(sourceTexture);
        shader.setFadeAmount(config.fadeAmount);

        // Projection works the same way as in LaneRenderer: the config matrix places the quad in
        // frame pixels.
        Matrix.orthoM(projectionMatrix, 0, 0, width, 0, height, -1, 1);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, config.getMatrix(), 0);
        shader.setMvpMatrix(mvpMatrix);

        // Draw the vertex data
        int aPositionHandle = shader.getAttribLocation("aPosition");
        GLES30.glVertexAttribPointer(aPositionHandle, coordsPerVertex,
                GLES30.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES30.glEnableVertexAttribArray(aPositionHandle);
        int aTextureCoordHandle = shader.getAttribLocation("aTextureCoord");
        GLES30.glVertexAttribPointer(aTextureCoordHandle, coordsPerVertex,
                GLES30.GL_FLOAT, false, vertexStride, textureBuffer);
        GLES30.glEnableVertexAttribArray(aTextureCoordHandle);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtil.checkGlError("draw");

        // Cleanup
        GLES30.glDisableVertexAttribArray(aPositionHandle);
        GLES30.glDisableVertexAttribArray(aTextureCoordHandle);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES10.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glUseProgram(0);
        GLES30.glDisable(GLES30.GL_BLEND);
        // Deleting the copy here keeps memory flat; the next frame allocates a new copy at that
        // frame's size.
        GlUtil.deleteTexture(copiedTexture);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void release() {
        shader.release();
    }

    /**
     * The returned text is a GLSL expression in terms of base and blend that is built into the
     * shader; any mode outside 1 to 10 returns blend unchanged.
     */
    private String getBlendExpression(int blendMode) {
        String expression;
        switch (blendMode) {
            case 1:
                expression = "max(blend, base)";
                break;
            case 2:
                expression = "min(blend, base)";
                break;
            case 3:
                // Multiplies the two: base 0.5 and blend 0.4 give 0.2.
                expression = "(base * blend)";
                break;
            case 4:
                // Screen formula: base 0.5 and blend 0.4 give 1 − 0.5 × 0.6 = 0.7.
                expression = "(1.0 - ((1.0 - base) * (1.0 - blend)))";
                break;
            case 5:
                // The branch depends on base; case 7 uses the same formula but branches on blend
                // instead.
                expression = "(base < 0.5 ? (2.0 * base * blend) : (1.0 - 2.0 * (1.0 - base) "
                    + "* (1.0 - blend)))" + " ";
                break;
            case 6:
                expression = "((blend < 0.5) ? (2.0 * base * blend + base * base * "
                    + "(1.0 - 2.0 * blend)) : (sqrt(base) * (2.0 * blend - 1.0) + 2.0 * base * (1.0 - blend)))";
                break;
            case 7:
                expression = "(blend < 0.5 ? (2.0 * blend " + "* base) : (1.0 - 2.0 * (1.0 - blend) * (1.0 - base)))"
                    + " ";
                break;
            case 8:
                // A blend of exactly 1.0 returns 1.0 before the division, which avoids dividing by
                // zero.
                expression = "((blend == 1.0) ? blend : min(base / (1.0 - blend), 1.0))";
                break;
            case 9:
                // A blend of exactly 0.0 returns 0.0 before dividing by blend.
                expression = "((blend == 0.0) ? blend : max((1.0 - ((1.0 - base) / blend)), 0.0))";
                break;
            case 10:
                // Sum minus one, clamped at zero: base 0.7 and blend 0.6 give 0.3, while base 0.2
                // and blend 0.3 give 0.0.
                expression = "max(base + blend - 1.0, 0.0)";
                break;
            default:
                expression = "blend";
                break;
        }
        return expression;
    }
}
