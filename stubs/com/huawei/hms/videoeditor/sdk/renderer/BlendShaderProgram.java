// Stand-in for the editing SDK's BlendShaderProgram (the SDK is not to be had): applies a GLSL
// expression over the float operands base and blend to each colour channel, base read from the
// texture given to setBaseTexture (unit 1), blend from the one given to setTexture (unit 0); the
// result is drawn with base's alpha scaled by 1 - fadeAmount.
package com.huawei.hms.videoeditor.sdk.renderer;

import android.opengl.GLES20;

import com.huawei.hms.videoeditor.sdk.engine.rendering.gles.GlUtil;

public class BlendShaderProgram {
    private final int program;

    public BlendShaderProgram(String expression) {
        program = GlUtil.createProgram(
            "uniform mat4 uMVPMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\n"
                + "varying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = uMVPMatrix * aPosition;\n"
                + "  vTextureCoord = aTextureCoord.xy;\n}\n",
            "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D baseTexture;\n"
                + "uniform sampler2D blendTexture;\nuniform float fadeAmount;\n"
                + "float channel(float base, float blend) {\n  return " + expression + ";\n}\nvoid main() {\n"
                + "  vec4 base = texture2D(baseTexture, vTextureCoord);\n"
                + "  vec4 blend = texture2D(blendTexture, vTextureCoord);\n"
                + "  vec3 mixed = vec3(channel(base.r, blend.r), channel(base.g, blend.g), channel(base.b, blend.b));\n"
                + "  gl_FragColor = vec4(mixed, base.a * (1.0 - fadeAmount));\n}\n");
    }

    public void use() {
        GLES20.glUseProgram(program);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }

    public void setTexture(int texture) {
        bind(GLES20.GL_TEXTURE0, texture, "blendTexture", 0);
    }

    public void setBaseTexture(int texture) {
        bind(GLES20.GL_TEXTURE1, texture, "baseTexture", 1);
    }

    public void setFadeAmount(float fadeAmount) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "fadeAmount"), fadeAmount);
    }

    public void setMvpMatrix(float[] matrix) {
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, matrix, 0);
    }

    public int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    private void bind(int unit, int texture, String sampler, int index) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), index);
    }
}
