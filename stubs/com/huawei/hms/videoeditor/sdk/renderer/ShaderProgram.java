// Stand-in for the editing SDK's ShaderProgram (the SDK is not to be had): draws one texture
// (unit 0) through an MVP and a texture matrix, mirrored horizontally by mirrorWeight (0..1) and
// with its alpha scaled by fadeAmount.
package com.huawei.hms.videoeditor.sdk.renderer;

import android.opengl.GLES20;

import com.huawei.hms.videoeditor.sdk.engine.rendering.gles.GlUtil;

public class ShaderProgram {
    private final int program = GlUtil.createProgram(
        "uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = uMVPMatrix * aPosition;\n"
            + "  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n",
        "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\n"
            + "uniform float mirrorWeight;\nuniform float fadeAmount;\nvoid main() {\n"
            + "  vec2 c = vec2(mix(vTextureCoord.x, 1.0 - vTextureCoord.x, mirrorWeight), vTextureCoord.y);\n"
            + "  vec4 color = texture2D(sTexture, c);\n  gl_FragColor = vec4(color.rgb, color.a * fadeAmount);\n}\n");

    public void use() {
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(getUniformLocation("sTexture"), 0);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }

    public int getPositionLocation() {
        return GLES20.glGetAttribLocation(program, "aPosition");
    }

    public int getTexCoordLocation() {
        return GLES20.glGetAttribLocation(program, "aTextureCoord");
    }

    public void setMatrices(float[] mvpMatrix, float[] textureMatrix) {
        GLES20.glUniformMatrix4fv(getUniformLocation("uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(getUniformLocation("uTexMatrix"), 1, false, textureMatrix, 0);
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }
}
