/*
 * Mutable settings for a camera preview: facing, size, frame rate, orientation, and a separate
 * width and height. Every setter returns the same instance, so calls can be chained, for example
 * new PreviewConfig().setFacing(facing).setFps(30).
 */
package com.webank.mbank.wecamera.preview;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size2;

public class PreviewConfig {

    /**
     * 前置、后置摄像头
     * @see com.webank.mbank.wecamera.config.feature.CameraFacing#FRONT
     * @see com.webank.mbank.wecamera.config.feature.CameraFacing#BACK
     */
    private CameraFacing facing;

    /**
     * 预览大小
     */
    private Size2 size;

    /**
     * 预览帧率
     */
    private int fps;

    /**
     * 预览方向
     */
    private int orientation;

    /**
     * width and height are stored independently of size, and no setter keeps them in step with it,
     * so a caller that sets one must set the other to match.
     */
    private int width;

    private int height;

    public CameraFacing getFacing() {
        return facing;
    }

    public PreviewConfig setFacing(CameraFacing facing) {
        this.facing = facing;
        return this;
    }

    public Size2 getSize() {
        return size;
    }

    public PreviewConfig setSize(Size2 size) {
        this.size = size;
        return this;
    }

    public int getFps() {
        return fps;
    }

    public PreviewConfig setFps(int fps) {
        this.fps = fps;
        return this;
    }

    public int getOrientation() {
        return orientation;
    }

    public PreviewConfig setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public PreviewConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public PreviewConfig setHeight(int height) {
        this.height = height;
        return this;
    }
}
