/*
 * Draws camera preview frames, delivered as YUV byte buffers, onto an Android Surface with OpenGL
 * ES 2.0 from one background thread. init starts that thread, which builds the EGL context, window
 * surface, shader program and placeholder textures, then hands a SurfaceTexture to the
 * DrawerListener. The thread then calls Draw about every 40 ms, and each call uploads the frame
 * last copied into storeDatabuf by updateNV21Buffer or updateYV12Buffer and draws it as a
 * full-screen quad. stop parks the loop; init or setNewSurface wakes it; setNewSurface changes the
 * target surface, which Draw picks up by rebuilding the EGL surface. release ends the loop, waits
 * for the thread to exit, and frees the EGL context and SurfaceTexture.
 */
package com.quavatro.meelivevideo;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.quavatro.glrender.util.OpenGlUtils;
import com.quavatro.meelivevideo.ShaderUtil;
import com.serenegiant.glutils.EGLBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SurfaceCameraDrawer {
    private static final String TAG = "Preview";
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_TIME = false;

    private static boolean mIsShowBeautyFace = true;
    /**
     * One EGL context for the drawer; mSurface is the surface being drawn to and mNewSurface the
     * one requested, and Draw switches targets when the two differ by reference.
     */
    private EGLBase eglBase;
    private Surface mNewSurface, mSurface;

    private DrawerListener mListener;

    /**
     * 位置
     **/
    private static final int COORDS_PER_VERTEX = 2;
    /**
     * Bytes per vertex: 2 floats × 4 bytes = 8, the stride Draw passes to glVertexAttribPointer as
     * a literal.
     */
    private static final int VERTEX_STRIDE = 4 * 2;

    /**
     * Frame size used to slice storeDatabuf into planes in Draw; set by init and setPreviewSize.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;

    /**
     * Source of the fragment shader the current program was built from; Draw compares it with the
     * wanted layout to decide whether to rebuild the program.
     */
    private String mFragmentShader;
    /**
     * Passes each clip-space position through unchanged and forwards its texture coordinate to the
     * fragment shader.
     */
    private final String mVertexShader =
            "" +
                    "attribute vec4 position;\n" +
                    "attribute vec2 inputTexture;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "void main(){\n" +
                    "gl_Position = position;\n" +
                    "textureCoordinate = inputTexture;\n" +
                    "}\n";

    /**
     * Samples three single-channel textures, centres each chroma value by subtracting 0.5, and
     * converts to RGB with fixed coefficients.
     */
    private  final String mI420FragmentShader =
            "varying lowp vec2 textureCoordinate;\n" + "uniform sampler2D SamplerY;\n"
                    + "uniform sampler2D SamplerU;\n" + "uniform sampler2D SamplerV;\n"
                    + "void main(void)\n" + "{\n" + "mediump vec3 yuv;\n" + "lowp vec3 rgb;\n"
                    + "yuv.x = texture2D(SamplerY, textureCoordinate).r;\n"
                    + "yuv.y = texture2D(SamplerU, textureCoordinate).r - 0.5;\n"
                    + "yuv.z = texture2D(SamplerV, textureCoordinate).r - 0.5;\n" + "highp float  r = yuv.x + 1.4075 * yuv.z;\n"
                    + "highp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\n"
                    + "highp float  b = yuv.x + 1.7790 * yuv.y;\n" + "gl_FragColor = vec4(r,g,b, 1.0);\n" + "}\n";

    /**
     * Uses one chroma texture, reading V from the red channel and U from the alpha channel, which
     * matches the V-then-U order of NV21 pairs when each pair fills one two-channel texel.
     */
    private  final String mNV21FragmentShader =
            "varying highp vec2 textureCoordinate;\n" + "uniform sampler2D SamplerY;\n"
                    + "uniform sampler2D SamplerU;\n"
                    + "void main(void)\n" + "{\n" + "mediump vec3 yuv;\n" + "lowp vec3 rgb;\n"
                    + "yuv.x = texture2D(SamplerY, textureCoordinate).r;\n"
                    + "yuv.y = texture2D(SamplerU, textureCoordinate).a - 0.5;\n"
                    + "yuv.z = texture2D(SamplerU, textureCoordinate).r - 0.5;\n" + "highp float  r = yuv.x + 1.4075 * yuv.z;\n"
                    + "highp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\n"
                    + "highp float  b = yuv.x + 1.7790 * yuv.y;\n" + "gl_FragColor = vec4(r,g,b, 1.0);\n" + "}\n";

    /**
     * Zero-filled buffer of w*h*4 bytes made by setPreviewSize; in YUV mode its leading bytes
     * serve as the black placeholder Y plane.
     */
    protected ByteBuffer mGLRgbBuffer;

    private FloatBuffer mTextureBuffer;
    private FloatBuffer mVertexBuffer;

    /**
     * Texture ids start at -1 before the first upload; each OpenGlUtils load call receives the
     * current id, and its result is stored back for the next frame.
     */
    private int mTextureId = -1, mYUniformId, mUUniformId, mVUniformId, mProgramId, mVertexHandle, mTextureHandle, mTextureYId = -1, mTextureUId = -1, mTextureVId = -1;
    private final float mTexturePoints0[] = {1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    /**
     * Each array holds six u,v pairs, one per vertex of mVertexPoints in the same order;
     * adjustImageRotation copies one of them into mTextureBuffer to rotate or mirror the image.
     */
    private final float mTexturePoints270[] = {0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
    private final float mTexturePoints90[] = {1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    private final float mTexturePoints270flip[] = {0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    private final float mTexturePoints90flip[] = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    /**
     * Two triangles covering the clip-space square from -1 to 1: twelve floats, so six vertices,
     * drawn with count length / 2 = 6.
     */
    private final float mVertexPoints[] = {
            -1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,

            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f
    };

    /**
     * Generated in innerInit; the SurfaceTexture handed to the listener is built on it.
     */
    private int mExternalTextureId = -1;
    private SurfaceTexture mSurfaceTexture;
    private long mStartTime;
    /**
     * GL jobs that Draw runs on the draw thread with the context current; callers and runAll lock
     * on the queue itself.
     */
    protected final Queue<Runnable> mRunOnDraw = new LinkedList<>();
    protected final Queue<Runnable> mRunOnDrawEnd = new LinkedList<>();
    /**
     * EGL window surface for mSurface; it is created and released on the draw thread and is null
     * while there is no target.
     */
    private EGLBase.IEglSurface renderSurface;


    /**
     * Monitor the draw loop waits on while parked; init, setNewSurface and release notify it.
     */
    private final Object drawSyncObj = new Object();
    /**
     * Chooses the YUV textures; when false, setPreviewSize and Draw use the single RGBA texture
     * mTextureId instead.
     */
    private boolean isRenderYuvBuffer = true;
    /**
     * True for three separate planes (I420/YV12), false for Y plus interleaved chroma (NV21); it
     * picks both the shader and the upload path.
     */
    private boolean isRenderI420Buffer = true;

    /**
     * Keeps the draw loop alive; set by init and cleared by release, onDestroy, finalize or a
     * failed innerInit.
     */
    private volatile boolean isDrawRuning = false;
    /**
     * True from just before the task is submitted until the draw thread has released its EGL
     * surface and exits; release polls it.
     */
    private volatile boolean drawThreadIsRuning = false;
    /**
     * Set by stop and cleared by init; while true the loop parks on drawSyncObj after each frame.
     */
    private volatile boolean isDrawThreadHang = false;
    /**
     * Set by clearOldFrames so Draw skips uploading and drawing; each update method clears it
     * again.
     */
    private boolean isUpdataStop=false;

    /**
     * Copy of the latest frame, w*h*3/2 bytes, allocated once from the first update's size; later
     * frames must not be larger, or arraycopy throws IndexOutOfBoundsException, and Draw slices it
     * using the preview size.
     */
    private ByteBuffer storeDatabuf=null;

    /**
     * Held while a frame is copied into storeDatabuf and while Draw uploads from it, so an upload
     * never reads a half-copied frame.
     */
    private final Object dataCopyLock=new Object();


    /**
     * Adds a counter to each thread name, so the thread of every replacement executor gets a new
     * suffix.
     */
    private final ThreadFactory mThreadFactory = new ThreadFactory() {
        AtomicInteger atomic = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "SuefaceCameraDrawer" + atomic.getAndIncrement());
        }

    };
    /**
     * Single thread, so at most one draw loop runs per executor; release shuts it down and init
     * makes a new one.
     */
    private ExecutorService mThreadPool = Executors.newSingleThreadExecutor(mThreadFactory);

    /**
     * Only 90, -90, 270 and -270 change the coordinates; any other value leaves the buffer as it
     * was. It is ignored before innerInit has built the buffer.
     */
    public void adjustImageRotation(int rotation){
        if(mTextureBuffer!=null) {
            Log.e("CameraDrawer", "sf drawer adjustImageRotation:" + rotation);
            switch (rotation) {
                case 90:
                    mTextureBuffer.put(mTexturePoints90);
                    break;
                case -90:
                    mTextureBuffer.put(mTexturePoints90flip);
                    break;
                case 270:
                    mTextureBuffer.put(mTexturePoints270);
                    break;
                case -270:
                    mTextureBuffer.put(mTexturePoints270flip);
                    break;
            }
            // put advanced the position to 12; rewinding lets glVertexAttribPointer read from the
            // first pair.
            mTextureBuffer.position(0);
        }
    }
    /**
     * When the loop is already running, for example after stop, this only updates sizes and
     * layout, wakes the thread and passes the existing SurfaceTexture to the listener again,
     * without starting a second thread.
     */
    public void init(Surface surface,boolean isRenderI420Buffer,int previewWidth,int previewHeight) {
        this.isRenderI420Buffer=isRenderI420Buffer;
        // A surface that is already set is kept; the given one is adopted only when the field is
        // null, for example after release cleared it.
        if(mSurface==null) {
            mSurface = surface;
        }
        if(mNewSurface==null) {
            mNewSurface=surface;
        }
        mPreviewWidth=previewWidth;
        mPreviewHeight=previewHeight;
        if(isDrawRuning) {
            isDrawThreadHang = false;
            synchronized (drawSyncObj) {
                drawSyncObj.notify();
            }
            // mListener must already be set, because onReady is called without a null check.
            if(mSurfaceTexture!=null){
                mListener.onReady(mSurfaceTexture);
            }
            return;
        }
        // release shut the previous executor down, so a later init needs a new one.
        if (mThreadPool.isShutdown()) {
            mThreadPool = Executors.newSingleThreadExecutor(mThreadFactory);
        }
        // Both flags are set before the task is queued, so a release right after init still waits
        // for the thread.
        isDrawRuning=true;
        drawThreadIsRuning=true;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Log.e("CameraDrawer","texture view draw thread in");
                try {
                    // Runs on the draw thread so the EGL context is made current on the thread
                    // that later draws; it reads the mSurface field, not the parameter.
                    innerInit(mSurface,mPreviewWidth,mPreviewHeight);
                } catch (RuntimeException e) {
                    // A failed init leaves the drawer stopped, so release does not wait and a
                    // later init starts again.
                    isDrawRuning=false;
                    drawThreadIsRuning=false;
                    throw e;
                }
                while(isDrawRuning) {
                    // While hung, the loop blocks on drawSyncObj until init, setNewSurface or
                    // release notifies it; a notify sent before the wait begins is lost, and the
                    // loop then waits for the next one, unless release has already ended the loop.
                    if(isDrawThreadHang) {
                        // When stopped with no target, the EGL surface is dropped and mSurface
                        // cleared before parking; after waking, Draw's fallback then builds a
                        // surface only once a non-null one has been set.
                        if (mNewSurface == null) {
                            mSurface = mNewSurface;
                            if (renderSurface != null) {
                                renderSurface.release();
                                renderSurface = null;
                            }
                            Log.e("CameraDrawer", "renderSurface release 2");
                        }
                        synchronized (drawSyncObj) {
                            try {
                                Log.e("CameraDrawer", "drawSyncObj lock");
                                if (isDrawRuning) {
                                    drawSyncObj.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        // Paces the loop to at most about 1000 / 40 = 25 frames per second, less
                        // the time Draw itself takes.
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Draw();
                }
                // The EGL surface is freed on the thread that used it, before drawThreadIsRuning
                // is cleared, so release frees eglBase only after this.
                if (renderSurface != null) {
                    renderSurface.release();
                    renderSurface = null;
                }
                drawThreadIsRuning=false;;
                Log.e("CameraDrawer","texture view draw thread exit");
            }
        });
    }

    /**
     * Issues GL calls, so it needs the draw thread, where the EGL context is current. With a frame
     * available it may switch surfaces, rebuilds the program if the layout changed, uploads the
     * planes, binds them and draws six vertices; otherwise it falls through to the
     * surface-creation fallback at the end.
     */
    public void Draw() {
        if (!isUpdataStop) {
            // Jobs queued by updateI420Buffer upload their frame into the textures here, on the
            // draw thread, where the GL context is current; a frame with none queued skips this.
            if (renderSurface != null && !mRunOnDraw.isEmpty()) {
                // Queued jobs issue GL calls, so the context must be current before they run.
                renderSurface.makeCurrent();
                runAll(mRunOnDraw);
            }
            // No drawing happens until the first frame has been copied into storeDatabuf; until
            // then only the queued uploads above and the surface-recreation path below can run.
            if (renderSurface != null && storeDatabuf!=null) {
                // setNewSurface changed the target from another thread; the old EGL surface is
                // released and one is made for the new Surface.
                if (mSurface != mNewSurface) {
                    mSurface = mNewSurface;
                    renderSurface.release();
                    renderSurface = null;
                    if(mNewSurface!=null) {
                        renderSurface = eglBase.createFromSurface(mSurface);
                    }else{
                        Log.e("CameraDrawer","renderSurface release");
                        // With no target left, nothing is drawn; renderSurface stays null until
                        // the fallback at the end recreates it for a later non-null surface.
                        return;
                    }
                }
                // Made current again, since the surface may have just been replaced.
                renderSurface.makeCurrent();
                String fragmentShader = isRenderI420Buffer ? mI420FragmentShader : mNV21FragmentShader;
                // The program is rebuilt only when init switched layouts while the loop was
                // running; the old program is deleted first.
                if (!fragmentShader.equals(mFragmentShader)) {
                    GLES20.glDeleteProgram(mProgramId);
                    mFragmentShader = fragmentShader;
                    loadProgram();
                }
                GLES20.glUseProgram(mProgramId);
                synchronized (dataCopyLock) {
                    if (isRenderI420Buffer) {
                        // Example for 640×480: Y takes 307200 bytes, each chroma plane 76800; V is
                        // read from 307200 and U from 307200 × 5 / 4 = 384000, together 460800 =
                        // w*h*3/2.
                        ByteBuffer uBuffer=ByteBuffer.allocate(mPreviewWidth*mPreviewHeight/4);
                        ByteBuffer vBuffer=ByteBuffer.allocate(mPreviewWidth*mPreviewHeight/4);
                        // 缓存数据为YV12：Y之后先V后U
                        System.arraycopy(storeDatabuf.array(),mPreviewWidth*mPreviewHeight,vBuffer.array(),0,mPreviewWidth*mPreviewHeight/4);
                        System.arraycopy(storeDatabuf.array(),mPreviewWidth*mPreviewHeight*5/4,uBuffer.array(),0,mPreviewWidth*mPreviewHeight/4);
                        // The whole buffer goes in as the Y plane at full width and height; each
                        // chroma plane goes in as a w/2 × h/2 texture.
                        mTextureYId = OpenGlUtils.loadYUVTexture(storeDatabuf, mPreviewWidth, mPreviewHeight, mTextureYId);
                        mTextureUId = OpenGlUtils.loadYUVTexture(uBuffer, mPreviewWidth/2, mPreviewHeight/2, mTextureUId);
                        mTextureVId = OpenGlUtils.loadYUVTexture(vBuffer, mPreviewWidth/2, mPreviewHeight/2, mTextureVId);
                    }
                    else{
                        // Chroma pairs start right after the Y plane. For 640×480, uPos is 307200
                        // and 153600 bytes are copied, which fill a 320×240 two-channel texture. A
                        // buffer too short for that is skipped, and the previous textures are
                        // drawn again.
                        int uPos=mPreviewWidth*mPreviewHeight;
                        if(uPos+(mPreviewWidth*mPreviewHeight/2)<=storeDatabuf.array().length) {
                            ByteBuffer uvBuffer=ByteBuffer.allocate(mPreviewWidth*mPreviewHeight/2);
                            System.arraycopy(storeDatabuf.array(),uPos,uvBuffer.array(),0,uPos/2);
                            mTextureYId = OpenGlUtils.loadYUVTexture(storeDatabuf, mPreviewWidth, mPreviewHeight, mTextureYId);
                            mTextureUId = OpenGlUtils.loadUVTexture(uvBuffer, mPreviewWidth / 2, mPreviewHeight / 2, mTextureUId);
                        }
                    }
                }
                // Both buffers hold two floats per vertex and sit at position 0, so each attribute
                // reads from its start.
                GLES20.glVertexAttribPointer(mTextureHandle, 2, GLES20.GL_FLOAT, false, 8, mTextureBuffer);
                GLES20.glVertexAttribPointer(mVertexHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
                GLES20.glEnableVertexAttribArray(mTextureHandle);
                GLES20.glEnableVertexAttribArray(mVertexHandle);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                if (!isRenderYuvBuffer) {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "inputTexture"), 0);
                } else {
                    // Y goes on unit 0 and chroma on unit 1; unit 2 carries V only for I420, since
                    // the NV21 shader has no SamplerV.
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureYId);
                    GLES20.glUniform1i(mYUniformId, 0);

                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureUId);
                    GLES20.glUniform1i(mUUniformId, 1);
                    if (isRenderI420Buffer) {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureVId);
                        GLES20.glUniform1i(mVUniformId, 2);
                    }
                }
                // 绘制两个三角形
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mVertexPoints.length / 2);
                GLES20.glDisableVertexAttribArray(mVertexHandle);
                GLES20.glDisableVertexAttribArray(mTextureHandle);
                // Presents the frame; the return skips the surface-creation fallback below.
                renderSurface.swap();
                return;
            }
        }
        // Reached when clearOldFrames has stopped updates, when no frame has arrived yet, or when
        // there is no render surface.
        Log.e("CameraDrawer","renderSurface:"+renderSurface+" mSurface:"+mSurface+" mNewSurface:"+mNewSurface);
        // Recreates the EGL surface once a non-null target exists, for example after the switch
        // path above released it for a null one.
        if (renderSurface==null&&mNewSurface != null) {
            mSurface = mNewSurface;
            renderSurface = eglBase.createFromSurface(mSurface);
        }
    }

    /**
     * Must run on the draw thread. With a null surface and no earlier render surface, makeCurrent
     * throws NullPointerException, which init's handler turns into a stopped drawer. The
     * texture-coordinate buffer stays zero-filled until adjustImageRotation fills it.
     */
    private void innerInit(Surface surface, int width, int height) {
            if (eglBase == null) {
                // The context is made once and survives later inits; only release or finalize
                // frees it.
                eglBase = EGLBase.createFrom(2, null, false, 0, false);
            }
            if (surface != null) {
                if (renderSurface != null) {
                    // A surface left from an earlier run is released before a new one is made on
                    // the same context.
                    renderSurface.release();
                }
                renderSurface = eglBase.createFromSurface(surface);
            }
            ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(mTexturePoints270.length * 4);
            textureByteBuffer.order(ByteOrder.nativeOrder());
            mTextureBuffer = textureByteBuffer.asFloatBuffer();
            ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(mVertexPoints.length * 4);
            vertexByteBuffer.order(ByteOrder.nativeOrder());
            mVertexBuffer = vertexByteBuffer.asFloatBuffer();
            mVertexBuffer.put(mVertexPoints);
            mVertexBuffer.position(0);
            if (isRenderI420Buffer) {
                mFragmentShader=mI420FragmentShader;
            }
            else{
                mFragmentShader=mNV21FragmentShader;
            }
            renderSurface.makeCurrent();
            loadProgram();
            // init has already stored these sizes, so here only a null mGLRgbBuffer, as on the
            // first run, triggers the placeholder uploads.
            setPreviewSize(mPreviewWidth,mPreviewHeight);

            // A new texture name is generated on every run, but the SurfaceTexture is made only
            // when none exists, so a repeat run keeps the existing one.
            mExternalTextureId = OpenGlUtils.genTexture();
            if(mSurfaceTexture==null){
                mSurfaceTexture = new SurfaceTexture(mExternalTextureId);
            }
            mListener.onReady(mSurfaceTexture);
    }

    /**
     * The uniform is set when Draw drains the queue, which happens before its glUseProgram, so it
     * applies to the program already in use from the previous frame.
     */
    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * Locks the queue itself, the same lock runAll holds while it drains it.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.add(runnable);
        }
    }

    protected void runOnDrawEnd(final Runnable runnable) {
        synchronized (mRunOnDrawEnd) {
            mRunOnDrawEnd.add(runnable);
        }
    }

    /**
     * Builds the program from mVertexShader and mFragmentShader and looks up its attributes and
     * uniforms; the EGL context must be current.
     */
    private void loadProgram() {
        mProgramId = ShaderUtil.createProgram(mVertexShader, mFragmentShader);
        mTextureHandle = GLES20.glGetAttribLocation(mProgramId, "inputTexture");
        mVertexHandle = GLES20.glGetAttribLocation(mProgramId, "position");
        mYUniformId = GLES20.glGetUniformLocation(mProgramId, "SamplerY");
        mUUniformId = GLES20.glGetUniformLocation(mProgramId, "SamplerU");
        // The NV21 shader declares no SamplerV, so for it glGetUniformLocation returns -1; Draw
        // binds mVUniformId only on the I420 path.
        mVUniformId = GLES20.glGetUniformLocation(mProgramId, "SamplerV");
    }

    /**
     * Runs jobs in FIFO order while holding the queue lock, so runOnDraw callers block until the
     * drain ends.
     */
    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }


    /**
     * Queues an upload only when none is pending, so frames that arrive before the draw thread
     * drains the queue are dropped. The job keeps a reference to data rather than a copy, and it
     * reads U first, then V: for 640×480, U comes from 307200 and V from 384000, each 76800 bytes.
     */
    public void updateI420Buffer(final ByteBuffer data, final int w, final int h) {
        isUpdataStop=false;
        if(mRunOnDraw.isEmpty()) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    ByteBuffer uBuffer=ByteBuffer.allocate(w*h/4);
                    ByteBuffer vBuffer=ByteBuffer.allocate(w*h/4);
                    System.arraycopy(data.array(),w*h,uBuffer.array(),0,w*h/4);
                    System.arraycopy(data.array(),w*h*5/4,vBuffer.array(),0,w*h/4);
                    mTextureYId=OpenGlUtils.loadYUVTexture(data,w,h,mTextureYId);
                    mTextureUId=OpenGlUtils.loadYUVTexture(uBuffer,w/2,h/2,mTextureUId);
                    mTextureVId=OpenGlUtils.loadYUVTexture(vBuffer,w/2,h/2,mTextureVId);
                }
            });
        }
    }

    /**
     * Copies the whole frame, so the caller may reuse data once this returns; data must be
     * array-backed, since array() throws UnsupportedOperationException otherwise. Whether the
     * bytes are read as NV21 or three-plane data depends on isRenderI420Buffer, not on which
     * update method is called.
     */
    public void updateNV21Buffer(final ByteBuffer data, final int w, final int h) {
        if(storeDatabuf==null) {
            storeDatabuf = ByteBuffer.allocate(w * h * 3 / 2);
        }
        synchronized (dataCopyLock) {
            System.arraycopy(data.array(), 0, storeDatabuf.array(), 0, w * h * 3 / 2);
        }
        isUpdataStop=false;
    }

    /**
     * Same copy as updateNV21Buffer; Draw reads the copy with V before U when isRenderI420Buffer
     * is set.
     */
    public void updateYV12Buffer(final ByteBuffer data, final int w, final int h) {
        if(storeDatabuf==null) {
            storeDatabuf = ByteBuffer.allocate(w * h * 3 / 2);
        }
        synchronized (dataCopyLock) {
            System.arraycopy(data.array(), 0, storeDatabuf.array(), 0, w * h * 3 / 2);
        }
        isUpdataStop=false;
    }

    /**
     * 设置预览尺寸
     */
    private void setPreviewSize(int w, int h) {
        // Placeholder chroma is filled with 0x80 = 128, which the shaders turn into about 0.5 −
        // 0.5 = 0; with the zeroed Y plane, the first textures show black instead of a colour
        // cast.
        if (mGLRgbBuffer == null || mPreviewWidth != w || mPreviewHeight != h) {
            mPreviewWidth = w;
            mPreviewHeight = h;
            mGLRgbBuffer = ByteBuffer.allocate(w * h * 4);
            if (!isRenderYuvBuffer) {
                mTextureId = OpenGlUtils.loadTexture(mGLRgbBuffer, mPreviewWidth, mPreviewHeight, mTextureId);
            }
            else
            {
                if(isRenderI420Buffer) {
                    ByteBuffer noUse = ByteBuffer.allocate(w * h / 4);
                    ByteBuffer noUse2 = ByteBuffer.allocate(w * h / 4);
                    for (int i = 0; i < w * h / 4; i++) {
                        noUse.array()[i] = (byte) 0x80;
                        noUse2.array()[i] = (byte) 0x80;
                    }
                    mTextureYId = OpenGlUtils.loadYUVTexture(mGLRgbBuffer, mPreviewWidth, mPreviewHeight, mTextureYId);
                    mTextureUId = OpenGlUtils.loadYUVTexture(noUse, mPreviewWidth / 2, mPreviewHeight / 2, mTextureUId);
                    mTextureVId = OpenGlUtils.loadYUVTexture(noUse2, mPreviewWidth / 2, mPreviewHeight / 2, mTextureVId);
                }
                else
                {
                    ByteBuffer noUse = ByteBuffer.allocate(w * h/2);
                    for (int i = 0; i < w * h/2; i++) {
                        noUse.array()[i] = (byte) 0x80;
                    }
                    mTextureYId = OpenGlUtils.loadYUVTexture(mGLRgbBuffer, mPreviewWidth, mPreviewHeight, mTextureYId);
                    mTextureUId = OpenGlUtils.loadUVTexture(noUse, mPreviewWidth / 2, mPreviewHeight / 2, mTextureUId);
                }
            }
        }
    }

    /**
     * Null before innerInit has run and after release.
     */
    public SurfaceTexture getTexture() {
        return mSurfaceTexture;
    }

    /**
     * Must not be called from the draw thread, which could never exit while it polls
     * drawThreadIsRuning. The EGL context is freed only after the thread has released its surface.
     * storeDatabuf is kept, so after a new init the last frame can be drawn again before a fresh
     * one arrives.
     */
    public void release() {
        isDrawRuning=false;
        synchronized (drawSyncObj) {
            drawSyncObj.notify();
        }
        while(drawThreadIsRuning) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase=null;
        }
        if(mSurfaceTexture!=null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mSurface=null;
        mNewSurface=null;
        mThreadPool.shutdown();
        Log.e("CameraDrawer","sfDrawer release");
    }

    /**
     * Only sets the flag; a Draw in progress finishes, then the loop parks. init resumes it.
     */
    public void stop() {
        isDrawThreadHang=true;
        Log.e("CameraDrawer","sfDrawer Stoped");
    }
    /**
     * Draw stops drawing and pending uploads are dropped until the next update call clears the
     * flag.
     */
    public void clearOldFrames(){
        isUpdataStop=true;
        mRunOnDraw.clear();
        Log.e("CameraDrawer","sfDrawer clearOldFrames");
    }

    public float getHorizontalTexelOffsetRatio() {
        return 1f;
    }

    public float getVerticalTexelOffsetRatio() {
        return 1f;
    }
    /**
     * Wakes a parked loop without clearing isDrawThreadHang, so a stopped drawer runs one Draw,
     * which switches to the new surface when a frame is stored, and then parks again.
     */
    public void setNewSurface(Surface surface) {
        mNewSurface = surface;
        synchronized (drawSyncObj) {
            drawSyncObj.notify();
        }
        Log.e("CameraDrawer","sfdrawer setNewSurface:"+surface);
    }
    /**
     * mNewSurface is set before init, so a running loop switches to it in Draw; after release,
     * init also adopts it as mSurface for the new thread.
     */
    public void setNewSurface(Surface surface,boolean isRenderI420Buffer,int previewWidth,int previewHeight) {
        mNewSurface = surface;
        init(surface,isRenderI420Buffer,previewWidth,previewHeight);
    }
    public int getTextureId(){
        return mTextureId;
    }
    public int getTextureYId(){
        return mTextureYId;
    }
    public int getTextureUId(){
        return mTextureUId;
    }
    public int getTextureVId(){
        return mTextureVId;
    }
    public int getExternalTextureId(){
        return mExternalTextureId;
    }

    public int getProgramId() {
        return mProgramId;
    }
    /**
     * Unlike release, this neither wakes a parked loop nor frees the EGL context or
     * SurfaceTexture; a loop parked by stop stays parked until init or setNewSurface notifies it.
     */
    public void onDestroy(){
        isDrawRuning=false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        isDrawRuning=false;
        synchronized (drawSyncObj) {
            drawSyncObj.notify();
        }
        while(drawThreadIsRuning) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase=null;
        }
        if(mSurfaceTexture!=null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mSurface=null;
        mNewSurface=null;
        storeDatabuf=null;
        Log.e("CameraDrawer","sfDrawer finalize");
    }


    /**
     * Must be called before init, since init and innerInit call onReady without a null check.
     */
    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }


    /**
     * onReady runs on the draw thread when innerInit finishes, and on init's calling thread when
     * init resumes a running loop.
     */
    public interface DrawerListener {
        void onReady(SurfaceTexture texture);
    }
}
