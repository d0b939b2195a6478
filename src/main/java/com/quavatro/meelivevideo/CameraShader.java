/*
 * Draws a 2D camera texture as a four-vertex quad with GLES 2.0, using two programs that share one
 * vertex shader and one quad buffer. The plain program samples straight into an encode-sized
 * viewport of whatever framebuffer is bound. The save program flips rows and swaps red and blue,
 * draws into an offscreen framebuffer and reads the pixels back into a caller's ByteBuffer.
 * Callers set the public flags and call load on a thread with a current GL context. They call
 * createSaveRenderTex before renderForSave, call updateTextureCoord again after changing flags,
 * and call release to delete the offscreen objects.
 */
package com.quavatro.meelivevideo;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import sensetime.util.TextureRotateUtil;

import static android.opengl.GLES20.*;

public class CameraShader {

    public boolean isFrontMirror = false;//前置摄像头时是否需要镜像
    public boolean isBackCamera = false;//后置摄像头
    public boolean isPreview640 = false;
    public boolean isRenderForSt = false;
    /**
     * Viewport size used by render; renderCoorprivate halves the width when isMedia is set.
     */
    public int encodeWidth = 368;
    public int encodeHeight = 640;
    public int renderWidth = 720;
    public int renderHeight = 1280;

    private boolean isUseOES = false;
    /**
     * Always GL_TEXTURE_2D, so camera textures bound here must be ordinary 2D textures, matching
     * the sampler2D in both fragment shaders.
     */
    private final int mTexTarget ;

    /**
     * Direct float buffers read by GL: the encode and save texture coordinates chosen by
     * updateTextureCoord, and the quad positions filled in load.
     */
    private FloatBuffer mTextureVerticesEncode, mQuadVertices, mTextureVerticesSave;

    /**
     * GL names of the offscreen save target; -1 means not created, which release checks before
     * deleting, and release resets them to -1 so a second call does nothing.
     */
    public int saveFboId = -1, saveFboTex = -1, saveRenderBufferId = -1;

    private int mGlProgram, mSaveGlProgram;
    private int mVerticesHandle, mTextureHandle, mTextureCoordinateHandle,
            mSaveVerticesHandle, mSaveTextureHandle, mSaveTextureCoordinateHandle;

    /**
     * Together with mIsMutliMirror, selects the NOCUT 640 tables in updateTextureCoord; read only
     * when isPreview640 is set.
     */
    public boolean mIsVGANotCut = false;

    public  boolean mIsMutliMirror = false;
    public boolean isLoaded = false;

    public CameraShader(boolean isUseOES) {
        this.isUseOES = isUseOES;
        mTexTarget = GLES20.GL_TEXTURE_2D;
    }

    /**
     * Needs a current GL context, since it compiles both programs and looks up their locations;
     * the stored handles are valid only for these program ids.
     */
    public void load() {
        // a_texCoord is declared vec4 but fed two floats per vertex, so GL fills z and w with 0
        // and 1 and only xy is passed on.
        String vertexShader = "attribute vec4 vPosition;\n" +
                "attribute vec4 a_texCoord;\n" +
                "\n" +
                "varying vec2 v_texCoord;\n" +
                "\n" +
                "\n" +
                "void main() {\n" +
                "  gl_Position = vPosition;\n" +
                "  v_texCoord = a_texCoord.xy;\n" +
                "}";

        String fragmentShader =
                "precision mediump float;\n" +
                        "\n" +
                        "uniform mediump sampler2D s_texture;\n" +
                        "\n" +
                        "varying vec2 v_texCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "  gl_FragColor =texture2D(s_texture, v_texCoord);\n" +
                        "}";


        // Flips v so rows come out in the reverse order of the plain program, and the bgra swizzle
        // swaps red and blue, so each pixel read back is laid out B, G, R, A.
        String fragmentShaderForSave =
                "precision mediump float;\n" +
                        "\n" +
                        "uniform mediump sampler2D s_texture;\n" +
                        "\n" +
                        "varying vec2 v_texCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "  vec2 pos;\n" +
                        "  pos.x=v_texCoord.x;\n" +
                        "  pos.y=1.0-v_texCoord.y;\n" +
                        "  gl_FragColor =texture2D(s_texture, pos).bgra;\n" +
                        "}";

        // Touches no GL state, so it can fill the coordinate buffers before the programs exist.
        updateTextureCoord();

        // Four bytes per float, and native order because GL reads the raw memory; position is
        // reset to 0 after put so GL starts at the first vertex, and the cast binds the call to
        // Buffer.position(int), which every Java runtime has.
        mQuadVertices = ByteBuffer.allocateDirect(
                TextureRotateUtil.CUBE.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) mQuadVertices.put(TextureRotateUtil.CUBE)).position(0);

        // Both programs share the vertex shader, so they take the same two-float position and
        // coordinate layout.
        mGlProgram = ShaderUtil.createProgram(vertexShader, fragmentShader);

        mSaveGlProgram = ShaderUtil.createProgram(vertexShader, fragmentShaderForSave);


        mTextureHandle = GLES20.glGetUniformLocation(mGlProgram, "s_texture");
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(mGlProgram, "a_texCoord");
        mVerticesHandle = GLES20.glGetAttribLocation(mGlProgram, "vPosition");


        mSaveTextureHandle = GLES20.glGetUniformLocation(mSaveGlProgram, "s_texture");
        mSaveTextureCoordinateHandle = GLES20.glGetAttribLocation(mSaveGlProgram, "a_texCoord");
        mSaveVerticesHandle = GLES20.glGetAttribLocation(mSaveGlProgram, "vPosition");

        isLoaded = true;

        GLUtil.checkGlError("ljc", "program init");
    }


    /**
     * Picks one coordinate table per draw from three conditions: back camera or front mirror, 640
     * preview, and VGA-not-cut or multi mirror. Each call allocates new direct buffers and
     * replaces the old references. For example, a back camera with isPreview640 set and both NOCUT
     * flags false uses TEXTURE_ENCODE_640 for both draws.
     */
    public void updateTextureCoord() {
        if (isBackCamera || isFrontMirror) {
            if (isPreview640) {
                float[] textureVertice = (mIsVGANotCut || mIsMutliMirror) ? TextureRotateUtil.TEXTURE_ENCODE_640_NOCUT : TextureRotateUtil.TEXTURE_ENCODE_640;
                mTextureVerticesEncode = ByteBuffer.allocateDirect(
                        textureVertice.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                ((Buffer) mTextureVerticesEncode.put(textureVertice)).position(0);
                mTextureVerticesSave = ByteBuffer.allocateDirect(
                textureVertice.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
                ((Buffer) mTextureVerticesSave.put(textureVertice)).position(0);
            } else {
                mTextureVerticesEncode = ByteBuffer.allocateDirect(
                        TextureRotateUtil.TEXTURE_ENCODE.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                ((Buffer) mTextureVerticesEncode.put(TextureRotateUtil.TEXTURE_ENCODE)).position(0);
                mTextureVerticesSave = ByteBuffer.allocateDirect(
                        TextureRotateUtil.TEXTURE_ENCODE.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                ((Buffer) mTextureVerticesSave.put(TextureRotateUtil.TEXTURE_ENCODE)).position(0);
            }
        } else {
            if (isPreview640) {
                float[] textureVertice = (mIsVGANotCut || mIsMutliMirror) ? TextureRotateUtil.TEXTURE_ENCODE_640_NOT_MIRROR_NOCUT : TextureRotateUtil.TEXTURE_ENCODE_640_NOT_MIRROR;
                mTextureVerticesEncode = ByteBuffer.allocateDirect(
                        textureVertice.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                ((Buffer) mTextureVerticesEncode.put(textureVertice)).position(0);
                mTextureVerticesSave = ByteBuffer.allocateDirect(
                        textureVertice.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                ((Buffer) mTextureVerticesSave.put(textureVertice)).position(0);
            } else {
                // Only the encode coordinates use TEXTURE_ENCODE_NOT_MIRROR here; the save
                // coordinates use TEXTURE_ENCODE, the same table as the mirrored branch.
                mTextureVerticesEncode = ByteBuffer.allocateDirect(
                        TextureRotateUtil.TEXTURE_ENCODE_NOT_MIRROR.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                ((Buffer) mTextureVerticesEncode.put(TextureRotateUtil.TEXTURE_ENCODE_NOT_MIRROR)).position(0);
                mTextureVerticesSave = ByteBuffer.allocateDirect(
                        TextureRotateUtil.TEXTURE_ENCODE.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                ((Buffer) mTextureVerticesSave.put(TextureRotateUtil.TEXTURE_ENCODE)).position(0);
            }
        }
    }


    /**
     * Deletes only the offscreen framebuffer, texture and depth renderbuffer, one at a time
     * through a shared one-element array; the creating GL context must be current.
     */
    public void release() {
        int[] fbos = new int[1];
        isLoaded = false;
        if (saveFboId != -1) {
            fbos[0] = saveFboId;
            glDeleteFramebuffers(1, fbos, 0);
            saveFboId = -1;
        }
        if (saveFboTex != -1) {
            fbos[0] = saveFboTex;
            glDeleteTextures(1, fbos, 0);
            saveFboTex = -1;
        }
        if (saveRenderBufferId != -1) {
            fbos[0] = saveRenderBufferId;
            glDeleteRenderbuffers(1, fbos, 0);
            saveRenderBufferId = -1;
        }
    }

    /**
     * Builds the target renderForSave draws into: an RGBA texture of width by height and a 16-bit
     * depth renderbuffer of the same size, attached to a new framebuffer. The curPreW and curPreH
     * later passed to renderForSave should not exceed these sizes.
     */
    public void createSaveRenderTex(int width, int height) {
        int[] fbos = new int[1];
        glGenFramebuffers(1, fbos, 0);
        saveFboId = fbos[0];
        glGenTextures(1, fbos, 0);
        saveFboTex = fbos[0];
        glGenRenderbuffers(1, fbos, 0);
        saveRenderBufferId = fbos[0];
        glBindFramebuffer(GL_FRAMEBUFFER, saveFboId);
        glBindTexture(GL_TEXTURE_2D, saveFboTex);
        // A null data pointer allocates storage without uploading pixels, so contents are
        // undefined until drawn.
        glTexImage2D(GL_TEXTURE_2D,
                0,
                GL_RGBA,
                width,
                height,
                0,
                GL_RGBA,
                GL_UNSIGNED_BYTE,
                null);
        // Clamp-to-edge on both axes plus a non-mipmap minifying filter keep sizes that are not
        // powers of two, such as 720 by 1280, complete under GLES 2.0.
        glTexParameteri(GL_TEXTURE_2D,
                GL_TEXTURE_WRAP_S,
                GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D,
                GL_TEXTURE_WRAP_T,
                GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D,
                GL_TEXTURE_MAG_FILTER,
                GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D,
                GL_TEXTURE_MIN_FILTER,
                GL_LINEAR);
        glBindRenderbuffer(GL_RENDERBUFFER, saveRenderBufferId);
        glRenderbufferStorage(GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);

        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, saveFboTex, 0);
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, saveRenderBufferId);

        // Unbinds everything so later draws go to the default framebuffer until renderForSave
        // binds this one.
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindRenderbuffer(GL_RENDERBUFFER, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }


    /**
     * Draws into the framebuffer bound on entry, over an encodeWidth by encodeHeight viewport from
     * the lower-left corner, using the encode coordinates. It then disables the attributes and
     * unbinds the texture, program and framebuffer, leaving the default framebuffer bound.
     */
    public void render(int cameraTextureId, float scale) {
        // Holds the plain program id despite its name.
        int saveFboId_this = mGlProgram;

        GLES20.glViewport(0, 0, encodeWidth, encodeHeight);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLUtil.checkGlError("ljc", "glActiveTexture");
        GLES20.glBindTexture(mTexTarget, cameraTextureId);
        GLUtil.checkGlError("ljc", "glBindTexture");

        GLES20.glUseProgram(saveFboId_this);
        GLUtil.checkGlError("ljc", "glUseProgram render");
        GLES20.glUniform1i(mTextureHandle, 0);
        GLUtil.checkGlError("ljc", "glUniform1i");

        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");

        GLES20.glEnableVertexAttribArray(mVerticesHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");

        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, mTextureVerticesEncode);
        GLES20.glVertexAttribPointer(mVerticesHandle, 2, GLES20.GL_FLOAT, false, 0, mQuadVertices);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
        GLES20.glDisableVertexAttribArray(mVerticesHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glUseProgram(0);
        GLUtil.checkGlError("ljc", "glDrawArrays render1");

    }

    /**
     * Same draw as render, except isMedia halves the viewport width: with encodeWidth 368 the
     * image fills only the left 184 columns. Unlike render, it leaves program, texture, attribute
     * arrays and framebuffer bound afterwards.
     */
    @Deprecated
    public void renderCoorprivate(int cameraTextureId, float scale, boolean isMedia) {
        int saveFboId_this = mGlProgram;

        if (isMedia) {
            GLES20.glViewport(0, 0, encodeWidth / 2, encodeHeight);
        } else {
            GLES20.glViewport(0, 0, encodeWidth, encodeHeight);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLUtil.checkGlError("ljc", "glActiveTexture");
        GLES20.glBindTexture(mTexTarget, cameraTextureId);
        GLUtil.checkGlError("ljc", "glBindTexture");
        GLES20.glUseProgram(saveFboId_this);

        GLUtil.checkGlError("ljc", "glUseProgram render");
        GLES20.glUniform1i(mTextureHandle, 0);
        GLUtil.checkGlError("ljc", "glUniform1i");
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");
        GLES20.glEnableVertexAttribArray(mVerticesHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, mTextureVerticesEncode);
        GLES20.glVertexAttribPointer(mVerticesHandle, 2, GLES20.GL_FLOAT, false, 0, mQuadVertices);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLUtil.checkGlError("ljc", "glDrawArrays render1");
    }


    /**
     * Renders into the offscreen target with the save program and copies the result into buffer,
     * which needs curPreW times curPreH times 4 bytes from its position. At 720 by 1280 that is
     * 3,686,400 bytes. createSaveRenderTex must have run first, since saveFboId is bound here.
     */
    public void renderForSave(int cameraTextureId, int curPreW, int curPreH, ByteBuffer buffer) {

        int saveFboId_this = mSaveGlProgram;

        // Bound before the viewport and draw so both the draw and the readback use the offscreen
        // texture, not the screen.
        GLES20.glBindFramebuffer(GL_FRAMEBUFFER, saveFboId);
        GLES20.glViewport(0, 0, curPreW, curPreH);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLUtil.checkGlError("ljc", "glActiveTexture");
        GLES20.glBindTexture(mTexTarget, cameraTextureId);
        GLUtil.checkGlError("ljc", "glBindTexture");

        GLES20.glUseProgram(saveFboId_this);
        GLUtil.checkGlError("ljc", "glUseProgram");
        GLES20.glUniform1i(mSaveTextureHandle, 0);
        GLUtil.checkGlError("ljc", "glUniform1i");

        GLES20.glEnableVertexAttribArray(mSaveTextureCoordinateHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");

        GLES20.glEnableVertexAttribArray(mSaveVerticesHandle);
        GLUtil.checkGlError("ljc", "glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(mSaveTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, mTextureVerticesSave);
        GLES20.glVertexAttribPointer(mSaveVerticesHandle, 2, GLES20.GL_FLOAT, false, 0, mQuadVertices);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blocks until the draw completes before the pixels are read.
        GLES20.glFinish();

        GLES20.glReadPixels(0, 0, curPreW, curPreH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

        GLES20.glDisableVertexAttribArray(mSaveTextureCoordinateHandle);
        GLES20.glDisableVertexAttribArray(mSaveVerticesHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Restores the default framebuffer so the next render does not draw into the offscreen
        // target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glUseProgram(0);
        GLUtil.checkGlError("ljc", "glDrawArrays renderForEffect");
    }

}
