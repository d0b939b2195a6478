package com.ixnefen.transcoder.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.ixnefen.third_party.EglBase;
import com.ixnefen.third_party.EglRenderer;
import com.ixnefen.third_party.GlRectDrawer;
import com.ixnefen.third_party.RendererCommon;
import com.ixnefen.third_party.TextureEglRenderer;
import com.ixnefen.third_party.ThreadUtils;
import com.ixnefen.third_party.VideoFrame;
import com.ixnefen.third_party.VideoSink;
import com.ixnefen.transcoder.PSLog;

import java.util.concurrent.CountDownLatch;

/**
 * A {@code TextureView} that renders the {@code VideoFrame}s it receives onto its surface
 * using OpenGL.
 */
public class TextureViewRenderer
        extends TextureView
        implements TextureView.SurfaceTextureListener, VideoSink {
    private static final String TAG = "TextureViewRenderer";

    // Cached resource name.
    private final String resourceName;
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure
            = new RendererCommon.VideoLayoutMeasure();
    private final TextureEglRenderer eglRenderer;
    private final SurfaceTextureListener surfaceTextureListener;

    /**
     * Standard View constructor. In order to render something, you must first call init().
     */

    public TextureViewRenderer(Context context, SurfaceTextureListener surfaceTextureListener, int threadPriority, boolean useGlQueue) {
        super(context);
        this.resourceName = getResourceName();
        this.surfaceTextureListener = surfaceTextureListener;
        // The resource name is read before the renderer is created so it can be used to tag its
        // log output.
        eglRenderer = new TextureEglRenderer(resourceName, threadPriority, useGlQueue);
        // The view listens to its own surface so the renderer can attach and detach before the
        // caller is told.
        setSurfaceTextureListener(this);
    }

    /**
     * Initialize this class, sharing resources with {@code sharedContext}, using the plain EGL
     * config and the default drawer.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }


    /**
     * Initialize this class, sharing resources with {@code sharedContext}. The custom {@code
     * drawer} will be used for drawing frames on the EGLSurface.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
                     int[] configAttributes, RendererCommon.GlDrawer drawer) {
        // Must be called on the main thread; the check throws otherwise.
        ThreadUtils.checkIsOnMainThread();
        eglRenderer.init(sharedContext, rendererEvents, configAttributes, drawer);
    }

    /**
     * Releases the renderer.
     */
    public void release() {
        eglRenderer.release();
    }

    /**
     * Register a callback to be invoked when a new video frame has been received. This version uses
     * the drawer that was passed in init.
     *
     * @param listener The callback to be invoked.
     * @param scale    The scale of the Bitmap passed to the callback.
     */
    public void addFrameListener(
            EglRenderer.FrameListener listener, float scale) {
        eglRenderer.addFrameListener(listener, scale);
    }

    /**
     * Register a callback to be invoked when a new video frame has been received.
     *
     * @param listener The callback to be invoked.
     * @param scale    The scale of the Bitmap passed to the callback.
     * @param drawerParam Custom drawer to use for this frame listener.
     */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale, RendererCommon.GlDrawer drawerParam) {
        eglRenderer.addFrameListener(listener, scale, drawerParam);
    }

    /**
     * Remove a callback that was added with addFrameListener.
     *
     * @param listener The callback to remove.
     */
    public void removeFrameListener(EglRenderer.FrameListener listener) {
        eglRenderer.removeFrameListener(listener);
    }

    /**
     * Set if the video stream should be mirrored or not.
     */
    public void setMirror(final boolean mirror) {
        eglRenderer.setMirror(mirror);
    }

    public void setScaleType(int scaleType) {
        eglRenderer.setScaleType(scaleType);
    }

    public void updateOrientation(int orientation) {
        eglRenderer.updateOrientation(orientation);
    }

    /**
     * Set how the video will fill the allowed layout area.
     */
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        // Only the layout measure changes here; requestLayout triggers a new measure pass with the
        // new scaling.
        ThreadUtils.checkIsOnMainThread();
        this.videoLayoutMeasure.setScalingType(scalingType);
        requestLayout();
    }

    public void setScalingType(
            RendererCommon.ScalingType scalingTypeFrame, RendererCommon.ScalingType scalingTypeDisplay) {
        ThreadUtils.checkIsOnMainThread();
        this.videoLayoutMeasure.setScalingType(scalingTypeFrame, scalingTypeDisplay);
        requestLayout();
    }

    /**
     * Limit render framerate.
     *
     * @param fps Limit render framerate to this value.
     */
    public void setFpsReduction(float fps) {
        eglRenderer.setFpsReduction(fps);
    }

    /**
     * Disable FPS reduction.
     */
    public void disableFpsReduction() {
        eglRenderer.disableFpsReduction();
    }

    /**
     * Use this function to pause any updates from the underlying {@link TextureEglRenderer} and all
     * registered frame listeners.
     */
    public void pauseVideo() {
        eglRenderer.pauseVideo();
    }

    // VideoSink interface.
    @Override
    public void onFrame(VideoFrame frame) {
        eglRenderer.onFrame(frame);
    }

    // View layout interface.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Passes the laid-out width and height, e.g. left 0 and right 720 gives width 720.
        ThreadUtils.checkIsOnMainThread();
        eglRenderer.setLayoutSize(right - left, bottom - top);
    }

    // TextureView.SurfaceTextureListener implementation
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        logD("onSurfaceTextureAvailable: " + surface + " size: " + width + "x" + height);
        ThreadUtils.checkIsOnMainThread();
        // The renderer gets the surface before the caller's listener, so drawing can begin as soon
        // as the caller reacts.
        eglRenderer.createEglSurface(surface);
        surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        logD("onSurfaceTextureSizeChanged: " + surface + " size: " + width + "x" + height);
        surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        logD("onSurfaceTextureDestroyed: " + surface);
        ThreadUtils.checkIsOnMainThread();
        // The caller is told first, then this blocks the main thread until the renderer has let go
        // of the surface, up to 8 seconds.
        surfaceTextureListener.onSurfaceTextureDestroyed(surface);
        final CountDownLatch completionLatch = new CountDownLatch(1);
        eglRenderer.releaseEglSurface(completionLatch::countDown);
        // On timeout only an error is logged and the surface is still reported as released.
        if (!ThreadUtils.awaitUninterruptibly(completionLatch, 8000)) {
            PSLog.e(TAG, "onSurfaceTextureDestroyed timeout");
        }
        // Returning true lets the TextureView release the SurfaceTexture once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        surfaceTextureListener.onSurfaceTextureUpdated(surface);
    }

    private String getResourceName() {
        try {
            // Views without an id or with an id not in the resources fall back to an empty name.
            return getResources().getResourceEntryName(getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public void clearImage() {
        eglRenderer.clearImage();
    }

    private void logD(String string) {
        PSLog.s(TAG, resourceName + ": " + string);
    }

}
