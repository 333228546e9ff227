package com.huawei.hms.videoeditor.sdk.renderer;

import android.graphics.Bitmap;
import android.opengl.GLES30;

import com.huawei.hms.videoeditor.sdk.RenderFrame;
import com.huawei.hms.videoeditor.sdk.engine.rendering.gles.GlUtil;

/**
 * Applies the LUT bitmap, scaled by intensity, to the content of fboId and draws the result back
 * into the same FBO.
 */
public class LutRenderer extends BaseRenderer {

    private LutShaderProgram program;

    private float intensity;

    private int fboId;

    private int resultTexture;

    int lutTexture;

    public LutRenderer(int fboId, Bitmap bitmap) {
        this.fboId = fboId;
        program = new LutShaderProgram();
        lutTexture = GlUtil.loadTexture(bitmap);
    }

    /**
     * Nothing is drawn when the size is invalid or no FBO is set.
     */
    public void render(int width, int height, long advance, RenderFrame frame) {
        if (!isValidSize(width, height)) {
            RenderLogger.logInvalidSize("width and height should not null, but width is :", width, "\t height is: ", height, "renderXxx_Lut");
            return;
        }
        if (fboId == 0) {
            return;
        }
        // A texture is resolved on every call and deleted at the end, so it lives only for this
        // call.
        resultTexture = resolveTexture(fboId, width, height);

        // Bind the FBO for off-screen rendering
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, fboId);
        GLES30.glViewport(0, 0, width, height);
        // The input is resolved before this clear because the draw below writes into the same FBO
        // it reads from.
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);

        // Use the shader program
        program.use();

        // Bind the LUT texture to texture unit 1
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, lutTexture);
        // The sampler value 1 must match the GL_TEXTURE1 unit activated just above.
        GLES30.glUniform1i(program.getLutTextureLocation(), 1);

        // Bind the input texture to texture unit 0
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        // Unit 0 is activated last, so it stays the active unit after this method.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, resultTexture);
        GLES30.glUniform1i(program.getInputTextureLocation(), 0);

        // Set the intensity uniform
        GLES30.glUniform1f(program.getIntensityLocation(), intensity);

        // Bind the vertex and texture coordinate buffers
        vertexBuffer.position(0);
        GLES30.glEnableVertexAttribArray(program.getPositionLocation());
        GLES30.glVertexAttribPointer(program.getPositionLocation(), coordsPerVertex,
                GLES30.GL_FLOAT, false, 0, vertexBuffer);
        textureBuffer.position(0);
        GLES30.glEnableVertexAttribArray(program.getTexCoordLocation());
        GLES30.glVertexAttribPointer(program.getTexCoordLocation(), coordsPerVertex,
                GLES30.GL_FLOAT, false, vertexStride, textureBuffer);
        // Draw the quad using a triangle strip
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);

        // Clean up and delete the resolved input texture
        GLES30.glDisableVertexAttribArray(program.getPositionLocation());
        GLES30.glDisableVertexAttribArray(program.getTexCoordLocation());
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glUseProgram(0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        // Frees the texture resolved at the start of this call.
        GLES30.glDeleteTextures(1, new int[]{resultTexture}, 0);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setFboId(int fboId) {
        this.fboId = fboId;
    }

    /**
     * Only the LUT texture and the program are owned here; the FBO is not deleted, and a zero
     * texture id is skipped.
     */
    public void release() {
        program.release();
        int[] textures = new int[]{lutTexture};
        RenderLogger.logMessage(RenderLogger.newMessage("release texture:"), textures[0], "renderXxx_Lut");
        if (textures[0] != 0) {
            GLES30.glDeleteTextures(1, textures, 0);
        }
    }

}
