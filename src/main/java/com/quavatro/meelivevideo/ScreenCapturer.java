/*
 * Mirrors the screen through a MediaProjection virtual display into a SurfaceTexture and, on a
 * pooled worker thread, redraws each frame with an optional watermark and a zoom and offset
 * transform. In the default mode each frame is rendered to an offscreen EGL surface and read back
 * as RGBA bytes for the VideoSender. With setUseHardSurface(true), frames are drawn straight into
 * the hardware encoder's input surface instead. initScreenCapturer and the setters must run before
 * startCapture, because DrawTask.onStart reads the sizes, transform and watermark once.
 * stopCapture clears the recording flag and then blocks until the draw thread has nulled gpuData.
 */
package com.quavatro.meelivevideo;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.serenegiant.glutils.EGLBase;
import com.serenegiant.glutils.EglTask;
import com.serenegiant.glutils.GLDrawer2D;
import com.serenegiant.glutils.GLHelper;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;


@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapturer {

	/**
	 * Corners of a full-screen quad in clip space, ordered top-right, top-left, bottom-right,
	 * bottom-left; the two texture-coordinate tables below pair with them vertex by vertex.
	 */
	private static final float[] VERTICES = {
			1.0f, 1.0f,
			-1.0f, 1.0f,
			1.0f, -1.0f,
			-1.0f, -1.0f, };

	/**
	 * Offscreen-path coordinates: the top vertices take t=0, so compared with TEXCOORD_HD the
	 * image is mirrored vertically.
	 */
	private static final float[] TEXCOORD_ST = {
			1.0f, 0.0f,
			0.0f, 0.0f,
			1.0f, 1.0f,
			0.0f, 1.0f, };

	/**
	 * Hard-surface coordinates: the top vertices take t=1.
	 */
	private static final float[] TEXCOORD_HD = {
			1.0f, 1.0f,
			0.0f, 1.0f,
			1.0f, 0.0f,
			0.0f, 0.0f, };


	/**
	 * When true, no offscreen surface or pixel readback is used and frames go to the encoder
	 * surface; read in onStart and on every frame.
	 */
	private boolean useHardSurface = false;

	private MediaProjection mMediaProjection;
	private int mWidth;
	private int mHeight;

	private float mWMX;
	private float mWMY;
	private Bitmap mWmBmp;
	private String mWMPath;
	/**
	 * Texture transform derived in initScreenCapturer and applied to mTexMVPMatrix once in
	 * onStart.
	 */
	private float mTexWscale;
	private float mTexHscale;
	private float mTexWtrans;
	private float mTexHtrans;

	VideoEvent.EventListener mEventListener;

	public void setFreezeTimeout(long mSCFreezeTimeout) {
		this.mSCFreezeTimeout = mSCFreezeTimeout;
	}

	public void setEventListener(VideoEvent.EventListener mEventListener) {
		this.mEventListener = mEventListener;
	}

	public void setUseHardSurface(boolean hardSurface) {
		useHardSurface = hardSurface;
	}

	private final DrawTask mScreenCaptureTask;
	public ScreenCapturer() {
		mScreenCaptureTask = new DrawTask(null, 0);
	}

	/**
	 * Shared by all instances; threads are created on demand and named ScreenCapturer0,
	 * ScreenCapturer1 and so on from one counter.
	 */
	private static ExecutorService mThreadPool = Executors.newCachedThreadPool(new ThreadFactory() {

		AtomicInteger atomic = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "ScreenCapturer" + atomic.getAndIncrement());
		}
	});


	/**
	 * Target frame rate; onStart turns it into the wait between frames, 1000/15 = 66 ms.
	 */
	int fps = 15;
	/**
	 * Monitor the draw loop waits on, so stopCapture can wake it before the interval ends.
	 */
	private final Object mSync = new Object();
	private boolean requestDraw;

	private boolean mIsRecording = false;

	private boolean showWaterMark = false;

	private VideoSender mVideoSender = null;
	private H264Encoder mH264Encoder = null;

	public void setShowWaterMark(boolean showWaterMark) {
		this.showWaterMark = showWaterMark;
	}

	public void initScreenCapturer(MediaProjection projection, int width, int height, String bmPath, Bitmap bmp, float wX, float wY, float transX, float transY,float scaleX, float scaleY) {
		mMediaProjection = projection;
		mWidth = width;
		mHeight = height;

		mWMPath = bmPath;

		mWMX = wX;
		mWMY = wY;

		// 偏移坐标是反向的，放大效果是正向的
		mTexWscale = 1.0f / scaleX;
		mTexHscale = 1.0f / scaleY;
		// Since mTexWscale is 1/scaleX, 1/mTexWscale is scaleX, so the offset is (1 - scaleX) -
		// transX; e.g. scaleX 2, transX 0 gives -1, while the vertical term has its sign reversed,
		// so scaleY 2, transY 0 gives +1.
		mTexWtrans = (1.0f - 1.0f / mTexWscale) - transX;
		mTexHtrans = -(1.0f - 1.0f / mTexHscale) + transY;

		mWmBmp = bmp;
	}

	public void setVideoSender(VideoSender sender) {
		mVideoSender = sender;
	}

	private long mSCFreezeTimeout = 15 * 1000;

	/**
	 * Returns at once; EGL setup and the virtual display are created on the pool thread in
	 * DrawTask.onStart.
	 */
	public void startCapture() {
		mIsRecording = true;
		Log.e("ljc", "StartCapture 2");
		mThreadPool.execute(mScreenCaptureTask);

	}

	public void stopCapture() {
		// Changing the flag under mSync and notifying wakes a draw loop that is waiting out its
		// interval, so it sees the stop promptly.
		synchronized (mSync) {
			mIsRecording = false;
			mSync.notifyAll();
		}
		
		// Spins until DrawTask.onStop sets gpuData to null, so the caller does not return while GL
		// and display resources are still being released; if capture never started, gpuData is
		// already null and this returns at once.
		while(gpuData != null) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(mHandler != null) {
			mHandler.getLooper().quit();
			mHandler = null;
		}

	}


	final private VirtualDisplay.Callback mCallback = new VirtualDisplay.Callback() {
		@Override
		public void onPaused() {
			Log.e("ljc", "mediaProjection onPaused");
		}

		@Override
		public void onResumed() {
			Log.e("ljc", "mediaProjection onResumed");
		}

		@Override
		public void onStopped() {
			Log.e("ljc", "mediaProjection onStopped");
			if(mEventListener != null)
				mEventListener.onVideoEvent(601);
		}
		
	};
	
	final private MediaProjection.Callback mCallback2 = new MediaProjection.Callback() {
		@Override
		public void onStop() {
			Log.e("ljc", "mediaProjection onStopped 2");
		}
		
	};
	/**
	 * RGBA frame buffer of mWidth*mHeight*4 bytes, allocated in onStart and nulled in onStop;
	 * stopCapture treats null as the end of capture.
	 */
	private byte []gpuData = null;
	private Handler mHandler = null;
	/**
	 * EGL worker run on the pool thread: onStart builds the GL pipeline and queues mDrawTask,
	 * which requeues itself each frame until recording stops.
	 */
	private final class DrawTask extends EglTask {

		private GLDrawer2D mDrawer;
		private EGLBase eglBase;
		private EGLBase.IEglSurface captureSurface;
		private int mTexId;
		/**
		 * -1 means no watermark texture has been set up.
		 */
		private int mbTexId = -1;
		private SurfaceTexture mSourceTexture;
		private Surface mSourceSurface;
		private VirtualDisplay display;
		/**
		 * Encoder input surface for the hard-surface path, created lazily once the encoder is
		 * known.
		 */
		private EGLBase.IEglSurface mEncoderSurface = null;
		private boolean needChangeEncodeSurface = false;
		
		public DrawTask(EGLBase.IContext sharedContext, int flags) {
			super(sharedContext, flags);
			
		}

		private final float[] mTexMVPMatrix = new float[16];
		private final float[] mTexMatrix = new float[16];
		private final float[] mbTexMatrix = new float[16];
		private int glHandle;
		/**
		 * Single pixel-pack buffer used for readback when VideoEffect's GLES 3 loader succeeds.
		 */
		private int[] pboId = new int[1];
		private int pboSize;

		/**
		 * A handle of 0 marks the load as failed; the handle then serves as the switch between PBO
		 * and plain glReadPixels readback.
		 */
		private boolean LoadGlesV3() {
			glHandle = VideoEffect.glLoadGlesV3();
			if (glHandle == 0) {
				return false;
			}
			return true;
		}

		/**
		 * Reserves size bytes of GL_DYNAMIC_READ storage, then unbinds, because a bound pack
		 * buffer would redirect any other pixel read into it.
		 */
		private void initPbo(int size) {
			pboSize = size;
			GLES30.glGenBuffers(1, pboId, 0);
			GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboId[0]);
			VideoEffect.glBufferDataPBO(glHandle, GLES30.GL_PIXEL_PACK_BUFFER, pboSize, 0, GLES30.GL_DYNAMIC_READ);
			GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
		}

		private void readPbo() {
			GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboId[0]);

			VideoEffect.glReadPixelsPBO(glHandle, 0, 0,
					mWidth, mHeight,
					GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, 0);

			// Maps the whole buffer and copies it into gpuData, which must hold pboSize bytes;
			// onStart sizes both as width*height*4.
			ByteBuffer mappedData = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0,
					pboSize, GLES30.GL_MAP_READ_BIT);
			mappedData.rewind();
			mappedData.get(gpuData);
			// A buffer must be unmapped before GL can use it again; the next frame reuses the same
			// buffer.
			GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
			GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		protected void onStart() {
			Log.e("ljc", "screen capture onStart 1");

			// Only the offscreen path owns its own EGLBase and offscreen surface; the hard path
			// draws in the task's context onto the encoder surface.
			if (!useHardSurface) {
				eglBase = EGLBase.createFrom(3, getContext(), false, 0, false);
				captureSurface = eglBase.createOffscreen(mWidth, mHeight);
				mDrawer = new GLDrawer2D(VERTICES, TEXCOORD_ST, true);
			} else {
				mDrawer = new GLDrawer2D(VERTICES, TEXCOORD_HD, true);
			}
			// PBO storage matches the RGBA frame at 4 bytes per pixel; e.g. 720x1280 needs
			// 3,686,400 bytes.
			if (LoadGlesV3()) {
				initPbo(mWidth * mHeight * 4);
			}

			mTexId = mDrawer.initTex();

			Matrix.setIdentityM(mTexMVPMatrix, 0);
			Matrix.setIdentityM(mTexMatrix, 0);

			// Scale then translate gives x' = mTexWscale*(x + mTexWtrans); with scaleX 2
			// (mTexWscale 0.5, offset -1), x from -1..1 maps to -1..0.
			Matrix.scaleM(mTexMVPMatrix, 0, mTexWscale, mTexHscale, 0.0f);
			Matrix.translateM(mTexMVPMatrix, 0, mTexWtrans, mTexHtrans, 0.0f);

			if (mWMPath != null || mWmBmp!=null) {
				// The returned array supplies the watermark texture id, width and height; null
				// skips this setup and leaves mbTexId at -1.
				int []bts = GLHelper.a(null, mWMPath,mWmBmp);
				if (bts != null){
					mbTexId = bts[0];
					int bW = bts[1];
					int bH = bts[2];

					// Watermark size as a fraction of the frame, e.g. 200 px on an 800 px frame
					// gives 0.25.
					float wBmp = (float) (bW) / (float) (mWidth);
					float hBmp = (float) (bH) / (float) (mHeight);
					Log.e("ljc", "mbTexId:"+mbTexId);
					// The scaled quad's left edge lands at -1 + mWMX in clip space: with wBmp 0.25
					// and mWMX 0 the offset is -3, and 0.25*(x - 3) maps x -1..1 to -1..-0.5.
					float wBmpTrans = (1.0f - 1.0f/wBmp) +  mWMX / wBmp;
					float hBmpTrans = (1.0f - 1.0f/hBmp) +  mWMY / hBmp;

					Matrix.setIdentityM(mbTexMatrix, 0);

					// 摄像机位于 z=-1 处，朝向原点
					Matrix.setLookAtM(mbTexMatrix, 0,
							0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f);

					// The look-at with up vector (0,-1,0) keeps x and negates y, so the vertical
					// placement is mirrored; the 0 z scale flattens depth.
					Matrix.scaleM(mbTexMatrix, 0, wBmp, hBmp, 0.0f);
					Matrix.translateM(mbTexMatrix, 0, wBmpTrans, hBmpTrans, 0.0f);
				}
			}

			// The texture created by the drawer becomes the consumer of the virtual display, with
			// its buffer size matching the display.
			mSourceTexture = new SurfaceTexture(mTexId);
			mSourceTexture.setDefaultBufferSize(mWidth, mHeight);
			mSourceSurface = new Surface(mSourceTexture);
			// Starting the freeze clock here gives the display the full timeout to deliver its
			// first frame.
			lastOKTime = System.currentTimeMillis();
			mSourceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener, null);

			gpuData = new byte[mWidth * mHeight * 4];
			// Wrapping shares the array, so glReadPixels into gpuDataBuf fills gpuData directly.
			gpuDataBuf = ByteBuffer.wrap(gpuData);
			intervals = (long) (1000f / fps);

			// Density 1, no callback or handler; from here the projected screen is rendered into
			// mSourceSurface.
			display = mMediaProjection.createVirtualDisplay(
					"Capturing Display", mWidth, mHeight, 1,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mSourceSurface,
					null, null
					);
			Log.e("ljc", "screen capture onStart");

			// First draw iteration; each later one is queued by mDrawTask itself.
			queueEvent(mDrawTask);// 启动绘制任务
		}

		@Override
		protected void onStop() {
			Log.e("ljc", "screen capture onStop 1");
			// The drawer's GL objects are released while the capture surface is current, then the
			// surface; the second drawer check covers the hard-surface path, which has no capture
			// surface.
			if (captureSurface != null) {
				captureSurface.makeCurrent();
				if (mDrawer != null) {
					mDrawer.release();
					mDrawer = null;
				}
				captureSurface.release();
				captureSurface = null;
			}

			if (mDrawer != null) {
				mDrawer.release();
				mDrawer = null;
			}

			if (mSourceSurface != null) {
				mSourceSurface.release();
				mSourceSurface = null;
			}
			if (mSourceTexture != null) {
				mSourceTexture.release();
				mSourceTexture = null;
			}
			if (eglBase != null) {
				eglBase.release();
				eglBase = null;
			}
			if (mEncoderSurface != null){
				mEncoderSurface.release();
				mEncoderSurface = null;
			}

			// Switches back to the task's own context once the capture EGL objects are gone,
			// before the display is released.
			makeCurrent();
			if (display != null)
				display.release();
			if (mMediaProjection != null) {
				mMediaProjection = null;
			}

			// Set last, so stopCapture, polling this field, returns only after the display is
			// released.
			gpuData = null;

			Log.e("ljc", "screen capture onStop");
		}

		@Override
		protected boolean onError(Exception e) {
			return false;
		}

		@Override
		protected Object processRequest(int request, int arg1, int arg2, Object obj) {
			return null;
		}

		// 录屏超时
		long lastOKTime = 0;

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		private final SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {

			@Override
			public void onFrameAvailable(SurfaceTexture surfaceTexture) {
				// Only records arrival time; the frame itself is latched by updateTexImage in the
				// draw loop.
				lastOKTime = System.currentTimeMillis();
			}
		};

		final private Runnable mDrawTask = new Runnable() {

			@Override
			public void run() {
				// Waits up to intervals ms; notifyAll from stopCapture ends the wait early.
				synchronized (mSync) {
					if (!requestDraw) {
						try {
							mSync.wait(intervals);
							requestDraw = false;
						} catch (final InterruptedException e) {
							return;
						}
					}
				}// end of synchronized (mSync)
				if (mIsRecording) {
					// Latches the newest display frame into mTexId, keeping the previous one if
					// none arrived, and fetches its texture transform for the draw.
					mSourceTexture.updateTexImage();
					mSourceTexture.getTransformMatrix(mTexMatrix);
					
					requestDraw = false;
					long nowTime = System.currentTimeMillis();
					// 超过 mSCFreezeTimeout 没有新画面表示录屏停止
					if(nowTime - lastOKTime > mSCFreezeTimeout) {
						Log.e("ljc","sc frame update stoped timeout:" + (nowTime - lastOKTime));
						// Resetting the clock makes a stall report once per timeout period, e.g.
						// every 15 s with the default, rather than on every frame.
						lastOKTime = nowTime;
						if(mVideoSender != null) {
							mVideoSender.sendEvent(601);
						}
					}



					if(!useHardSurface) {
						// 触发GPU数据拷贝
						captureSurface.makeCurrent();

						// The watermark texture and matrix are passed only when showWaterMark is
						// set; otherwise -1 and null are passed.
						mDrawer.draw(mTexId, showWaterMark ? mbTexId : -1, mTexMVPMatrix, mTexMatrix, showWaterMark ? mbTexMatrix : null, 0);
						captureSurface.swap();

						if (mVideoSender != null) {
							gpuDataBuf.clear();
							long start = System.currentTimeMillis();
							// Both branches fill gpuData: readPbo copies from the mapped buffer,
							// and the fallback writes through gpuDataBuf, whose position clear()
							// reset to 0.
							if (glHandle != 0){
								readPbo();
							} else {
								GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, gpuDataBuf);
							}
							Log.e("ljc", "++++++++read pbo time:" + (System.currentTimeMillis() - start));
							mVideoSender.previewFrame(gpuData);
						}
					} else {

						if (useHardSurface) {
							// Set by the encoder's surface-change listener; a new EGL surface is
							// built for the encoder's current input surface on the next frame.
							if (needChangeEncodeSurface){
								mEncoderSurface = getEgl().createFromSurface(mH264Encoder.curEncoderSurface);
								needChangeEncodeSurface = false;
								Log.e("ljc", "mEncoderSurface changed");

								SDKToolkit.sdkLogString(5,"mEncoderSurface change:" + mEncoderSurface);
							}

							if (mEncoderSurface != null){
								mEncoderSurface.makeCurrent();
								if(showWaterMark) {
									mDrawer.draw(mTexId, mbTexId, mTexMVPMatrix, mTexMatrix, mbTexMatrix, 0);
								} else {
									mDrawer.draw(mTexId, -1, mTexMVPMatrix, mTexMatrix, null, 0);
								}
								mEncoderSurface.swap();

							}
							else if (mH264Encoder != null && mEncoderSurface == null){
								Log.e("ljc", "mEncoderSurface get");
								SDKToolkit.sdkLogString(5,"sr get mEncoderSurface OK");
								mH264Encoder.setSurfaceChnageListener(new H264Encoder.SurfaceChnageListener() {
									@Override
									public void onEncodeSurfaceChanged() {
										needChangeEncodeSurface = true;
									}
								});
								mEncoderSurface = getEgl().createFromSurface(mH264Encoder.curEncoderSurface);
							}

							if (mVideoSender != null){
								mVideoSender.previewFrame(gpuData);
								// The encoder is fetched from the sender lazily, so its surface is
								// wrapped one frame after this assignment.
								if (mH264Encoder == null){
									mH264Encoder = (H264Encoder) mVideoSender.getHWEncoder();
								}
							}
						}
					}

					// Returns to the task's own surface and clears it before requeueing; the next
					// iteration waits on mSync first.
					makeCurrent();
					GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
					GLES20.glFlush();
					queueEvent(this);
				} else {
					// Not recording: the task is released instead of requeued.
					releaseSelf();
				}
			}
		};

		/**
		 * Wait between frames in ms, computed in onStart from fps.
		 */
		private long intervals;
		ByteBuffer gpuDataBuf;
	}

}
