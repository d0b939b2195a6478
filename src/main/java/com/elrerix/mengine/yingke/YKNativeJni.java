/*
 * Declares the Java side of a native rendering engine as static JNI methods with no Java bodies.
 * createEngine returns a long handle, and every other method takes that handle as its first
 * argument ptr, ending with destroyEngine. Most calls also take a String id of the same kind the
 * createLogicWin and createSeparationLogic methods receive, and destroyLogicWin, the push, adjust,
 * texture and effect methods address one such id. Engine-wide calls such as startEngine,
 * addSearchPath, updateLatLng or setGlVersion take only the handle.
 */
package com.elrerix.mengine.yingke;

import com.elrerix.mengine.effect.EffectLayer;
import com.sensetime.stmobile.STHumanAction;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class YKNativeJni {
    static {
        System.loadLibrary("MKEngine");
        System.loadLibrary("MKEngineWrap");
    }

    /**
     * Returns the handle that every other method expects as ptr; the caller must keep it for all
     * later calls.
     */
    public static native long createEngine();

    public static native void destroyEngine(long ptr);

    public static native void startEngine(long ptr, int type);

    public static native void stopEngine(long ptr);

    public static native void updateEngine(long ptr);

    /**
     * The four createLogicWin variants share position, size and flip arguments;
     * createLogicNorWinYK adds an int mode and createLogicWinYKFBO an int channel count.
     */
    public static native void createLogicWinYK(long ptr, String id,
                                               int x, int y, int width, int height,
                                               boolean flipX, boolean flipY);

    public static native void createLogicNorWinYK(long ptr, String id,
                                                  int x, int y, int width, int height,
                                                  int mode, boolean flipX, boolean flipY);

    public static native void createLogicWinFullYK(long ptr, String id,
                                                   int x, int y, int width, int height,
                                                   boolean flipX, boolean flipY);

    public static native void createLogicWinYKFBO(long ptr, String id,
                                                  int x, int y, int width, int height,
                                                  int channels, boolean flipX, boolean flipY);

    /**
     * The separation creators mirror the window creators; the offscreen one takes a drawBackground
     * flag where the other takes a mode.
     */
    public static native void createSeparationLogicNorWinYK(long ptr, String id,
                                                  int x, int y, int width, int height,
                                                  int mode, boolean flipX, boolean flipY);

    public static native void createSeparationLogicOffWin(long ptr, String id,
                                                            int x, int y, int width, int height,
                                                            boolean drawBackground, boolean flipX, boolean flipY);

    /**
     * Takes the same id that was passed to one of the create methods.
     */
    public static native void destroyLogicWin(long ptr, String id);

    public static native int getTextureId(long ptr, String id);

    public static native void setBackgroundTextureId(long ptr, String id,
                                                     int textureId, int width, int height);

    /**
     * Hands a caller-owned ByteBuffer to native code and returns an int from it.
     */
    public static native int fetchSceneData(long ptr, String id, ByteBuffer buffer);

    public static native void directRender(long ptr, String id);

    public static native void pushCameraData(long ptr, String id,
                                             ByteBuffer buffer, int format);

    /**
     * Unlike pushCameraData, also passes mirror and angle values alongside the format.
     */
    public static native void updateSeparationData(long ptr, String id,
                                                   ByteBuffer buffer, int format, int mirror, int angle);

    /**
     * Takes no window id, only the engine handle, as do the camera, sensor and GL version setters
     * below.
     */
    public static native void updateLatLng(long ptr, double lat, double lng);

    /**
     * The byte count travels separately from the buffer as length; pushHandActionData has the same
     * shape.
     */
    public static native void pushDetectData(long ptr, String id,
                                             ByteBuffer buffer, int length);

    public static native void pushHandActionData(long ptr, String id,
                                             ByteBuffer buffer, int length);

    /**
     * Detection results can arrive as an untyped ArrayList here or, through pushYKDetectDataST, as
     * a SenseTime STHumanAction object.
     */
    public static native void pushYKDetectData(long ptr, String id, ArrayList<Object> actions);

    public static native void openTouchPoint(long ptr, String id);

    /**
     * index is passed alongside the x, y pair; openTouchPoint takes only the window id.
     */
    public static native void setTouchPoint(long ptr, String id,
                                            int index, float x, float y);

    /**
     * Passes an effect name, loop mode, blend value and a list of EffectLayer overlays in one
     * call.
     */
    public static native void updateEffect(long ptr, String id,
                                           String name, int loopMode, int blend,
                                           List<EffectLayer> overlays);

    public static native void clearEffect(long ptr, String id, int type);

    /**
     * addSearchPath and updateEffectRes take only the engine handle.
     */
    public static native void addSearchPath(long ptr, String path);

    public static native void updateEffectRes(long ptr);

    public static native void pushYKDetectDataST(long ptr, String id, STHumanAction detect);

    /**
     * Each adjust method names an effect by string and passes one float, except
     * adjustFaceBeautifyEffectVal, which passes four values at once.
     */
    public static native void adjustShortEffectVal(long ptr, String id, String effect, float value);
    public static native void adjustDistortionEffectVal(long ptr, String id, String effect, float value);
    public static native void adjustFaceEffectVal(long ptr, String id, String effect, float value);
    public static native void adjustFaceBeautifyGainEffectVal(long ptr, String id, String effect, float value);
    public static native void adjustFaceBeautifyEffectVal(long ptr, String id, String effect, float stage1StrVal, float stage2StrVal, float intensity, float denoiseLevel);

    public static native void adjustShrinkMouthEffectVal(long ptr, String id, String effect, float value);
    public static native void adjustShrinkNoseEffectVal(long ptr, String id, String effect, float value);
    public static native void adjustSlimEffectVal(long ptr, String id, String effect, float value);

    /**
     * Takes two angles and the screen size in one call.
     */
    public static native void setCameraDsp(long ptr, int dspAngle, int gravityAngle, int screenWidth, float screenHeight);

    public static native void updateSensorAngle(long ptr, float horAngle, float verAngle, float depthAngle);

    public static native void setGlVersion(long ptr, int version);
}
