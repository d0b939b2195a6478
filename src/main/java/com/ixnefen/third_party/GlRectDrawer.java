package com.ixnefen.third_party;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture as a rectangle filling the viewport: drawOes is for external OES textures, drawRgb
 * for 2D RGB textures; release frees the shader programs.
 */
public class GlRectDrawer implements RendererCommon.GlDrawer {
    /**
     * Positions pass through unchanged, and texture coordinates go through texMatrix, so any flip
     * or crop comes from the caller's matrix.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 texMatrix;\n"
                    + "attribute vec4 in_pos;\n"
                    + "attribute vec4 in_tc;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = in_pos;\n"
                    + "  tc = (texMatrix * in_tc).xy;\n"
                    + "}\n";
    /**
     * External OES textures need this extension and the samplerExternalOES type, because a
     * sampler2D cannot read them.
     */
    private static final String OES_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform samplerExternalOES tex;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(tex, tc);\n"
                    + "}\n";
    private static final String RGB_FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform sampler2D tex;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(tex, tc);\n"
                    + "}\n";
    /**
     * Four vertices drawn as a strip cover clip space from -1 to 1. The texture corners map to
     * 0..1 in the same order.
     */
    private static final FloatBuffer FULL_RECTANGLE = floatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private static final FloatBuffer FULL_RECTANGLE_TEX = floatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});

    private int oesProgram;
    private int rgbProgram;

    @Override
    public void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
                  int viewportY, int viewportWidth, int viewportHeight) {
        // Programs are built on the first draw, so these calls must run on a thread with a current
        // GL context.
        if (oesProgram == 0) {
            oesProgram = createProgram(OES_FRAGMENT_SHADER);
        }
        draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId, texMatrix,
                viewportX, viewportY, viewportWidth, viewportHeight);
    }

    @Override
    public void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
                  int viewportY, int viewportWidth, int viewportHeight) {
        if (rgbProgram == 0) {
            rgbProgram = createProgram(RGB_FRAGMENT_SHADER);
        }
        draw(rgbProgram, GLES20.GL_TEXTURE_2D, textureId, texMatrix,
                viewportX, viewportY, viewportWidth, viewportHeight);
    }

    @Override
    public void release() {
        // Zero means no program, so a second release does nothing and a later draw builds the
        // program again.
        if (oesProgram != 0) {
            GLES20.glDeleteProgram(oesProgram);
            oesProgram = 0;
        }
        if (rgbProgram != 0) {
            GLES20.glDeleteProgram(rgbProgram);
            rgbProgram = 0;
        }
    }

    private static void draw(int program, int target, int textureId, float[] texMatrix,
                             int x, int y, int width, int height) {
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "in_pos");
        int tc = GLES20.glGetAttribLocation(program, "in_tc");
        GLES20.glEnableVertexAttribArray(pos);
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, FULL_RECTANGLE);
        GLES20.glEnableVertexAttribArray(tc);
        GLES20.glVertexAttribPointer(tc, 2, GLES20.GL_FLOAT, false, 0, FULL_RECTANGLE_TEX);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "texMatrix"), 1, false, texMatrix, 0);
        // The tex uniform is never set, so it keeps its default of 0. That is why unit 0 is the
        // one bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glViewport(x, y, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinds the texture so later GL work by the caller does not find it still bound.
        GLES20.glBindTexture(target, 0);
    }

    private static int createProgram(String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Direct and in native order, 4 bytes per float, as GL client arrays need. The position is
        // reset so GL reads from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
