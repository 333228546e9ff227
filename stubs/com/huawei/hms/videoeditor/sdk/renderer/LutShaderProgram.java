// Stand-in for the editing SDK's LutShaderProgram (the SDK is not to be had): maps each colour of the
// input texture through a 512x512 lookup table (an 8x8 grid of 64x64 tiles, blue choosing the tile),
// mixed with the original by intensity. Vertices are in clip space.
package com.huawei.hms.videoeditor.sdk.renderer;

import android.opengl.GLES20;

import com.huawei.hms.videoeditor.sdk.engine.rendering.gles.GlUtil;

public class LutShaderProgram {
    private final int program = GlUtil.createProgram(
        "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\n"
            + "void main() {\n  gl_Position = aPosition;\n  vTextureCoord = aTextureCoord.xy;\n}\n",
        "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D inputTexture;\n"
            + "uniform sampler2D lutTexture;\nuniform float intensity;\nvoid main() {\n"
            + "  vec4 color = texture2D(inputTexture, vTextureCoord);\n  float b = color.b * 63.0;\n"
            + "  vec2 q1 = vec2(mod(floor(b), 8.0), floor(floor(b) / 8.0));\n"
            + "  vec2 q2 = vec2(mod(ceil(b), 8.0), floor(ceil(b) / 8.0));\n"
            + "  vec2 t = 0.5 / 512.0 + (63.0 / 512.0) * color.rg;\n"
            + "  vec4 mapped = mix(texture2D(lutTexture, q1 * 0.125 + t), texture2D(lutTexture, q2 * 0.125 + t), fract(b));\n"
            + "  gl_FragColor = mix(color, vec4(mapped.rgb, color.a), intensity);\n}\n");

    public void use() {
        GLES20.glUseProgram(program);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }

    public int getLutTextureLocation() {
        return GLES20.glGetUniformLocation(program, "lutTexture");
    }

    public int getInputTextureLocation() {
        return GLES20.glGetUniformLocation(program, "inputTexture");
    }

    public int getIntensityLocation() {
        return GLES20.glGetUniformLocation(program, "intensity");
    }

    public int getPositionLocation() {
        return GLES20.glGetAttribLocation(program, "aPosition");
    }

    public int getTexCoordLocation() {
        return GLES20.glGetAttribLocation(program, "aTextureCoord");
    }
}
