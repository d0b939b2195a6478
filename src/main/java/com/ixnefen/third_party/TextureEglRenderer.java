package com.ixnefen.third_party;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders texture frames into a surface on its own GL thread. init starts it, createEglSurface gives
 * it its surface, releaseEglSurface releases the surface, release stops it.
 */
public class TextureEglRenderer implements VideoSink {
    private final String name;
    private final int threadPriority;
    private final boolean useGlQueue;
    /**
     * Guards renderThread and renderHandler only; frameListeners is locked on its own monitor.
     */
    private final Object lock = new Object();
    /**
     * Each entry is {listener, scale as a Float, drawer or null}; notifyListeners reads them by
     * these positions.
     */
    private final List<Object[]> frameListeners = new ArrayList<>();
    private HandlerThread renderThread;
    private Handler renderHandler;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.GlDrawer drawer;
    /**
     * The EGL fields are set and used only by tasks posted to the render thread, so all EGL calls
     * stay on that one thread.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig eglConfig;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private volatile boolean mirror;
    private volatile int scaleType;
    private volatile int orientation;
    private volatile long minRenderPeriodNs;
    private volatile boolean paused;
    /**
     * Earliest time at which the next frame may render; 0 lets the next frame through at once.
     */
    private long nextRenderTimeNs;
    private int layoutWidth;
    private int layoutHeight;
    private boolean firstFrameRendered;
    private boolean clearRequested;

    public TextureEglRenderer(String name, int threadPriority, boolean useGlQueue) {
        this.name = name;
        this.threadPriority = threadPriority;
        this.useGlQueue = useGlQueue;
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events, int[] configAttributes,
                  RendererCommon.GlDrawer drawer) {
        synchronized (lock) {
            if (renderThread != null) {
                // A renderer can be initialised once per release; init after release is allowed
                // because release clears renderThread.
                throw new IllegalStateException(name + "Already initialized");
            }
            this.rendererEvents = events;
            this.drawer = drawer;
            renderThread = new HandlerThread(name + "EglRenderer", threadPriority);
            renderThread.start();
            renderHandler = new Handler(renderThread.getLooper());
            // Only an EglBase14 context can be shared; any other value, null included, gives an
            // unshared context.
            final EGLContext shared = sharedContext instanceof EglBase14.Context
                    ? ((EglBase14.Context) sharedContext).getRawContext() : EGL14.EGL_NO_CONTEXT;
            // EGL setup is posted rather than run here, so the context is created on the thread
            // that later makes it current.
            renderHandler.post(() -> createEgl(shared, configAttributes));
        }
    }

    private void createEgl(EGLContext shared, int[] configAttributes) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Major version goes to index 0, minor to index 1.
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Takes the first config matching configAttributes.
        EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, 1, count, 0);
        eglConfig = configs[0];
        // Requests an OpenGL ES 2 context.
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, shared, contextAttributes, 0);
    }

    /**
     * Stops the GL thread after freeing the drawer, the surface and the context.
     */
    public void release() {
        synchronized (lock) {
            if (renderThread == null) {
                return;
            }
            // Posted before quitSafely, which still runs messages already queued, so this cleanup
            // runs after frames already posted.
            renderHandler.post(() -> {
                if (drawer != null) {
                    drawer.release();
                }
                releaseSurface();
                if (eglContext != EGL14.EGL_NO_CONTEXT) {
                    EGL14.eglDestroyContext(eglDisplay, eglContext);
                    eglContext = EGL14.EGL_NO_CONTEXT;
                }
            });
            renderThread.quitSafely();
            // Clearing the handler turns later post calls into no-ops and lets init run again.
            renderThread = null;
            renderHandler = null;
        }
    }

    public void createEglSurface(SurfaceTexture surfaceTexture) {
        post(() -> {
            // Ignored until the context exists, and while a surface is already present: a second
            // call does not replace it.
            if (eglContext != EGL14.EGL_NO_CONTEXT && eglSurface == EGL14.EGL_NO_SURFACE) {
                eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceTexture,
                        new int[]{EGL14.EGL_NONE}, 0);
            }
        });
    }

    /**
     * Releases the surface on the GL thread, then runs completion (at once when not started).
     */
    public void releaseEglSurface(Runnable completion) {
        synchronized (lock) {
            if (renderHandler == null) {
                // Here completion runs on the caller's thread; otherwise it runs on the render
                // thread.
                completion.run();
                return;
            }
            renderHandler.post(() -> {
                releaseSurface();
                completion.run();
            });
        }
    }

    private void releaseSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            // Unbinds the surface before destroying it, so it is no longer current when destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        addFrameListener(listener, scale, null);
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale,
                                 RendererCommon.GlDrawer listenerDrawer) {
        synchronized (frameListeners) {
            // A listener fires once: notifyListeners clears the list after the next rendered
            // frame. Adding it twice makes it fire twice.
            frameListeners.add(new Object[]{listener, scale, listenerDrawer});
        }
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        synchronized (frameListeners) {
            for (int i = frameListeners.size() - 1; i >= 0; i--) {
                // Compares by identity and removes every entry of this listener.
                if (frameListeners.get(i)[0] == listener) {
                    frameListeners.remove(i);
                }
            }
        }
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void updateOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setFpsReduction(float fps) {
        // fps of 0 or less pauses. Infinity gives a period of 0, which turns throttling off. 15
        // fps gives about 66.7 ms.
        paused = fps <= 0;
        minRenderPeriodNs = fps <= 0 ? Long.MAX_VALUE : (long) (1_000_000_000L / fps);
        // Lets the next frame render at once under the new rate.
        nextRenderTimeNs = 0;
    }

    public void disableFpsReduction() {
        setFpsReduction(Float.POSITIVE_INFINITY);
    }

    public void pauseVideo() {
        setFpsReduction(0f);
    }

    public void setLayoutSize(int width, int height) {
        post(() -> {
            layoutWidth = width;
            layoutHeight = height;
        });
    }

    public void clearImage() {
        post(() -> clearRequested = true);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // Paused frames are dropped before the clock is read.
        if (paused) {
            return;
        }
        long now = System.nanoTime();
        if (minRenderPeriodNs > 0) {
            if (now < nextRenderTimeNs) {
                return;
            }
            // The next slot counts from this frame's arrival, so a late frame pushes the following
            // ones later.
            nextRenderTimeNs = now + minRenderPeriodNs;
        }
        // Buffer and rotation are read now, because the frame may be refilled by reset before the
        // posted task runs.
        final VideoFrame.Buffer buffer = frame.getBuffer();
        final int rotation = frame.getRotation();
        post(() -> render(buffer, rotation));
    }

    /**
     * Drops the task when the renderer is not initialised or already released.
     */
    private void post(Runnable runnable) {
        synchronized (lock) {
            if (renderHandler != null) {
                renderHandler.post(runnable);
            }
        }
    }

    private void render(VideoFrame.Buffer buffer, int rotation) {
        // Frames are dropped while there is no surface, and so are buffers that are not texture
        // buffers.
        if (eglSurface == EGL14.EGL_NO_SURFACE || !(buffer instanceof VideoFrame.TextureBuffer)) {
            return;
        }
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // clearImage shows one transparent frame in place of this one; the frame itself is dropped
        // and listeners are not called.
        if (clearRequested) {
            clearRequested = false;
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            return;
        }
        VideoFrame.TextureBuffer texture = (VideoFrame.TextureBuffer) buffer;
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        // Texture coordinates are transformed about the centre (0.5, 0.5). Each point is moved to
        // the origin, rotated by frame rotation plus orientation, mirrored in x if set, then moved
        // back.
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0);
        if (mirror) {
            Matrix.scaleM(matrix, 0, -1, 1, 1);
        }
        Matrix.rotateM(matrix, 0, rotation + orientation, 0, 0, 1);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0);
        // A layout size of 0 or less falls back to the texture size.
        int width = layoutWidth > 0 ? layoutWidth : texture.getWidth();
        int height = layoutHeight > 0 ? layoutHeight : texture.getHeight();
        draw(drawer, texture, matrix, width, height);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        // Fires once for the renderer's lifetime; release does not reset the flag.
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            if (rendererEvents != null) {
                rendererEvents.onFirstFrameRendered();
            }
        }
        // Listeners draw into the back buffer after the swap, so their reads do not touch the
        // shown picture.
        notifyListeners(texture, matrix);
    }

    private static void draw(RendererCommon.GlDrawer drawer, VideoFrame.TextureBuffer texture, float[] matrix,
                             int width, int height) {
        if (texture.getType() == VideoFrame.TextureBuffer.Type.OES) {
            drawer.drawOes(texture.getTextureId(), matrix, texture.getWidth(), texture.getHeight(), 0, 0,
                    width, height);
        } else {
            drawer.drawRgb(texture.getTextureId(), matrix, texture.getWidth(), texture.getHeight(), 0, 0,
                    width, height);
        }
    }

    private void notifyListeners(VideoFrame.TextureBuffer texture, float[] matrix) {
        List<Object[]> listeners;
        synchronized (frameListeners) {
            if (frameListeners.isEmpty()) {
                return;
            }
            // Copied and cleared under the lock, so callbacks run without holding it. Listeners
            // added from a callback wait for the next frame.
            listeners = new ArrayList<>(frameListeners);
            frameListeners.clear();
        }
        for (Object[] entry : listeners) {
            float scale = (Float) entry[1];
            // A listener without its own drawer uses the renderer's drawer.
            RendererCommon.GlDrawer listenerDrawer = entry[2] != null ? (RendererCommon.GlDrawer) entry[2] : drawer;
            // 1280x720 at scale 0.5 gives 640x360, which reads 640*360*4 = 921,600 bytes.
            int width = (int) (texture.getWidth() * scale);
            int height = (int) (texture.getHeight() * scale);
            Bitmap bitmap = null;
            // If either size rounds to 0, the listener gets a null bitmap.
            if (width > 0 && height > 0) {
                draw(listenerDrawer, texture, matrix, width, height);
                ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                raw.copyPixelsFromBuffer(pixels);
                android.graphics.Matrix flip = new android.graphics.Matrix();
                // glReadPixels returns rows bottom first, so the copy is flipped vertically.
                flip.preScale(1f, -1f);
                bitmap = Bitmap.createBitmap(raw, 0, 0, width, height, flip, false);
                raw.recycle();
            }
            ((EglRenderer.FrameListener) entry[0]).onFrame(bitmap);
        }
    }
}
