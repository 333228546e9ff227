/*
 * Draws an offscreen lane texture onto a frame's target framebuffer, blended over what is already
 * there. The constructor stores the id returned by GlUtil.createTexture, sized and formatted from
 * RenderParams. render finds the texture attached to that id, or to the id given to setOutputFbo
 * when it is non-zero, and draws it as a quad placed by the params matrix. releaseOutputFbo and
 * release free the GL objects this renderer holds.
 */
package com.huawei.hms.videoeditor.sdk.renderer;

import android.opengl.GLES30;
import android.opengl.Matrix;

import com.huawei.hms.videoeditor.sdk.RenderFrame;
import com.huawei.hms.videoeditor.sdk.engine.rendering.RenderManager;
import com.huawei.hms.videoeditor.sdk.engine.rendering.gles.GlUtil;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

public class LaneRenderer extends BaseRenderer {
    /**
     * Stays the identity matrix set in the constructor and goes to the program unchanged on every
     * draw.
     */
    protected final float[] textureMatrix = new float[16];

    /**
     * Zero means no override. A non-zero value replaces fboId as the framebuffer render reads
     * from, until releaseOutputFbo deletes it and sets it back to zero.
     */
    private int outputFbo = 0;

    protected final float[] projectionMatrix = new float[16];

    protected final float[] mvpMatrix = new float[16];

    /**
     * The fade uniform is this minus config.fadeAmount, so a fadeAmount of 0.3 sends 0.7.
     */
    private float baseAlpha = 1.0f;

    private int fboId;

    private RenderParams config;

    private ShaderProgram program = new ShaderProgram();

    public LaneRenderer(RenderParams config) {
        this.config = config;
        // A highPrecision config gives a 16-bit float RGBA texture; otherwise 8-bit RGBA is used.
        int internalFormat = config.highPrecision ? GLES30.GL_RGBA16F : GLES30.GL_RGBA8;
        fboId = GlUtil.createTexture(config.width, config.height, internalFormat);
        Matrix.setIdentityM(textureMatrix, 0);
    }

    @Override
    public void render(RenderFrame frame, RenderManager renderManager, long timestamp) {

        int width = frame.getWidth();
        int height = frame.getHeight();
        int displayFbo = frame.getTargetFbo();
        int frameFboId = fboId;
        // Checked before any GL binding, so a rejected frame leaves GL state as it was.
        if (!isValidSize(width, height)) {
            RenderLogger.logInvalidSize("width and height should not null, but width is :", width, "\t height is: ", height, "renderXxx|LaneRenderer");
            return;
        }
        if (outputFbo != 0) {
            frameFboId = outputFbo;
        }
        long startTime = System.currentTimeMillis();
        // The viewport uses the render manager's size, while the projection below uses the frame's
        // size.
        GLES30.glViewport(0, 0, renderManager.getWidth(), renderManager.getHeight());
        // Maps x in 0..width and y in 0..height to clip space, so the config matrix works in frame
        // pixels: the point (width/2, height/2) lands at the clip origin.
        Matrix.orthoM(projectionMatrix, 0, 0, width, 0, height, -1, 1);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, config.getMatrix(), 0);

        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameFboId);
        // Get the texture ID which is attached to the current FBO
        int[] params = new int[1];
        // The query runs while the lane framebuffer is bound and returns the texture name at color
        // attachment 0, which is the texture sampled below.
        GLES30.glGetFramebufferAttachmentParameteriv(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME, params, 0);
        int currentTextureId = params[0];
        SmartLog.d("renderXxx|LaneRenderer", "renderToScreen: textureId: " + currentTextureId + "laneFboId:" + frameFboId + "width " + width + "height:" + height + "this: " + this);
        // Rebinding to the display framebuffer after the query makes the quad land on the frame's
        // target rather than on the texture being read.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, displayFbo);
        program.use();
        GLES30.glEnable(GLES30.GL_BLEND);
        // Source-over blending: with a source alpha of 0.25, the result is 0.25 × source + 0.75 ×
        // destination.
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        // Set the texture to use
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, currentTextureId);

        vertexBuffer.position(0);
        GLES30.glEnableVertexAttribArray(program.getPositionLocation());
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES30.glVertexAttribPointer(program.getPositionLocation(), coordsPerVertex, GLES30.GL_FLOAT, false, vertexStride, vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");

        textureBuffer.position(0);
        GLES30.glEnableVertexAttribArray(program.getTexCoordLocation());
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES30.glVertexAttribPointer(program.getTexCoordLocation(), coordsPerVertex, GLES30.GL_FLOAT, false, textureStride, textureBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");
        program.setMatrices(mvpMatrix, textureMatrix);
        // Set the mirror weight uniform
        GLES30.glUniform1f(program.getUniformLocation("mirrorWeight"), config.mirrorWeight);
        // Set the fade amount uniform
        GLES30.glUniform1f(program.getUniformLocation("fadeAmount"), baseAlpha - config.fadeAmount);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtil.checkGlError("glDrawArrays");
        long elapsed = System.currentTimeMillis() - startTime;
        SmartLog.d("renderXxx|LaneRenderer", "LaneRender draw this frame takes:" + elapsed);
        // Attributes, texture, blending and program are all reset so the next renderer does not
        // inherit this draw's state.
        GLES30.glDisableVertexAttribArray(program.getPositionLocation());
        GLES30.glDisableVertexAttribArray(program.getTexCoordLocation());
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glDisable(GLES30.GL_BLEND);
        GLES30.glUseProgram(0);

    }

    @Override
    public void release() {
        SmartLog.i("renderXxx|LaneRenderer",".....release......");
        // Bounds go back to the full unit rectangle before the GL objects are freed.
        setBounds(0.0f, 0.0f, 1.0f, 1.0f);
        GlUtil.deleteFramebuffer(fboId);
        program.release();
    }

    public void releaseOutputFbo() {
        // Resetting the id to zero makes render fall back to fboId and stops a second call from
        // deleting the id again.
        if (outputFbo != 0) {
            GlUtil.deleteFramebuffer(outputFbo);
            outputFbo = 0;
        }
    }

    public void deleteTexture(int width, int height) {
        // The texture returned by resolveTexture for this id and size is deleted; the id held in
        // fboId is not changed.
        int sourceTextureId = resolveTexture(fboId, width, height);
        int[] textures = new int[]{sourceTextureId};
        GLES30.glDeleteTextures(1, textures, 0);
    }

    public int getFboId() {
        return fboId;
    }

    public void setOutputFbo(int outputFbo) {
        this.outputFbo = outputFbo;
    }
}
