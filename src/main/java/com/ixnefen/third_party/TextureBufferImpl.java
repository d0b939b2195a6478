package com.ixnefen.third_party;

import android.graphics.Matrix;
import android.os.Handler;

/**
 * A texture frame buffer that is refilled in place: its size, texture id and type change per frame.
 */
public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    /**
     * Mutable so one object can be refilled for each frame. Nothing is locked, so callers must
     * order setters and getters themselves.
     */
    private int width;
    private int height;
    private Type type;
    private int id;
    private Matrix transformMatrix;
    private final Handler toI420Handler;
    private final int refCount;
    private final Runnable releaseCallback;

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
                             Handler toI420Handler, int refCount, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.toI420Handler = toI420Handler;
        this.refCount = refCount;
        this.releaseCallback = releaseCallback;
    }

    /**
     * Size and matrix change together. The matrix is stored as given, not copied.
     */
    public void setSize(int width, int height, Matrix transformMatrix) {
        this.width = width;
        this.height = height;
        this.transformMatrix = transformMatrix;
    }

    /**
     * Id and type are set as a pair, so the type describes the current texture.
     */
    public void setTexture(int id, Type type) {
        this.id = id;
        this.type = type;
    }

    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getTextureId() {
        return id;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
