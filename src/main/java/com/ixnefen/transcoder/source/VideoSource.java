/*
 * Base for video sources: it fixes the track id at 0, stores the input width and height that
 * subclasses set, and lets assignOfficialId replace the id. Camera controls, preview, lifecycle
 * and reconfiguration methods are no-op defaults returning 0, false or null, for subclasses to
 * override.
 */
package com.ixnefen.transcoder.source;

import android.view.TextureView;

import com.ixnefen.transcoder.TranscoderConfigV2;

public abstract class VideoSource extends MediaSource {
    protected int mVideoInputWidth;
    protected int mVideoInputHeight;

    public VideoSource(int mode, int type, int id, TranscoderConfigV2.SourceFormat sourceFormat) {
        // Track id is always 0 for video sources; only the id can change later.
        super(mode, type, 0, id, sourceFormat);
    }

    /**
     * Overwrites the id given at construction; getId and toString read the new value afterwards.
     */
    public void assignOfficialId(int id) {
        mId = id;
    }

    public int getVideoInputWidth() {
        return mVideoInputWidth;
    }

    public int getVideoInputHeight() {
        return mVideoInputHeight;
    }

    public void setExposure(int value) {
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoom(int z) {
    }

    @Deprecated
    public void setZoomIn(boolean zoomIn) {
    }

    public int getMaxExposure() {
        return 0;
    }

    public int getMinExposure() {
        return 0;
    }

    public float getExposureStep() {
        return 0;
    }

    public void switchCamera(int facing) {
    }

    public boolean toggleTorch(boolean switchOn) {
        return false;
    }

    public void setFocus(final float x, final float y) {
    }

    public TextureView getPreview() {
        return null;
    }

    public void destroyPreview(boolean tearDown) {
    }

    @Override
    public int start() {
        return 0;
    }

    @Override
    public void stop() {
        // do nothing
    }

    @Override
    public void destroy() {
        // do nothing
    }

    public void changeFps(int fps) {

    }

    public void reconfigure(int vSize, int fps, int cameraId) {
    }
}
