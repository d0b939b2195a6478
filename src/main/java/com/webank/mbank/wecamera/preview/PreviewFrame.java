/*
 * Holds one preview frame's bytes together with its size, width, height and camera facing; it has
 * no setters.
 */
package com.webank.mbank.wecamera.preview;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size2;

public class PreviewFrame {
    public CameraFacing getFacing() {
        return facing;
    }

    private CameraFacing facing;
    private Size2 size;
    private byte[] data;
    private int height;
    private int width;

    /**
     *
     * @param size 预览尺寸
     * @param data 数据
     * @param width 宽度
     * @param height 高度
     * @param facing 前置、后置
     */
    public PreviewFrame(Size2 size, byte[] data, int width,int height,CameraFacing facing) {
        // The arguments come in the order size, data, width, height, facing, which differs from
        // the order of the assignments below.
        this.size = size;
        // The array is stored as given and not copied, so getData returns the caller's own array
        // and any later change to it shows through.
        this.data = data;
        this.height = height;
        this.width = width;
        this.facing = facing;
    }

    public int getHeight() {
        return height;
    }

    public Size2 getSize() {
        return size;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }
}
