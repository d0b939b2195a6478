package sensetime;

import com.sensetime.stmobile.STMobileStickerNative;

/**
 * Results of the SenseTime effects: init results, per-frame processing and sticker changes.
 */
public interface EffectListener {
    /**
     * Each init callback carries a message and an int result.
     */
    void onHumanActionInit(String message, int result);

    void onStickerInit(int type, String message, int result);

    void onBeautifyInit(String message, int result);

    void onFilterInit(String message, int result);

    void onHandAction(int type, String stickerId, long handAction);

    void onBeautifyProcessed(int result);

    void onFilterProcessed(String filterStyle, float strength);

    void onStickerProcessed(int type, String stickerId, int result);

    void onStickerChanged(int type, String stickerId, int result);

    void onStickerItemCallback(int type, String stickerId, String packageId, long gesture, int handCount,
                               STMobileStickerNative.RenderStatus renderStatus);
}
