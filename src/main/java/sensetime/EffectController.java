package sensetime;

/**
 * Control side of the SenseTime effects: which effects are on, their parameters and the selected
 * stickers.
 */
public interface EffectController {

    void setEffectListener(EffectListener eListener);

    void setTrackModelPath(String trackModelsPath);

    void selectSpecificCommonGift(String resId);

    void selectSpecificSpineGift(String resId);

    long getFaceStickerTriggerAction();

    long getHandStickerTriggerAction();

    void setBeautyParam(int index, float value);

    float[] getBeautyParams();

    void setBeautifyEnabled(boolean enable);

    void setRenderEnabled(boolean enable);

    void setFilterEnabled(boolean enable);

    void setFilterStyle(String styleUrl);

    void setFilterStrength(float strength);

    void setStickerEnabled(boolean enable);

    boolean isStickerEnabled();

    void setHumanActionEnabled(boolean enable);

    void setHandTriggerEnabled(boolean enable);

    boolean isHandTriggerEnabled();

    boolean isHumanActionTriggerEnabled();

    /**
     * Base for implementations of the control side.
     */
    abstract class ControlAdapter implements EffectController {
        /**
         * No sticker selected: no trigger action.
         */
        @Override
        public long getFaceStickerTriggerAction() {
            return 0;
        }

        /**
         * As with the face trigger, 0 means no hand trigger.
         */
        @Override
        public long getHandStickerTriggerAction() {
            return 0;
        }
    }
}
