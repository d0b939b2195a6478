// Stand-in for SenseTime STMobile's sticker renderer (JNI). No native library is bundled: it cannot be created, renders
// nothing and needs no trigger actions.
package com.sensetime.stmobile;

import android.content.Context;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileStickerNative {
    public enum RenderStatus { ST_MATERIAL_BEGIN_RENDER, ST_MATERIAL_RENDERING, ST_MATERIAL_NO_RENDERING }

    public interface ItemCallback {
        void processTextureCallback(String materialName, RenderStatus status);
    }

    private static ItemCallback itemCallback;

    public static void setCallback(ItemCallback callback) {
        itemCallback = callback;
    }

    public int createInstance(Context context, String zipPath) {
        return STResult.ST_E_FAIL;
    }

    public int changeSticker(String path) {
        return STResult.ST_E_FAIL;
    }

    public long getTriggerAction() {
        return 0;
    }

    public int processTexture(int textureIn, STHumanAction humanAction, int rotate, int width, int height, int cameraRotate,
                              boolean needsMirroring, int textureOut) {
        return STResult.ST_E_FAIL;
    }

    public void destroyInstance() {
    }
}
