/*
 * Compiles a two-shader program once, then draws a full-screen quad that samples an external OES
 * texture. Each pixel is blended between its grey luminance and its colour by the saturation
 * uniform. createTexture makes the texture a SurfaceTexture streams into, and drawFrame is then
 * called each frame with that texture's id and transform. Every call needs the same GL context
 * that was current for the constructor.
 */
package com.valdara.karaoke.engine;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a camera frame (an external OES texture) over the whole viewport on the current GLES 2.0
 * context. The alpha argument is the frame's saturation: 1 shows full colour, 0 grey.
 */
public final class SaturationRenderer {
    /**
     * aTexCoord receives only two components from the buffer, so GL fills z with 0 and w with 1.
     * This lets the matrix's translation column shift the coordinates.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";

    /**
     * mix with uSaturation 0 gives grey, 1 gives the sampled colour, and 0.5 gives halfway between
     * them. The output alpha is always 1.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "uniform float uSaturation;\n"
                    + "void main() {\n"
                    + "    vec4 color = texture2D(sTexture, vTexCoord);\n"
                    + "    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
                    + "    gl_FragColor = vec4(mix(vec3(grey), color.rgb, uSaturation), 1.0);\n"
                    + "}\n";

    /**
     * Four interleaved vertices of x, y, u, v. The clip-space corners from -1 to 1 are paired with
     * texture coordinates from 0 to 1, in the order bottom-left, bottom-right, top-left,
     * top-right, so a triangle strip covers the whole viewport.
     */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private final FloatBuffer quad;
    private final int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int texMatrixLoc;
    private final int saturationLoc;

    /**
     * Needs a current GLES 2.0 context, as in onSurfaceCreated.
     */
    public SaturationRenderer() {
        // GL reads vertex data from native memory, so the buffer is direct and in native byte
        // order. 16 floats at 4 bytes each make 64 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound to 0 after the put, otherwise reads would start past the end of the data.
        quad.put(QUAD).position(0);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);

        // Attribute and uniform locations are looked up once after linking and reused by every
        // drawFrame.
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTexCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
        saturationLoc = GLES20.glGetUniformLocation(program, "uSaturation");
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * A texture for a SurfaceTexture to stream camera frames into.
     */
    public int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // External textures have no mipmaps and accept only these linear filter and clamp-to-edge
        // wrap settings.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public void drawFrame(float[] transform, int textureId, float alpha) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // transform is read as a column-major 4x4 matrix, hence transpose is false.
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, transform, 0);
        GLES20.glUniform1f(saturationLoc, alpha);

        quad.position(0);
        // A stride of 16 bytes is one vertex of four floats. Position 0 reads x and y, then
        // position 2 points the texture-coordinate attribute at u and v of the same vertex.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(positionLoc);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoordLoc);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // The attribute arrays and the texture binding are reset so later GL code on this context
        // does not inherit them.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }
}
