package com.elrerix.mengine.yingke;

/**
 * Events of the effect engine, each for one scene.
 */
public interface OnEffectListener {
    /**
     * AppManager.loadEffect calls this right after handing the effect to the engine. Every
     * callback names its scene.
     */
    void onEffectLoadComplete(String scene);

    void onEffectLoadError(String scene);

    void onMessage(String scene, String message);

    void onAudio(String scene, String audio);

    void onTouchTriggered(String scene, int touch, String message);

    void onPersonActionMouthOpen(String scene, int index, boolean open);

    void onPersonActionEyeBlink(String scene, int index, boolean blink);

    void onEffectBoutPlayComplete(String scene);

    void onEffectPlayComplete(String scene);

    void onFaceDetectSize(String scene, int size);
}
