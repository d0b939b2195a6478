/*
 * Wraps a native face-tracking, sticker, beautify and filter SDK behind two facades: an
 * EffectController that takes settings and an EffectCallback that runs the rendering pipeline. The
 * caller constructs the object, which starts a private looper thread, and then calls initFeatures
 * with a feature bitmask. It then drives the callback in order: initParams stores the frame
 * geometry, initCommonContext queues the model load on the looper thread, and initGlContext,
 * called on the GL thread, creates the native instances and their output textures. Each per-frame
 * stage takes a texture ID and writes into its own pre-allocated texture. It returns that texture
 * when the native call gives 0 and otherwise passes the input ID through. Controller setters only
 * write shared fields, which the next frame picks up, and release tears everything down.
 */
package sensetime;

import android.content.Context;
import android.graphics.ImageFormat;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.STMobileStickerNative;
import com.sensetime.stmobile.STMobileStreamFilterNative;
import com.sensetime.stmobile.model.STHumanAction;

import java.nio.ByteBuffer;

import sensetime.glutils.GlUtil;
import sensetime.util.Accelerometer;
import sensetime.util.FileUtils;
import sensetime.util.STLog;

/**
 * SenseTime implementation
 */

public class SenseTimeImpl {
    
    // features
    public static final int FEATURE_HUMAN_ACTION = 1;
    /**
     * Each flag is a distinct bit, so flags combine with OR into the mask given to initFeatures.
     * For example, 1 | 8 = 9 enables human action and beauty. A feature counts as on only when
     * mask & flag equals the flag.
     */
    public static final int FEATURE_FACE_STICKER = 2;
    public static final int FEATURE_FILTER = 4;
    public static final int FEATURE_BEAUTY = 8;
    public static final int FEATURE_EXTRA = 16;
    public static final int FEATURE_HAND_STICKER = 32;

    /**
     * The looper thread here runs only the queued model-load task. release quits it and nulls both
     * this field and the handler, so no later model load can be posted.
     */
    private RenderThread renderThread; // render thread
    private Handler renderHandler; // handler of render thread
    private EffectListener effectListener;
    private RenderStateListener renderListener;
    private Context context;

    /**
     * Set by the controller's setTrackModelPath. The queued load task reads it when the task runs,
     * not when it is posted, so the path must be set before the looper reaches that task.
     */
    private String trackModelPath;

    /**
     * When true, the load task ignores trackModelPath and asks FileUtils for a path derived from
     * the context.
     */
    private boolean useDefaultTrackModel = false;

    // init state
    private boolean featuresInitialized = false;
    /**
     * These guards make each init step a no-op after its first success. release clears
     * glInitialized, commonContextReady and paramsReady.
     */
    private boolean glInitialized = false;
    private boolean commonContextReady = false;
    private boolean paramsReady = false;
    /**
     * Stored by initFeatures and read later by initCommonContext and initGlContext to choose what
     * to set up, so initFeatures has to run before both.
     */
    private int enabledFeatures = 0; // define features should enabled

    // sense time resources
    private STMobileHumanActionNative humanActionNative;
    /**
     * The face and hand stickers are separate native objects. Only the face one is created and
     * rendered here; the hand one receives sticker changes and trigger-mask queries.
     */
    private STMobileStickerNative faceStickerNative;
    private STMobileStickerNative handStickerNative;
    private STBeautifyNative beautifyNative;
    private STMobileStreamFilterNative filterNative;

    // controller & callback
    private EffectController controller;
    private EffectCallback effectCallback;
    private FrameSource frameSource;

    // variable control
    private Object lock = new Object();

    /**
     * These are user switches. The matching *Ready flags, by contrast, mean the native instance
     * was created, and each stage needs both flags true.
     */
    private boolean beautifyEnabled;
    private boolean stickerEnabled;

    /**
     * Together with stickerEnabled, this decides whether detection is required and whether
     * processSticker runs its own detection.
     */
    private boolean humanActionEnabled = false;
    private boolean filterEnabled = false;
    private boolean renderEnabled = true;


    /**
     * The constructor blocks in waitForLooper until the new thread has published its Looper.
     * Without that wait, the Handler would be built on a null looper.
     */
    public SenseTimeImpl(Context context) {
        this.context = context;
        this.controller = new ControlCallback();
        this.effectCallback = new GlRenderCallback();

        renderThread = new RenderThread(this.getClass().getSimpleName());
        renderThread.start();
        renderHandler = new Handler(renderThread.waitForLooper());
    }

    /**
     * Passes a null context. Sticker creation and the default model path lookup both receive this
     * context.
     */
    public SenseTimeImpl(){
        this(null);
        this.useDefaultTrackModel = false;
    }

    /**
     * Must be set before any frame method runs, because they call loadTexture or convertTexture on
     * it.
     */
    public void setFrameSource(FrameSource source){
        this.frameSource = source;
    }

    /**
     * Runs only once. It stores the mask and allocates the Java wrappers for the requested
     * features. The native instances are created later in initHumanActionModel and the GL init
     * methods. Beauty and filter also get their enable switches turned on here.
     */
    public void initFeatures(int features) {

        if (!featuresInitialized) {

            STLog.d("Sense time resource inited!");

            this.enabledFeatures = features;

            if ((this.enabledFeatures & FEATURE_HUMAN_ACTION) == FEATURE_HUMAN_ACTION) {
                // Human action is also gated by the device adaptation config. When that config
                // says no, humanActionNative stays null and the queued load task returns without
                // loading.
                if (humanActionNative == null && AdaptConfigMgr.getInstance().getSupportCameraEffect()) {
                    humanActionNative = new STMobileHumanActionNative();
                    // Marked ready only once the model loaded asynchronously on the render
                    // thread has been created successfully.
                    humanActionReady = false;
                }
            }

            if ((this.enabledFeatures & FEATURE_FACE_STICKER) == FEATURE_FACE_STICKER) {
                if (faceStickerNative == null) {
                    faceStickerNative = new STMobileStickerNative();
                }
            }

            if ((this.enabledFeatures & FEATURE_HAND_STICKER) == FEATURE_HAND_STICKER) {
                if (handStickerNative == null) {
                    handStickerNative = new STMobileStickerNative();
                }
            }

            if ((this.enabledFeatures & FEATURE_BEAUTY) == FEATURE_BEAUTY) {
                if (beautifyNative == null) {
                    beautifyNative = new STBeautifyNative();
                    beautifyEnabled = true;
                }
            }

            // Unlike the other features, the filter is allocated without a null check on each
            // first call.
            if ((this.enabledFeatures & FEATURE_FILTER) == FEATURE_FILTER) {
                filterNative = new STMobileStreamFilterNative();
                filterEnabled = true;
            }

            // This is set even for a zero mask, and every later call with a different mask is
            // ignored.
            this.featuresInitialized = true;
        }

    }

    /**
     * Posts the model load to the looper thread so that the caller does not block on file and
     * native work. It does nothing once release has nulled the handler.
     */
    private void initHumanActionModel(){

        if(renderHandler == null){
            return;
        }
        
        renderHandler.post(new Runnable() {
            @Override
            public void run() {

                // The path is resolved inside the task, so whichever path was set last before the
                // task runs is the one used.
                String modelPath = trackModelPath;

                if(useDefaultTrackModel){
                    modelPath = FileUtils.getTrackModelPath(context);
                }

                if(TextUtils.isEmpty(modelPath)){
                    STLog.e("initHumanAction error, the model path is null!");
                }
                
                // release takes the same lock around destroyInstance, so creation and destruction
                // cannot overlap. The null check covers the case where release ran before this
                // task.
                synchronized (humanActionLock) {
                    if(humanActionNative == null){
                        return;
                    }
                    // The second argument is a configuration value passed to the native call
                    // unchanged.
                    int result = humanActionNative.createInstance(modelPath, 131184);
                    STLog.i("The result for createInstance for human_action is " + result);

                    // Success makes the volatile ready flag visible to the frame thread, and
                    // detectHumanAction starts using the instance on the next frame.
                    if (result == 0) {
                        humanActionNative.setParam(4, 2.0f);
                        humanActionReady = true;
                    }else {
                        humanActionReady = false;
                        if(effectListener != null){
                            effectListener.onHumanActionInit("Init human acton error", result);
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run with a current GL context, since it allocates a GL texture sized by frameWidth and
     * frameHeight, which initParams must have set already. The listener gets the native result
     * whether or not it is 0. The item callback is registered through a static method on the
     * sticker class.
     */
    private void initFaceSticker() {

        int result = faceStickerNative.createInstance(context, faceStickerId);
        if (result == 0) {
            faceStickerReady = true;
            // On success, the trigger bits this sticker needs are merged into the detection mask.
            updateTriggerAction(faceStickerNative);
        }

        // The texture is allocated only while the field is null, so repeated initialization reuses
        // the existing texture.
        if (faceStickerTextures == null) {
            faceStickerTextures = new int[1];
            GlUtil.initEffectTexture(frameWidth, frameHeight, faceStickerTextures, GLES20.GL_TEXTURE_2D);
            GlUtil.checkGlError("ljc gen mFaceStickerTextureOutId");
        }

        STLog.e("====ljc The result for create face sticker instance is " + result + " ctx:" + EGL14.eglGetCurrentContext());
        if(effectListener != null){
            effectListener.onStickerInit(-10000, "Init Face sticker", result);
        }
        STMobileStickerNative.setCallback(itemCallback);
    }

    /**
     * On success, pushes six default values to the native instance and mirrors them in
     * beautifyParams, so getBeautyParams reports what is active. The output texture is allocated
     * even when creation fails, and the listener is told the result either way.
     */
    private void initBeautify() {
        int result = beautifyNative.createInstance();
        if (result == 0) {
            beautifyReady = true;
            //设置默认美颜参数
            beautifyNative.setParam(1, 0.36f);
            beautifyNative.setParam(3, 0.74f);
            beautifyNative.setParam(4, 0.02f);
            beautifyNative.setParam(5, 0f);
            beautifyNative.setParam(6, 0f);
            beautifyNative.setParam(7, 0f);

            // The mirror order follows beautifyParamIndex {1,3,4,5,6,7}. For example,
            // beautifyParams[1] = 0.74 is the value sent to native param 3.
            beautifyParams[0] = 0.36f;
            beautifyParams[1] = 0.74f;
            beautifyParams[2] = 0.02f;
            beautifyParams[3] = 0f;
            beautifyParams[4] = 0f;
            beautifyParams[5] = 0f;
        }

        if (beautifyTextures == null) {
            beautifyTextures = new int[1];
            GlUtil.initEffectTexture(frameWidth, frameHeight, beautifyTextures, GLES20.GL_TEXTURE_2D);
        }
        
        if(effectListener != null){
            effectListener.onBeautifyInit("InitBeauty", result);
        }
        STLog.i("the result is for initBeautify " + result);
    }
    
    /**
     * Resets both style strings so the per-frame comparison sees them as equal and applies no
     * style until setFilterStyle changes the pending one. A style chosen before GL init is
     * therefore dropped. On success, the strength is synced from its target.
     */
    private void initFilter(){

        filterStyle = "";
        pendingFilterStyle = "";
        
        int result = filterNative.createInstance();

        if (result == 0) {
            filterReady = true;
            filterNative.setStyle(filterStyle);
            currentFilterStrength = targetFilterStrength;
            filterNative.setParam(0, currentFilterStrength);
        }
        
        if (filterTextures == null) {
            filterTextures = new int[1];
            GlUtil.initEffectTexture(frameWidth, frameHeight, filterTextures, GLES20.GL_TEXTURE_2D);
        }

        if(effectListener != null){
            effectListener.onFilterInit("Init filter", result);
        }
    }


    /**
     * When the hand trigger is off, the mask resets to the fixed 96. When it is on, the sticker's
     * bits are ORed into the current mask, so bits from earlier stickers stay until a controller
     * setter overwrites the mask.
     */
    private void updateTriggerAction(STMobileStickerNative nativeInstance){
        if(!handTriggerEnabled){
            triggerAction = 96L;
        }else{
            triggerAction = nativeInstance.getTriggerAction() | triggerAction;
        }
    }

    /**
     * Frame geometry is written once by initParams. frameWidth and frameHeight size every native
     * processing call and every output texture.
     */
    private int imageFormat;
    private int frameWidth;
    private int frameHeight;
    private int orientation;
    private int displayWidth;
    private int displayHeight;

    /**
     * Sized for a 4:2:0 YUV frame at w*h*3/2 bytes. For example, 1280x720 gives 1,382,400 bytes.
     */
    private byte[] frameBuffer;
    /**
     * This bitmask is passed to every detection call. It is written by the controller setters,
     * updateTriggerAction and processSticker.
     */
    private long triggerAction;

    private boolean beautifyReady = false;
    private boolean filterReady = false;
    private boolean faceStickerReady = false;
    /**
     * Volatile because the looper thread writes it in the load task while the frame thread reads
     * it.
     */
    private volatile boolean humanActionReady = false;

    /**
     * Output object handed to the beautify call that receives a detection result.
     */
    private STHumanAction humanActionResult = new STHumanAction();

    private String faceStickerId;
    private String handStickerId;

    /**
     * Only the first six slots are read or written. setBeautyParam also indexes the six-entry
     * beautifyParamIndex, so valid indices are 0 to 5.
     */
    private float beautifyParams[] = new float[8];

    /**
     * Holds the last non-null detection. The item callback reports it and then clears it, so each
     * detection is reported at most once.
     */
    private STHumanAction latestHumanAction;

    /**
     * Maps a public beauty index to a native parameter id. For example, index 3 maps to native 5.
     */
    private int[] beautifyParamIndex = new int[]{1, 3, 4, 5, 6, 7};

    /**
     * Set to 3 for the front camera and 1 for the rear camera by initParams and onCameraChanged.
     * It is passed to both detection and sticker rendering.
     */
    private int rotationMode;

    private int[] beautifyTextures;

    /**
     * Setters write only the pending value. The frame thread applies it when the two strings
     * differ, so setStyle is always called on the rendering thread.
     */
    private String filterStyle;
    private String pendingFilterStyle;
    /**
     * The same pending/applied pattern as the style: setFilterStrength writes the target, and a
     * frame copies it to current before calling setParam.
     */
    private float currentFilterStrength = 0.5f;
    private float targetFilterStrength = 0.5f;
    private int[] filterTextures;

    private int[] faceStickerTextures;

    private int[] extraTextures;

    /**
     * Guards creation and destruction of the human-action instance across the looper thread and
     * the caller of release.
     */
    private final Object humanActionLock = new Object();

    /**
     * Implements the per-frame pipeline. Its methods call GL and native texture functions, so they
     * belong on the thread that owns the GL context.
     */
    private class GlRenderCallback extends EffectCallback.EffectCallbackAdapter {
        
        /**
         * Detection from the last processBeautifyAndFilter call, reused by processSticker so that
         * one frame is not detected twice. It is null when no face-shape parameter is positive.
         */
        private STHumanAction lastHumanAction;
        /**
         * Set when the sticker output succeeds and cleared before processSticker returns, so it
         * never carries over to the next frame.
         */
        private boolean stickerRendered = false;
        
        @Override
        public void setRenderStateListener(RenderStateListener listener){
            renderListener = listener;
        }

        /**
         * initialize common buffer
         */
        @Override
        public void initCommonContext(FrameParams param) {
            // Only queues the model load; the param argument is not read. Needs initFeatures first
            // so that the mask and the native wrapper exist.
            if (!commonContextReady) {
                if ((enabledFeatures & FEATURE_HUMAN_ACTION) == FEATURE_HUMAN_ACTION) {
                    initHumanActionModel();
                }
                commonContextReady = true;
                STLog.d("initCommonCtx is ok!");
            }
        }

        /**
         * initialize general parameters
         */
        @Override
        public void initParams(FrameParams param) {
            // Runs once per init cycle. A null param is logged and leaves paramsReady false, so a
            // later call can still succeed.
            if (!paramsReady) {
                if (param != null) {
                    frameWidth = param.width;
                    frameHeight = param.height;
                    imageFormat = param.imageFormat;
                    orientation = param.orientation;
                    displayWidth = param.displayWidth;
                    displayHeight = param.displayHeight;
                    // The buffer holds one frame of frameWidth*frameHeight*3/2 bytes.
                    frameBuffer = new byte[frameWidth * frameHeight * 3 / 2];
                    frontCamera = param.frontCamera;

                    // Front-camera frames use rotation mode 3 and rear-camera frames use 1, the
                    // same mapping as in onCameraChanged.
                    if(param.frontCamera){
                        rotationMode = 3;
                    }else {
                        rotationMode = 1;
                    }
                    
                    paramsReady = true;
                    STLog.d("initParams OK!");
                } else {
                    STLog.e("initParams error, param obj is null!");
                }
            }
        }

        /**
         * initialize gl content
         *
         * @param param
         */
        @Override
        public void initGlContext(FrameParams param) {
            // Calls GL directly, so it needs a current context. It must follow initParams because
            // every output texture takes the frame size. Setup order is beautify, face sticker,
            // then filter.
            if (!glInitialized) {
                GLES20.glEnable(GLES20.GL_DITHER);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);

                if ((enabledFeatures & FEATURE_BEAUTY) == FEATURE_BEAUTY) {
                    initBeautify();
                }

                if ((enabledFeatures & FEATURE_FACE_STICKER) == FEATURE_FACE_STICKER) {
                    initFaceSticker();
                }

                if ((enabledFeatures & FEATURE_FILTER) == FEATURE_FILTER) {
                    initFilter();
                }

                glInitialized = true;
                STLog.d("initOpenGlESCtx is ok!");
            }

        }

        /**
         * Type 1 counts as the front camera and any other value as the rear. Only orientation and
         * rotation change; the frame size and textures stay as they are.
         */
        @Override
        public void onCameraChanged(int type, int orientation) {
            SenseTimeImpl.this.orientation = orientation;
            if (type == 1) {
                SenseTimeImpl.this.frontCamera = true;
                rotationMode = 3;
            } else {
                SenseTimeImpl.this.frontCamera = false;
                rotationMode = 1;
            }
        }

        @Override
        public STHumanAction detectHumanAction(byte[] data) {
            STHumanAction processResult = null;

            if (humanActionReady && humanActionDetectEnabled) {
                // Detection uses the trigger mask stored by the sticker and hand-trigger setters.
                processResult = humanActionNative.humanActionDetect(data, 3, triggerAction, rotationMode, frameWidth, frameHeight);
                if (processResult != null) {
                    latestHumanAction = processResult;

                    // Only hands[0] is reported, even when several hands are detected.
                    if(effectListener != null && processResult.handCount > 0) {

                        long handAction = processResult.hands[0].handAction;
                        effectListener.onHandAction(-20000,
                                handStickerId, handAction);
                    }
                }
            }
            
            return processResult;
        }

        /**
         * Returns the detection cached by processBeautifyAndFilter, not latestHumanAction.
         */
        @Override
        public STHumanAction getHumanAction() {
            return lastHumanAction;
        }

        /**
         * Defaults to false, so no detection runs until a caller turns it on.
         */
        private boolean humanActionDetectEnabled = false;

        @Override
        public void setHumanActionDetectFlag(boolean flag){
            this.humanActionDetectEnabled = flag;
            Log.e("tricker", "HumanActionDetectFlag---------> " + flag );
        }

        @Override
        public boolean isBeautifyReady() {
            return beautifyReady;
        }

        @Override
        public boolean isFilterReady() {
            return filterReady;
        }
        
        /**
         * Uploads the bytes as a texture, with the flag true when the format is not NV21. It then
         * chains beautify when bd is set and the filter when the third argument is set; that
         * argument gates the filter stage, and no sticker stage runs here.
         */
        @Override
        public int drawFrame(ByteBuffer data, boolean bd, boolean sticker) {

            int result = frameSource.loadTexture(imageFormat != ImageFormat.NV21, data, null);

            if (bd) {
                result = processBeautify(result);
            }

            if (sticker) {
                result = processFilter(result);
            }

            return result;
        }

        // camera data, beautify, texture
        @Override
        public int drawFrameWithEffects(ByteBuffer data) {

            int texId = frameSource.loadTexture(imageFormat != ImageFormat.NV21, data, null);

            texId = processBeautify(texId);

            // 滤镜
            texId = processFilter(texId);

            return texId;
        }

        /**
         * Picks the input texture as follows: a positive ID from the front camera goes through
         * convertTexture, a non-positive ID means imageData is uploaded, and a positive
         * rear-camera ID is used as is. Beautify detects faces only when a shape parameter is
         * positive, and the filter applies pending style and strength first.
         */
        @Override
        public int processBeautifyAndFilter(byte[] imageData, int newTextureId, boolean isFrontCamera) {

            if (isFrontCamera && newTextureId > 0) {
                newTextureId = frameSource.convertTexture(newTextureId);
            } else if (newTextureId <= 0) {
                newTextureId = frameSource.loadTexture(imageFormat != ImageFormat.NV21, ByteBuffer.wrap(imageData), null);
            }

            int result;

            if (beautifyEnabled) {
                STHumanAction humanAction = null;

                // detect faces only when face shape params are set
                if(beautifyParams[3] > 0 || beautifyParams[4] > 0 || beautifyParams[5] >0){
                    humanAction = detectHumanAction(imageData);
                    lastHumanAction = humanAction;
                }else{
                    lastHumanAction = null;
                }

                // humanAction may still be null here when detection is not ready. It is passed
                // through as is.
                if (beautifyReady) {
                    result = beautifyNative.processTexture(newTextureId, frameWidth, frameHeight, 0, humanAction,
                            beautifyTextures[0], humanActionResult);
                    if (result == 0) {
                        newTextureId = beautifyTextures[0];
                    }
                    
                    if(effectListener != null){
                        effectListener.onBeautifyProcessed(result);
                    }
                }
            }

            if(filterEnabled && filterReady){

                // Applying the pending style here keeps setStyle on the rendering thread,
                // whichever thread called the setter.
                if(!filterStyle.equals(pendingFilterStyle)){
                    filterStyle = pendingFilterStyle;
                    filterNative.setStyle(filterStyle);
                }

                // Exact float comparison, so setParam is called only after setFilterStrength has
                // stored a different value.
                if(currentFilterStrength != targetFilterStrength){
                    currentFilterStrength = targetFilterStrength;
                    filterNative.setParam(0, currentFilterStrength);
                }

                result = filterNative.processTexture(newTextureId, frameWidth, frameHeight, filterTextures[0]);

                if (result == 0) {
                    newTextureId = filterTextures[0];
                }

                if(effectListener != null){
                    effectListener.onFilterProcessed(filterStyle, currentFilterStrength);
                }

            }

            return newTextureId;
        }

        /**
         * Runs beautify without face data, passing null for both the detection and its output
         * object.
         */
        @Override
        public int processBeautify(int newTextureId) {

            int result;

            if (beautifyEnabled && beautifyReady) {
                result = beautifyNative.processTexture(newTextureId, frameWidth, frameHeight, 0, null,
                        beautifyTextures[0], null);
                if (result == 0) {
                    newTextureId = beautifyTextures[0];
                }

                if(effectListener != null){
                    effectListener.onBeautifyProcessed(result);
                }
            }

            return newTextureId;
        }

        /**
         * Repeats the filter block of processBeautifyAndFilter: it applies pending style and
         * strength, then returns the filter texture on success or the input ID otherwise.
         */
        @Override
        public int processFilter(int newTextureId) {

            int result;
            int filterTextureIn = newTextureId;

            // 滤镜
            if(filterEnabled && filterReady){

                if(!filterStyle.equals(pendingFilterStyle)){
                    filterStyle = pendingFilterStyle;
                    filterNative.setStyle(filterStyle);
                }

                if(currentFilterStrength != targetFilterStrength){
                    currentFilterStrength = targetFilterStrength;
                    filterNative.setParam(0, currentFilterStrength);
                }

                result = filterNative.processTexture(filterTextureIn, frameWidth, frameHeight, filterTextures[0]);

                if (result == 0) {
                    filterTextureIn = filterTextures[0];
                }

                if(effectListener != null){
                    effectListener.onFilterProcessed(filterStyle, currentFilterStrength);
                }

            }

            return filterTextureIn;
        }

        /**
         * Reuses the detection from the beautify pass. It detects on its own only when none
         * exists, data is non-null and either switch is on. An empty sticker id is reported with
         * code -28 and nothing is rendered.
         */
        @Override
        public int processSticker(byte[] data, int newTextureId) {

            STHumanAction humanAction = lastHumanAction;

            if (humanAction == null && data != null && (humanActionEnabled || stickerEnabled)) {
                humanAction = detectHumanAction(data);
            }

            if (stickerEnabled && faceStickerReady) {

                if(TextUtils.isEmpty(faceStickerId)){
                    if(effectListener != null){
                        effectListener.onStickerProcessed(-10000, faceStickerId, -28);
                    }
                }else {
                    int result = faceStickerNative.processTexture(newTextureId, humanAction, 0, frameWidth,
                            frameHeight, rotationMode, false, faceStickerTextures[0]);

                    GlUtil.checkGlError("ljc processTexture 2");

                    if(result == 0){
                        // The same mask update as updateTriggerAction, applied after every
                        // successful render.
                        if(!handTriggerEnabled){
                            triggerAction = 96L;
                        }else{
                            triggerAction = faceStickerNative.getTriggerAction() | triggerAction;
                        }

                        newTextureId = faceStickerTextures[0];
                        stickerRendered = true;
                    }

                    if(effectListener != null){
                        effectListener.onStickerProcessed(-10000, faceStickerId, result);
                    }
                }
            }

            if (stickerRendered) {
                stickerRendered = false;
            }

            return newTextureId;
        }

        @Override
        public void releaseTexture(int newTextureId) {
            FrameSource source = frameSource;
        }

        /**
         * Bitwise OR on booleans gives the same result as || here.
         */
        @Override
        public boolean isDetectionRequired() {
            return humanActionEnabled | stickerEnabled;
        }

    
        /**
         * Tears down the whole object, including the native instances and this callback's owner
         * references.
         */
        @Override
        public void destroy() {
            release();
        }

    }

    ///////////////////////////////////////////////////
    // Effect controller
    ///////////////////////////////////////////////////

    private boolean frontCamera = false; // default

    /**
     * Setters write shared fields or call the native object directly. Frame-side values take
     * effect on the next processed frame.
     */
    private class ControlCallback extends EffectController.ControlAdapter {

        @Override
        public void setEffectListener(EffectListener eListener){
            effectListener = eListener;
        }

        @Override
        public void setTrackModelPath(String trackModelsPath){
            trackModelPath = trackModelsPath;
            STLog.d("setTrackModelPath");
        }
        
        @Override
        public void selectSpecificCommonGift(String resId) {
            // The id is stored even when the native object is missing, so processSticker still
            // sees it. An empty id turns stickers off and zeroes the trigger mask; a non-empty one
            // merges the new sticker's trigger bits.
            faceStickerId = resId;
            if (faceStickerNative != null) {
                STLog.e("selectSpecificCommonGift mCurrentFaceSticker: " + resId);
                int result = faceStickerNative.changeSticker(resId);
                if (!TextUtils.isEmpty(resId)) {
                    updateTriggerAction(faceStickerNative);
                }else{
                    stickerEnabled = false;
                    triggerAction = 0;
                }

                if(effectListener != null){
                    effectListener.onStickerChanged(-10000, resId, result);
                }

                STLog.d("selectSpecificCommonGift result: " + result);

            } else {
                STLog.e("selectSpecificCommonGift error, the StFaceStickerNative is null");
            }
        }

        /**
         * Mirrors selectSpecificCommonGift for the hand sticker. The id stored here is the one
         * reported with hand actions.
         */
        @Override
        public void selectSpecificSpineGift(String resId){

            handStickerId = resId;

            if(handStickerNative != null){
                int result = handStickerNative.changeSticker(resId);
                if (!TextUtils.isEmpty(resId)) {
                    updateTriggerAction(handStickerNative);
                }else{
                    stickerEnabled = false;
                    triggerAction = 0;
                }

                STLog.d("selectSpecificSpineGift result:  " + result);

                if(effectListener != null){
                    effectListener.onStickerChanged(-20000, resId, result);
                }
            }else{
                STLog.e("selectSpecificSpineGift error, the StHandStickerNative is null");
            }
        }

        /**
         * Falls back to the adapter's default when no face sticker was allocated.
         */
        @Override
        public long getFaceStickerTriggerAction() {
            if (faceStickerNative != null) {
                return faceStickerNative.getTriggerAction();
            } else {
                STLog.e("Face Sticker is not supported!");
            }
            return super.getFaceStickerTriggerAction();
        }

        @Override
        public long getHandStickerTriggerAction() {
            if (handStickerNative != null) {
                return handStickerNative.getTriggerAction();
            } else {
                STLog.e("Hand sticker is not supported!");
            }

            return super.getHandStickerTriggerAction();
        }

        /**
         * The index must be 0 to 5. For example, index 3 with 0.2 stores beautifyParams[3] = 0.2
         * and sends native param 5. Because that value is positive, it also turns on face
         * detection in processBeautifyAndFilter.
         */
        @Override
        public void setBeautyParam(int index, float value) {

            beautifyParams[index] = value;
            if (beautifyNative != null) {
                beautifyNative.setParam(beautifyParamIndex[index], beautifyParams[index]);
            } else {
                STLog.e("The StBeautifyNative instance is null or value is not changed!");
            }
        }

        @Override
        public float[] getBeautyParams() {
            // Returns a copy, so callers cannot change the stored values.
            float result[] = new float[6];
            System.arraycopy(beautifyParams, 0, result, 0, result.length);
            return result;
        }

        @Override
        public void setBeautifyEnabled(boolean enable) {
            beautifyEnabled = enable;
        }

        @Override
        public void setRenderEnabled(boolean enable){
            renderEnabled = enable;
        }

        @Override
        public void setFilterEnabled(boolean enable){
            filterEnabled = enable;
        }

        /**
         * Only stored here; it is applied on the next filtered frame.
         */
        @Override
        public void setFilterStyle(String styleUrl) {
            pendingFilterStyle = styleUrl;
        }

        @Override
        public void setFilterStrength(float strength) {
            targetFilterStrength = strength;
        }

        /**
         * Also tells the render listener that effects were opened or closed.
         */
        @Override
        public void setStickerEnabled(boolean enable) {
            stickerEnabled = enable;

            if(renderListener != null){
                if(enable){
                    renderListener.onStRenderOpened();
                }else{
                    renderListener.onStRenderClosed();
                }
            }
        }

        @Override
        public boolean isStickerEnabled() {
            return stickerEnabled;
        }

        /**
         * Sets both the hand-trigger and human-action switches. The mask becomes 224 when on and
         * 96 when off; the two differ only in bit 128 (96 | 128 = 224).
         */
        @Override
        public void setHumanActionEnabled(boolean enable) {

            handTriggerEnabled = enable;
            humanActionEnabled = enable;

            if(enable){
                if(renderListener != null){
                    renderListener.onStRenderOpened();
                }

                triggerAction = 224L;
            }else{
                triggerAction = 96L;

                if(renderListener != null){
                    renderListener.onStRenderClosed();
                }
            }
        }

        /**
         * Uses the same two masks as setHumanActionEnabled but leaves humanActionEnabled and the
         * listener untouched.
         */
        @Override
        public void setHandTriggerEnabled(boolean enable) {
            handTriggerEnabled = enable;
            if(enable){
                triggerAction = 224L;
            }else{
                triggerAction = 96L;
            }
        }

        @Override
        public boolean isHandTriggerEnabled() {
            return handTriggerEnabled;
        }

        /**
         * Reports the hand-trigger flag, the same value as isHandTriggerEnabled.
         */
        @Override
        public boolean isHumanActionTriggerEnabled() {
            return handTriggerEnabled;
        }


    }

    /**
     * Starts false, so updateTriggerAction resets the mask to 96 until a setter enables it.
     */
    private boolean handTriggerEnabled = false;

    /**
     * Reports a sticker item's render status together with the gesture of the first detected hand,
     * or -100000 when no hand was found. It does nothing without a fresh detection, and it clears
     * that detection after reporting.
     */
    private STMobileStickerNative.ItemCallback itemCallback = new STMobileStickerNative.ItemCallback() {
        @Override
        public void processTextureCallback(String package_id, STMobileStickerNative.RenderStatus renderStatus) {
            if (effectListener != null && latestHumanAction != null) {
                int handCount = latestHumanAction.handCount;
                long gesture;
                if (latestHumanAction.handCount > 0) {
                    gesture = latestHumanAction.hands[0].handAction;
                }
                else {
                    gesture = (long) -1e5;
                }
                effectListener.onStickerItemCallback(-20000, faceStickerId, package_id, gesture, handCount, renderStatus);
                latestHumanAction = null;
            }
        }
    };

    /**
     * Swaps 1 and 3 for the front camera. For example, direction 1 becomes 3, while 0 and 2 stay
     * unchanged.
     */
    private int getRotation(){
        int direction = getCameraDirection();
        if (frontCamera) {
            if (direction == 1) {
                direction = 3;
            } else if (direction == 3) {
                direction = 1;
            }
        }
        return direction;
    }

    /**
     * Shifts the accelerometer value down by one and wraps negatives with XOR 3. For example, 0
     * gives -1, then 0^3 = 3; 2 gives 1; 3 gives 2.
     */
    private int getCameraDirection(){

        int mDirection = Accelerometer.getDirection();
        int i = mDirection - 1;
        if (i < 0) {
            i = mDirection ^ 3;
        }
        return i;
    }

    /**
     * Quits the looper, drops every reference, clears the ready flags and then destroys the native
     * instances. Clearing the flags first stops frame methods from reaching instances about to be
     * destroyed.
     */
    public void release(){

        if (renderThread != null) {
            // quit safely and release looper
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                renderThread.quitLooperSafely();
            } else {
                renderThread.quitLooper();
            }
            renderHandler = null;
            renderThread = null;
        }

        context = null;

        controller = null;
        effectCallback = null;

        frameSource = null;
        effectListener = null;
        renderListener = null;

        // Cleared before destruction so frame methods that check these flags stop calling into the
        // natives.
        beautifyReady = false;
        filterReady = false;
        faceStickerReady = false;
        humanActionReady = false;

        if(beautifyNative != null){
            beautifyNative.destroyBeautify();
            beautifyNative = null;
        }

        if(faceStickerNative != null){
            faceStickerNative.destroyInstance();
            faceStickerNative = null;
        }

        // Taken so that destruction cannot overlap a createInstance still running on the looper
        // thread.
        synchronized (humanActionLock){
            if(humanActionNative != null){
                humanActionNative.destroyInstance();
                humanActionNative = null;
            }
        }

        if(filterNative != null){
            filterNative.destroyInstance();
            filterNative = null;
        }

        // Clears the guards of the three init steps.
        paramsReady = false;
        commonContextReady = false;
        glInitialized = false;


        STLog.d("Sense time is released!");
    }

    /**
     * Returns null after release.
     */
    public EffectController getController(){
        return controller;
    }

    public EffectCallback getEffectCallback() {
        return effectCallback;
    }

    /**
     * A thread that prepares its own Looper and publishes it under its own monitor, so another
     * thread can block until a Handler can be built on it.
     */
    private class RenderThread extends Thread {
        Looper looper;
        /**
         * Holds -1 before run starts and again after the loop ends.
         */
        int threadId = -1;
        int priority = android.os.Process.THREAD_PRIORITY_DEFAULT;

        public RenderThread(String name) {
            super(name);
        }

        /**
         * Thread which is extends Thread for setting a special priority
         *
         * @param name     thread name
         * @param priority thread priority
         */
        public RenderThread(String name, int priority) {
            // Stores the priority that run applies once the looper is published.
            super(name);
            this.priority = priority;
        }

        @Override
        public void run() {
            // The looper is published and waiters are woken before the priority is set, so the
            // constructor is not delayed by that call. A failure to set the priority is printed
            // and ignored.
            threadId = android.os.Process.myTid();
            Looper.prepare();
            synchronized (this) {
                looper = Looper.myLooper();
                notifyAll();
            }

            try {
                android.os.Process.setThreadPriority(priority);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hook that runs on this thread just before the message loop starts.
            onLooperReady();
            Looper.loop();
            threadId = -1;
        }

        /**
         * wait for ready of looper before create handler
         *
         * @return looper
         */
        public Looper waitForLooper() {

            // Returns null for a thread that is not alive. Otherwise it waits until the looper is
            // published or the thread dies, ignoring interrupts.
            if (!isAlive()) {
                return null;
            }

            synchronized (this) {
                while (isAlive() && looper == null) {
                    try {
                        wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            return looper;
        }

        // quit looper
        public boolean quitLooper() {
            // Quits immediately and drops any queued tasks. It returns false when no looper was
            // ever published.
            Looper loop = waitForLooper();
            if (loop != null) {
                loop.quit();
                return true;
            }
            return false;
        }

        // quit looper safely after job of this looper finish
        public boolean quitLooperSafely() {
            // Below API 18 nothing is quit, yet the method still returns true whenever a looper
            // exists.
            Looper loop = waitForLooper();
            if (loop != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    loop.quitSafely();
                }
                return true;
            }
            return false;
        }

        // thread id of tid
        public int getThreadId() {
            return threadId;
        }

        /**
         * Empty by default. A subclass can override it to post work before looping begins.
         */
        protected void onLooperReady() {

        }
    }

}
