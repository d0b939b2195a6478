/*
 * Runs face effects from a native effect engine (AppManager) on camera frames, as one shared
 * instance per process. init creates the engine once and builds an effect scene sized to the
 * cropped frame. The engine is fed either from a GL texture or from YUV byte frames, which are
 * copied through a direct buffer and written back in place. Per-frame Process calls use SenseTime
 * face detection to pick a path and post numbered messages to an event handler. Engine callbacks
 * reapply stored item values, drive effect music through FMAudioPlayer and clear resPath when an
 * effect ends. Most methods do nothing until init has created mAppManager.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.elrerix.mengine.yingke.AppManager;
import com.elrerix.mengine.yingke.OnEffectListener;
import com.sensetime.stmobile.model.STHumanAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLContext;

import org.json.JSONException;
import org.json.JSONObject;

import sensetime.SenseTimeHolder;

public class ElreRixEffect implements OnEffectListener {
	private final String TAG = "ElreRixEffect";

	/**
	 * Native engine, created once in init and kept across unInit; only finalRelease or finalize
	 * release it and set it back to null.
	 */
	private AppManager mAppManager = null;
	private SenseTimeHolder mSenseTimeHolder = null;
	
    private static ElreRixEffect instance = null;
    
    public static final int EFFECT_FRONT_CAMERA = 0;
    public static final int EFFECT_BACK_CAMERA = 1;
    
    private boolean mEnableBeauty = false;
	private boolean mEnableEffect = false;
	private boolean mEyeIsBlink = false;//眨眼
	private boolean mMouthIsOpen = false;//张嘴
	
	private VideoEvent.EffectEventListener mEffectEventListener = null;
	
	private int imageFormat = 0;
	private int imageWidth = 0;
	private int imageHeight = 0;
	private int processImageWidth = 0;
	private int processImageHeight = 0;
	
	/**
	 * Rows removed at both the top and the bottom of each frame before it reaches the engine; only
	 * a 640x480 frame gets a non-zero value.
	 */
	private int cutOffset = 0;
	private byte[] tempEffectBuf;
	
	private int srcImageCutYOffset = 0;
	private int srcImageCutUVOffset = 0;
	private int dstImageCutYSize = 0;
	private int dstImageCutUVSize = 0;
	private VideoEvent.EffectEventHandler mEventHandler;
	private String resPath = null;
	
	private boolean isGiftEffect = false;
	private boolean isGiftEffectDelayFlag = false;
	
	private boolean isGiftPlaying = false;
	
	private boolean isGiftThreadRuning = false;
	
	private long preTime = 0;
	
	private boolean isUseTexIdInput = false;
	private int inputTexID = 0;
	private final String SCENES_GIFT = "SCENES_GIFT";
	private final String SCENES_EFFECT = "SCENES_EFFECT";
	
	/**
	 * Direct buffer holding one cropped frame, sized processImageWidth * processImageHeight * 3 /
	 * 2 for a Y plane plus a chroma block half its size.
	 */
	private ByteBuffer camDataBuffer = null;
	
	private final Object initSyncObj = new Object();
	
	private int cameraFacing = 0;
	private boolean isCurMusicLoop = false;
	private boolean isCurMusicStoped = false;
	private String curMusicPath;
	/**
	 * Process writes engine output back only once initDropCount exceeds this, so the first three
	 * frames after any reset pass through unchanged (counts 0, 1 and 2 are skipped).
	 */
	private static final int DROP_FRAME_NUM = 2;
    private int initDropCount = 0;
    
    private boolean isEffectInited = false;
    private boolean isEyeEffectEnable = false;
    private boolean isFaceEffectEnable = false;
    private float curEyeValue = 0;
    private float curFaceValue = 0;

	private boolean mCpuBeauty = false;
    
    /**
     * The handler is derived from the listener, and every numbered event in this class is posted
     * through it; unInit and unInitGift set it back to null.
     */
    public void setEffectEventListener(VideoEvent.EffectEventListener eh) {
    	mEffectEventListener = eh;
    	mEventHandler = VideoEvent.EffectEventHandler.getEventHandler(mEffectEventListener);
	}
    
    /**
     * Lazily creates the single instance under the class lock; finalRelease clears it, so the next
     * call builds a new one.
     */
    public static synchronized ElreRixEffect getInstance() {
        if (instance == null) {
        	android.util.Log.e("ljc", "new ElreRixEffect");
            instance = new ElreRixEffect();
        }
        return instance;
    }
    
    public void setSTHolder(SenseTimeHolder stHolder) {
    	mSenseTimeHolder = stHolder;
    }
    
    private ElreRixEffect() {
    	
    }
    
    /**
     * Must run before Process. A second call reuses the existing engine but still recomputes the
     * crop, buffer and scene, so it can adapt to a new frame size. isUseTexIdInput is set only
     * when the engine is first created.
     */
    public void init(Context context, EGLContext eglContext, int inputTexId, String modePath, int width, int height, int imageFormat, int cameraId) {
    	
    	this.imageFormat = imageFormat;
    	synchronized(initSyncObj) {
    		if (mAppManager != null) {
    			
    			android.util.Log.e("ljc", "effect mAppManager already here" + mAppManager);
    			
        	} else {
	        	mAppManager = new AppManager();
	        	
	            mAppManager.addResourcePath("/");
	    		mAppManager.addResourcePath(modePath);
	    		// A non-null EGL context switches all frame handling to texture input, where
	    		// Process renders the scene instead of copying bytes.
	    		isUseTexIdInput = (eglContext != null);
	    		mAppManager.init(context, eglContext, 1);
	    		
	        	mAppManager.setMode(2);
	        	
	        	mAppManager.setOnEffectListener(this);
        	}
    		imageWidth = width;
            imageHeight = height;

            android.util.Log.e("ljc", "ljc imageWidth:" + imageWidth + " imageHeight:" + imageHeight + " this.mAppManager:" + mAppManager + " shaderPath:" + modePath);

            // 640x480 frames are cropped by cutOffset rows at the top and bottom
            if (imageWidth == 640 && imageHeight == 480) {
                cutOffset = 56;

                // For 640x480 with cutOffset 56: the Y copy starts at 56*640 = 35840 and spans
                // 640*368 = 235520 bytes. The chroma copy starts at 307200 + 17920 = 325120 and
                // spans 117760 bytes. 235520 + 117760 = 353280 fills camDataBuffer exactly.
                srcImageCutYOffset = cutOffset * imageWidth;
                srcImageCutUVOffset = imageHeight * imageWidth + cutOffset * imageWidth / 2;

                dstImageCutYSize = imageWidth * (imageHeight - 2 * cutOffset);
                dstImageCutUVSize = imageWidth * (imageHeight - 2 * cutOffset) / 2;

            } else {
                cutOffset = 0;
            }

            processImageWidth = width;
            // For 640x480 this gives 368 rows; any other size keeps its full height.
            processImageHeight = height - cutOffset * 2;

            initDropCount = 0;

            camDataBuffer = ByteBuffer.allocateDirect(processImageWidth * processImageHeight * 3 / 2);
    		
    		inputTexID = inputTexId;
    		cameraFacing = cameraId;
    		
    		// Front camera (0) rotates by 270 degrees and back camera (1) by 90; any other id
    		// leaves the scene without setupScene.
    		if (cameraId == EFFECT_FRONT_CAMERA) {
    			mAppManager.setupScene(SCENES_EFFECT, 0, processImageWidth, processImageHeight, 270f);
    		} else if (cameraId == EFFECT_BACK_CAMERA) {
    			mAppManager.setupScene(SCENES_EFFECT, 0, processImageWidth, processImageHeight, 90f);
    		}
    		
    		if (isUseTexIdInput) {
    			mAppManager.setInputTexture(SCENES_EFFECT, inputTexId, processImageWidth, processImageHeight);
    		} else {
    			mAppManager.setInputBuffer(SCENES_EFFECT, processImageWidth, processImageHeight, false);
    		}
    		
    		isEffectInited = true;

            android.util.Log.e("ljc", "updateRenderThread call 1");

            mAppManager.requestRender();
            
            android.util.Log.e("ljc", "face effect init over");
    	}
    }
    
    /**
     * A non-null path loads a new effect and restarts the dropped-frame count. A null path
     * releases any effect music and clears the scene. Face detection is switched on only for a
     * non-empty path. Nothing happens before init.
     */
    public void setEffectResPath(String path) {
    	if (mAppManager != null) {
    		resPath = path;

            android.util.Log.e("ljc", "resPath:" + resPath);

    		if (mSenseTimeHolder != null && !TextUtils.isEmpty(resPath)) {
    			mSenseTimeHolder.setDetectEnabled(true);
    		}
    		
    		if (path != null) {
	    		initDropCount = 0;
	    		mAppManager.loadEffect(SCENES_EFFECT, path);
    		} else {
    			if (curMusicPath != null) {
    				FMAudioPlayer.getInstance().release(curMusicPath);
    				curMusicPath = null;
    			}
    			mAppManager.clearEffect(SCENES_EFFECT);
    		}

            android.util.Log.e("ljc", "setEffectResPath out");
    	}
    }
    
    /**
     * Shares the instance lock with onAudio, so the stop flag and curMusicPath are read
     * consistently. With no music loaded, only the flag is stored, and onAudio checks it before
     * starting the next track.
     */
    public synchronized void changeEffectMusicSate(boolean stoped) {
    	if (curMusicPath != null) {
    		isCurMusicStoped = stoped;
	    	if (stoped) {
	    		FMAudioPlayer.getInstance().stop(curMusicPath);	
	        } else {
	        	FMAudioPlayer.getInstance().start(curMusicPath, isCurMusicLoop);
	        }
    	} else {
    		isCurMusicStoped = stoped;
    	}

    }
    
    /**
     * Item 201 is the eye item; the value is also kept so onEffectLoadComplete can reapply it
     * after a reload.
     */
    public void changeEyeEffect(float value) {
    	if (mAppManager != null) {
    		curEyeValue = value;

            android.util.Log.e("ljc", "eye value:" + value);

            mAppManager.setEffectParam(SCENES_EFFECT, 201, value);
    	}
    }
    
    /**
     * Loading needs both a path and state true; anything else removes item 201.
     */
    public void enableEyeEffect(String path, boolean state) {
    	if (mAppManager != null) {
    		if (path != null && state == true) {
    			initDropCount = 0;
    			isEyeEffectEnable = true;
    			mAppManager.loadEffectItem(SCENES_EFFECT, 201, path);
    		} else {
    			isEyeEffectEnable = false;
    			mAppManager.removeEffectItem(SCENES_EFFECT, 201);
    		}
            android.util.Log.e("ljc", "enableEyeEffect ok");
    	}
    }
    
    /**
     * Item 202 is the face item; the value is stored for reapplication after a load completes.
     */
    public void changeFaceEffect(float value) {
    	if (mAppManager != null) {
    		curFaceValue = value;
            android.util.Log.e("ljc", "face value:" + value);
            mAppManager.setEffectParam(SCENES_EFFECT, 202, value);
    	}
    }
    
    public void enableFaceEffect(String path, boolean state) {
    	if (mAppManager != null) {
    		if (path != null && state == true) {
    			initDropCount = 0;
    			isFaceEffectEnable = true;
    			mAppManager.loadEffectItem(SCENES_EFFECT, 202, path);
    		} else {
    			isFaceEffectEnable = false;
    			mAppManager.removeEffectItem(SCENES_EFFECT, 202);
    		}
            android.util.Log.e("ljc", "enableFaceEffect ok");
    	}
    }
    
    /**
     * Rebuilds the effect scene, so any loaded effect goes with it. The numbering is reversed from
     * init: 1 here maps to 270 degrees and 0 to 90. The count reset drops the next three frames.
     */
    public void setEffectCameraOrient(int cameraOrient) {
    	if (mAppManager != null) {

            mAppManager.releaseScenes(new String[]{SCENES_EFFECT});

            android.util.Log.e("ljc", "setEffectCameraOrient before inputTexID:" + inputTexID);
    		if (cameraOrient == 1) {
    			mAppManager.setupScene(SCENES_EFFECT, 0, processImageWidth, processImageHeight, 270f);
    		} else if (cameraOrient == 0) {
    			mAppManager.setupScene(SCENES_EFFECT, 0, processImageWidth, processImageHeight, 90f);
    		}
    		
    		if (isUseTexIdInput) {
    			mAppManager.setInputTexture(SCENES_EFFECT, inputTexID, processImageWidth, processImageHeight);
    		} else {
    			mAppManager.setInputBuffer(SCENES_EFFECT, processImageWidth, processImageHeight, false);
    		}

            initDropCount = 0;
    	}
    }

	public void enableBeauty(boolean enable) {
		mCpuBeauty = enable;
	}

	public boolean isEnableCpuBeauty() {
		return mCpuBeauty;
	}
    
	/**
	 * mEnableEffect changes only when a SenseTime holder is set. Detection follows whether resPath
	 * is non-empty, not the enable flag.
	 */
	public void enableEffect(boolean enable) {
		if (mSenseTimeHolder != null) {
			mSenseTimeHolder.setDetectEnabled(!TextUtils.isEmpty(resPath));
    		this.mEnableEffect = enable;
		}	
    }
    
	/**
	 * Changes only the size used by the final YUVTools step; the crop offsets, camDataBuffer and
	 * scene keep the values from init.
	 */
	public void setPreviewParams(int viewWidth, int viewHeight, int textureWidth, int textureHeight, int imageFormat, int cameraOrient) {
    	cameraFacing = cameraOrient;
    	this.imageFormat = imageFormat;
    	imageWidth = viewWidth;
		imageHeight = viewHeight;
    }
	
	/**
	 * With byte-buffer input, the enable flag alone decides. With texture input, something must
	 * also be loaded: a resPath, the eye item or the face item.
	 */
	public boolean effectIsEnabled() {
		return (this.mEnableEffect && (!isUseTexIdInput || resPath != null || isEyeEffectEnable || isFaceEffectEnable));
	}
	
	/**
	 * 0 means no detection yet, 1 means a face was seen, 2 means no face. Messages 10 and 11 go
	 * out only on a change between these, not on every frame.
	 */
	int isFaceDetectedState = 0;
    /**
     * Handles one camera frame, in place for byte input. With texture input it returns the
     * renderScene result, or 0 while frames are still being dropped. With byte input the cropped
     * region of image is replaced by engine output, and 0 is returned after the YUVTools step.
     */
    public int Process(byte[] image) {
    	// While beauty is off, returns 0 untouched when effects are disabled, or when texture
    	// input has nothing loaded.
    	if (this.mEnableBeauty == false) {
    		if (this.mEnableEffect == false || (isUseTexIdInput && resPath == null && !isEyeEffectEnable && !isFaceEffectEnable)) {
    			return 0;
    		}
        }

		STHumanAction mSTHumanAction = null;
		if (mSenseTimeHolder != null) {
			mSTHumanAction = mSenseTimeHolder.detectHumanAction(image);
		}
    	
    	// A face is present and effects are on: the effect is fed even when nothing is loaded.
    	if (mSTHumanAction != null && mSTHumanAction.faceCount > 0 && this.mEnableEffect) {
			if (isFaceDetectedState == 0 || isFaceDetectedState == 2) {
				isFaceDetectedState = 1;
				if (mEventHandler != null) {
					mEventHandler.sendEmptyMessage(10);
				}
			}
        	if (this.mAppManager != null) {

        		if (isUseTexIdInput) {
    	    		mAppManager.inputFrame(SCENES_EFFECT, null, null);
    	    		// During the first three frames after a reset the scene is still rendered, but
    	    		// 0 is returned, so the caller gets no rendered output yet.
    	    		if (initDropCount > DROP_FRAME_NUM) {

                        return mAppManager.renderScene(SCENES_EFFECT);
    	    		} else {
                        mAppManager.renderScene(SCENES_EFFECT);

    	    			initDropCount++;
    	    			return 0;
    	    		}
	    		}

                // With a crop, only the middle rows of both planes are copied in and out, so the
                // top and bottom 56 rows of image keep the camera's bytes.
                if (cutOffset > 0) {
                    // put advances the buffer position, so it is reset before copying in and set
                    // to 0 again before reading output back.
                    camDataBuffer.rewind();
                    camDataBuffer.put(image, srcImageCutYOffset, dstImageCutYSize);
                    camDataBuffer.put(image, srcImageCutUVOffset, dstImageCutUVSize);
                    mAppManager.inputFrame(SCENES_EFFECT, camDataBuffer, null);
                    mAppManager.readOutput(SCENES_EFFECT, camDataBuffer);

                    camDataBuffer.order(ByteOrder.nativeOrder());
                    camDataBuffer.position(0);

                    if (initDropCount > DROP_FRAME_NUM) {
                        camDataBuffer.get(image, srcImageCutYOffset, dstImageCutYSize);
                        camDataBuffer.get(image, srcImageCutUVOffset, dstImageCutUVSize);
                    } else {
                        initDropCount++;
                    }
                } else {
                    camDataBuffer.rewind();
                    // The whole array is copied, so image must be no longer than the buffer's
                    // capacity, or put throws BufferOverflowException.
                    camDataBuffer.put(image);
                    mAppManager.inputFrame(SCENES_EFFECT, camDataBuffer, null);
                    mAppManager.readOutput(SCENES_EFFECT, camDataBuffer);

                    camDataBuffer.order(ByteOrder.nativeOrder());
                    camDataBuffer.position(0);

                    if (initDropCount > DROP_FRAME_NUM) {
                       camDataBuffer.get(image);
                    } else {
                        initDropCount++;
                    }
                }
        	}
        } else {
        	// No face, or effects off, but something is loaded: the scene still runs so a loaded
        	// effect keeps playing without a face.
        	if (resPath != null || isEyeEffectEnable || isFaceEffectEnable) {
            	if (isFaceDetectedState == 0 || isFaceDetectedState == 1) {
    				isFaceDetectedState = 2;
    				if (mEventHandler != null) {
    					mEventHandler.sendEmptyMessage(11);
    				}
    			}
        		if (this.mAppManager != null) {

        			if (isUseTexIdInput) {
        	    		mAppManager.inputFrame(SCENES_EFFECT, null, null);
        	    		// Unlike the face branch, this texture path returns the render result even
        	    		// while frames would otherwise be dropped.
        	    		return mAppManager.renderScene(SCENES_EFFECT);
        			}

                    if (cutOffset > 0) {
                        camDataBuffer.rewind();
                        camDataBuffer.put(image, srcImageCutYOffset, dstImageCutYSize);
                        camDataBuffer.put(image, srcImageCutUVOffset, dstImageCutUVSize);
                        mAppManager.inputFrame(SCENES_EFFECT, camDataBuffer, null);
                        mAppManager.readOutput(SCENES_EFFECT, camDataBuffer);

                        camDataBuffer.order(ByteOrder.nativeOrder());
                        camDataBuffer.position(0);

                        if (initDropCount > DROP_FRAME_NUM) {
                            camDataBuffer.get(image, srcImageCutYOffset, dstImageCutYSize);
                            camDataBuffer.get(image, srcImageCutUVOffset, dstImageCutUVSize);
                        } else {
                            initDropCount++;
                        }
                    } else {
                        camDataBuffer.rewind();
                        camDataBuffer.put(image);
                        mAppManager.inputFrame(SCENES_EFFECT, camDataBuffer, null);
                        mAppManager.readOutput(SCENES_EFFECT, camDataBuffer);

                        camDataBuffer.order(ByteOrder.nativeOrder());
                        camDataBuffer.position(0);

                        if (initDropCount > DROP_FRAME_NUM) {
                            camDataBuffer.get(image);
                        } else {
                            initDropCount++;
                        }
                    }
        		}
        	} else {
        		// Nothing loaded and no face: with texture input the plain scene is still rendered
        		// through the drop count. Byte input falls through untouched.
        		if (isUseTexIdInput) {
    	    		mAppManager.inputFrame(SCENES_EFFECT, null, null);
    	    		if (initDropCount > DROP_FRAME_NUM) {

                        return mAppManager.renderScene(SCENES_EFFECT);
    	    		} else {
                        mAppManager.renderScene(SCENES_EFFECT);

    	    			initDropCount++;
    	    			return 0;
    	    		}
	    		}
        	}
        }
    	

		// Reached by every byte-input path and by the no-engine case; it uses imageWidth and
		// imageHeight, the full size, not the cropped size.
		YUVTools.ST_FACE_MAGICAfterProcess(image, imageFormat, imageWidth, imageHeight);

        return 0;
    }
    
    /**
     * Releases only the gift scene, but also detaches the event handler shared with the effect
     * path, so effect events stop until setEffectEventListener is called again.
     */
    public void unInitGift() {
    	android.util.Log.e("ljc", " ElreRixEffect unInitGift test 222");
    	isGiftEffect = false;
		if (this.mAppManager != null) {
			android.util.Log.e("ljc", "unInitGift.mAppManager " + mAppManager);
			mAppManager.releaseScenes(new String[]{SCENES_GIFT});
		}

	    mEffectEventListener = null;
		if (mEventHandler != null) {
			mEventHandler.removeCallbacksAndMessages(null);
		}
	    mEventHandler = null;

	    isGiftThreadRuning = false;
	    isGiftEffectDelayFlag = false;
    }
    
    /**
     * Releases the effect scene and resets the flags, but keeps mAppManager, so a later init
     * reuses the engine instead of creating a new one.
     */
    public void unInit() {
    	android.util.Log.e("ljc", " ElreRixEffect unInit");

		if (this.mAppManager != null) {

			android.util.Log.e("ljc", "this.mAppManager.release():" + mAppManager);
			mAppManager.releaseScenes(new String[]{SCENES_EFFECT});
		}
		
		this.mEyeIsBlink = false;
		this.mMouthIsOpen = false;

	    mEffectEventListener = null;
		this.isGiftPlaying = false;
	    this.mEnableEffect = false;
	    this.mEnableBeauty = false;
	    isEyeEffectEnable = false;
	    isFaceEffectEnable = false;
		if (mEventHandler != null) {
			mEventHandler.removeCallbacksAndMessages(null);
		}
	    mEventHandler = null;
		
		cutOffset = 0;

        isEffectInited = false;
        if (curMusicPath != null) {
	    	FMAudioPlayer.getInstance().release(curMusicPath);
	    	curMusicPath = null;
	    }

    }

	/**
	 * Reapplies the stored eye and face values, which the load may have reset, then posts message
	 * 2.
	 */
	public void onEffectLoadComplete(String scense) {
		android.util.Log.e("ljc", "onEffectLoadComplete scense:" + scense);

		if (isFaceEffectEnable) {
    		mAppManager.setEffectParam(SCENES_EFFECT, 202, curFaceValue);
    	}
    	
		if (isEyeEffectEnable) {
    		mAppManager.setEffectParam(SCENES_EFFECT, 201, curEyeValue);
    	}

		if (mEventHandler != null) {
			mEventHandler.sendEmptyMessage(2);
		}
	}

	public void onEffectLoadError(String scense) {
		android.util.Log.e("ljc", "onEffectLoadError scense:" + scense);

		if (mEventHandler != null) {
			mEventHandler.sendEmptyMessage(3);
		}
	}
	
	@Override
	public void onMessage(String scense, String s1) {
		android.util.Log.e("ljc", "onMessage scense:" + scense + " s1:" + s1);
		if (mEventHandler != null) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = s1;
			mEventHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onAudio(String scense, String s1) {
		android.util.Log.e("ljc", "onAudio data:" + s1);
		synchronized(this) {
			try {
				JSONObject jsonObject = new JSONObject(s1);
				//音乐
				String audioPathTemp = jsonObject.getString("audioPath");
				if (this.resPath != null) {
					String musicPath = resPath + "/" + audioPathTemp;
					if (curMusicPath != null && !curMusicPath.equals(musicPath)) {
						FMAudioPlayer.getInstance().release(curMusicPath);
					}
					curMusicPath = musicPath;
					isCurMusicLoop = (jsonObject.getInt("loop") == 1);
					
					if (!this.isCurMusicStoped) {
						FMAudioPlayer.getInstance().start(curMusicPath, isCurMusicLoop);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onTouchTriggered(String scense, int touch, String s1) {
	}

	/**
	 * Posts 4 on opening and 5 on closing, only when the state flips, so repeated reports of the
	 * same state are ignored.
	 */
	public void onPersonActionMouthOpen(String scense, int index, boolean open) {
		if (this.mMouthIsOpen != open) {
			this.mMouthIsOpen = open;
			if (mEventHandler != null) {
				if (mMouthIsOpen) {
					mEventHandler.sendEmptyMessage(4);
				} else {
					mEventHandler.sendEmptyMessage(5);
				}
			}
		}
	}

	/**
	 * Posts 6 when a blink starts and 7 when it ends, again only on a change.
	 */
	public void onPersonActionEyeBlink(String scense, int index, boolean blink) {
		if (this.mEyeIsBlink != blink) {
			this.mEyeIsBlink = blink;
			if (mEventHandler != null) {
				if (mEyeIsBlink) {
					mEventHandler.sendEmptyMessage(6);
				} else {
					mEventHandler.sendEmptyMessage(7);
				}
			}
		}
	}

	/**
	 * Ends the effect with message 9. Clearing resPath makes texture input stop processing unless
	 * an eye or face item is still loaded. Looping music is kept; one-shot music is released.
	 */
	public void onEffectBoutPlayComplete(String scense) {
		android.util.Log.e("tricker", "-------> onEffectBoutPlayComplete <---------");
		if (mSenseTimeHolder != null) {
			mSenseTimeHolder.setDetectEnabled(false);
		}
		this.resPath = null;
		
		if (mEventHandler != null) {
			Message msg = Message.obtain();
			msg.what = 9;
			mEventHandler.sendMessage(msg);
		}
		
		if (curMusicPath != null) {
			if (!isCurMusicLoop) {
				FMAudioPlayer.getInstance().release(curMusicPath);
				curMusicPath = null;
			}
		}
	}

	/**
	 * Like the bout callback, but posts 8, clears the gift-playing flag and leaves music alone.
	 */
	public void onEffectPlayComplete(String scense) {
		android.util.Log.e("tricker", "-------> onEffectPlayComplete <---------");
		
		android.util.Log.e("ljc", "effectPlayFinish scense:" + scense);
		if (mSenseTimeHolder != null) {
			mSenseTimeHolder.setDetectEnabled(false);
		}
		this.resPath = null;
		
		if (mEventHandler != null) {
			Message msg = Message.obtain();
			msg.what = 8;
			mEventHandler.sendMessage(msg);
		}
		this.isGiftPlaying = false;
	}
	
	/**
	 * Posts the same message 8 as a natural finish, so listeners cannot tell the two apart.
	 */
	public void clearCurEffect() {
		this.isGiftPlaying = false;

		android.util.Log.e("ljc", "Effect clearCurEffect call");

		if (this.mAppManager != null) {
			if (curMusicPath != null) {
		    	FMAudioPlayer.getInstance().release(curMusicPath);
		    	curMusicPath = null;
		    }
			mAppManager.clearEffect(SCENES_EFFECT);
			if (mEventHandler != null) {
				Message msg = Message.obtain();
				msg.what = 8;
				mEventHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onFaceDetectSize(String scense, int i) {
		
	}
	
	/**
	 * Ignored before init completes; the zero sizes passed to updateTexture are taken as given.
	 */
	public void updateTextureId(int inputTexId) {
		if (mAppManager != null && isEffectInited) {
			inputTexID = inputTexId;
			mAppManager.updateTexture(SCENES_EFFECT, inputTexId, 0, 0);
		}
	}
	
	/**
	 * Uses the same condition as effectIsEnabled and also needs the engine to exist.
	 */
	public void updateRender() {
		if (mAppManager != null && mEnableEffect && (!isUseTexIdInput || resPath != null || isEyeEffectEnable || isFaceEffectEnable)) {
			mAppManager.requestRender();
		}
	}
	
	/**
	 * Returns null before init or after finalRelease, so callers must check before synchronizing
	 * on it.
	 */
	public Object getRenderThreadLock() {
		if (mAppManager != null) {
			return mAppManager.getRenderLock();
		} else {
			return null;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (mAppManager != null) {
			mAppManager.release();
			this.mAppManager = null;
		}
		android.util.Log.e("ljc", " ElreRixEffect finalize");
	}
	
	/**
	 * Releases the engine and drops the singleton, so the next getInstance starts from a new
	 * object with default fields.
	 */
	public void finalRelease() {
		if (mAppManager != null) {
			mAppManager.release();
			this.mAppManager = null;
		}
		instance = null;
		android.util.Log.e("ljc", " ElreRixEffect finalRelease");
	}

	public void setBeautySoftAndBright(int soft, int bright) {

	}

	public void setFaceDetectTrackDataPath(String path, Context context) {
	}

	public class ElreRixEffectExeption extends Exception {
		
	}
}
