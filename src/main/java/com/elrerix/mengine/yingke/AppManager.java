package com.elrerix.mengine.yingke;

import android.content.Context;

import com.elrerix.mengine.effect.EffectLayer;
import com.elrerix.mengine.wrap.MKYKMessageEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Java side of the effect engine: keeps the engine pointer, its resource paths and scenes, and
 * drives the native engine through YKNativeJni. Param 201 is the eye effect, 202 the face effect.
 */
public class AppManager {
    /**
     * Format code given to the native side for NV21 camera data.
     */
    private static final int DATA_FORMAT_NV21 = 1;
    private static final int ITEM_EYE = 201;
    private static final int ITEM_FACE = 202;

    /**
     * Paths added before init are kept here and replayed into the engine when it is created.
     */
    private final List<String> resourcePaths = new ArrayList<>();
    private final Object renderLock = new Object();
    private final MKYKMessageEvent messageEvent = new MKYKMessageEvent();
    private long enginePtr;
    private OnEffectListener effectListener;

    public void addResourcePath(String path) {
        resourcePaths.add(path);
        // Before init the pointer is 0, so the path is only recorded.
        if (enginePtr != 0) {
            YKNativeJni.addSearchPath(enginePtr, path);
        }
    }

    public void init(Context context, EGLContext eglContext, int glVersion) {
        // Setup runs under the render lock, so no render or release runs against an engine that is
        // only partly set up.
        synchronized (renderLock) {
            enginePtr = YKNativeJni.createEngine();
            YKNativeJni.setGlVersion(enginePtr, glVersion);
            for (String path : resourcePaths) {
                YKNativeJni.addSearchPath(enginePtr, path);
            }
            messageEvent.registerEvent(enginePtr);
        }
    }

    /**
     * Must follow init, because it uses the engine pointer that init sets.
     */
    public void setMode(int mode) {
        YKNativeJni.startEngine(enginePtr, mode);
    }

    public void setOnEffectListener(OnEffectListener listener) {
        effectListener = listener;
        messageEvent.setOnEffectListener(listener);
    }

    public void setupScene(String scene, int mode, int width, int height, float angle) {
        synchronized (renderLock) {
            YKNativeJni.createLogicNorWinYK(enginePtr, scene, 0, 0, width, height, mode, false, false);
            // The angle is truncated toward zero to an int.
            YKNativeJni.setCameraDsp(enginePtr, (int) angle, 0, width, height);
        }
    }

    public void setInputTexture(String scene, int textureId, int width, int height) {
        YKNativeJni.setBackgroundTextureId(enginePtr, scene, textureId, width, height);
    }

    public void setInputBuffer(String scene, int width, int height, boolean mirror) {
        YKNativeJni.updateSeparationData(enginePtr, scene, null, DATA_FORMAT_NV21, mirror ? 1 : 0, 0);
    }

    public void updateTexture(String scene, int textureId, int width, int height) {
        YKNativeJni.setBackgroundTextureId(enginePtr, scene, textureId, width, height);
    }

    public void requestRender() {
        YKNativeJni.updateEngine(enginePtr);
    }

    /**
     * Reads the effect's config for its messages and sounds, then hands the effect to the engine.
     */
    public void loadEffect(String scene, String path) {
        // The effect's config is loaded and its folder added to the search paths before the engine
        // gets the effect.
        messageEvent.loadConfig(scene, 0, path);
        YKNativeJni.addSearchPath(enginePtr, path);
        YKNativeJni.updateEffect(enginePtr, scene, path, 0, 0, Collections.<EffectLayer>emptyList());
        // Completion is reported as soon as the engine calls return. No load error is reported
        // here.
        if (effectListener != null) {
            effectListener.onEffectLoadComplete(scene);
        }
    }

    public void clearEffect(String scene) {
        YKNativeJni.clearEffect(enginePtr, scene, 0);
    }

    /**
     * Unlike loadEffect, this neither adds the path to the search paths nor reports completion.
     */
    public void loadEffectItem(String scene, int type, String path) {
        messageEvent.loadConfig(scene, type, path);
        YKNativeJni.updateEffect(enginePtr, scene, path, 0, type, Collections.<EffectLayer>emptyList());
    }

    public void removeEffectItem(String scene, int type) {
        YKNativeJni.clearEffect(enginePtr, scene, type);
    }

    /**
     * Only 201 (eye) and 202 (face) are acted on. Any other type is ignored.
     */
    public void setEffectParam(String scene, int type, float value) {
        if (type == ITEM_EYE) {
            YKNativeJni.adjustDistortionEffectVal(enginePtr, scene, "eye", value);
        } else if (type == ITEM_FACE) {
            YKNativeJni.adjustFaceEffectVal(enginePtr, scene, "face", value);
        }
    }

    public void releaseScenes(String[] scenes) {
        // All scenes are destroyed in one hold of the lock, so no render runs between them.
        synchronized (renderLock) {
            for (String scene : scenes) {
                YKNativeJni.destroyLogicWin(enginePtr, scene);
            }
        }
    }

    /**
     * Feeds one camera frame (NV21) and its face data to the scene; null skips that part.
     */
    public void inputFrame(String scene, ByteBuffer frame, ByteBuffer detectData) {
        if (frame != null) {
            YKNativeJni.pushCameraData(enginePtr, scene, frame, DATA_FORMAT_NV21);
        }
        if (detectData != null) {
            // The whole remaining span of detectData is passed as its length.
            YKNativeJni.pushDetectData(enginePtr, scene, detectData, detectData.remaining());
        }
    }

    /**
     * Renders the scene and returns the texture it was drawn into.
     */
    public int renderScene(String scene) {
        // The render and the texture lookup share one hold of the lock, so a release cannot come
        // between them.
        synchronized (renderLock) {
            YKNativeJni.directRender(enginePtr, scene);
            return YKNativeJni.getTextureId(enginePtr, scene);
        }
    }

    public void readOutput(String scene, ByteBuffer output) {
        YKNativeJni.fetchSceneData(enginePtr, scene, output);
    }

    /**
     * Lets callers keep renders, setup and release out while they work with the engine.
     */
    public Object getRenderLock() {
        return renderLock;
    }

    public void release() {
        synchronized (renderLock) {
            // A second call finds the pointer 0 and does nothing.
            if (enginePtr != 0) {
                // Events are removed before the engine stops and is destroyed, and the pointer is
                // zeroed last.
                messageEvent.removeEvent(enginePtr);
                YKNativeJni.stopEngine(enginePtr);
                YKNativeJni.destroyEngine(enginePtr);
                enginePtr = 0;
            }
        }
    }
}
