package com.ixnefen.transcoder.source;

import android.hardware.Camera;

import com.ixnefen.transcoder.TranscoderConfigV2;

/**
 * The camera as video source: which camera faces (Transcoder.CAMERA_FACE_*) and the sensor's
 * mounting angle.
 */
public class CameraSource extends VideoSource {
    private volatile int face;

    public CameraSource(int mode, int id, TranscoderConfigV2.SourceFormat sourceFormat) {
        // media type 1: VIDEO_CAMERA
        super(mode, 1, id, sourceFormat);
        // Starts on the format's default camera until switchCamera changes it.
        face = sourceFormat.defaultCamera();
    }

    public int getFace() {
        return face;
    }

    @Override
    public void switchCamera(int facing) {
        face = facing;
    }

    public int getSensorDegree() {
        // Face 1 selects the front camera; any other value selects the back one.
        int wanted = face == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera with that facing wins; with none, the angle is 0.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return info.orientation;
            }
        }
        return 0;
    }
}
