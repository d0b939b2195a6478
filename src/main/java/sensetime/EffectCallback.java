package sensetime;

import com.sensetime.stmobile.model.STHumanAction;

import java.nio.ByteBuffer;

/**
 * Render side of the SenseTime effects: set up for a frame size, then per frame detect and draw
 * beautify, filter and sticker passes into textures.
 */
public interface EffectCallback {

    void setRenderStateListener(RenderStateListener listener);

    void initCommonContext(FrameParams param);

    void initParams(FrameParams param);

    void initGlContext(FrameParams param);

    void onCameraChanged(int type, int orientation);

    STHumanAction detectHumanAction(byte[] data);

    STHumanAction getHumanAction();

    void setHumanActionDetectFlag(boolean flag);

    boolean isBeautifyReady();

    boolean isFilterReady();

    int drawFrame(ByteBuffer data, boolean bd, boolean sticker);

    int drawFrameWithEffects(ByteBuffer data);

    int processBeautifyAndFilter(byte[] imageData, int newTextureId, boolean isFrontCamera);

    int processBeautify(int newTextureId);

    int processFilter(int newTextureId);

    int processSticker(byte[] data, int newTextureId);

    void releaseTexture(int newTextureId);

    boolean isDetectionRequired();

    /**
     * EffectCallbackAdapter declares nothing, so a concrete subclass still implements every method
     * above.
     */
    void destroy();

    /**
     * Base for implementations of the render side.
     */
    abstract class EffectCallbackAdapter implements EffectCallback {
    }
}
