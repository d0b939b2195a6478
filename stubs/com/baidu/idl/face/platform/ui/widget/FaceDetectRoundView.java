// Stand-in for the Baidu face SDK's com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView: the round face frame
// over the camera preview and the matching detect area in preview coordinates.
package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FaceDetectRoundView extends View {
    public static final float WIDTH_SPACE_RATIO = 0.33f;
    public static final float HEIGHT_RATIO = 0.1f;
    public static final float HEIGHT_EXT_RATIO = 0.2f;
    private float round;
    private final Rect faceRoundRect = new Rect();

    public FaceDetectRoundView(Context context) {
        super(context);
    }

    public FaceDetectRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        round = w / 2f - w / 2f * WIDTH_SPACE_RATIO;
        float x = w / 2f, y = h / 2f - h / 2f * HEIGHT_RATIO;
        faceRoundRect.set((int) (x - round), (int) (y - round), (int) (x + round), (int) (y + round));
    }

    public float getRound() {
        return round;
    }

    public Rect getFaceRoundRect() {
        return faceRoundRect;
    }

    public static Rect getPreviewDetectRect(int screenWidth, int previewWidth, int previewHeight) {
        float round = screenWidth / 2f - screenWidth / 2f * WIDTH_SPACE_RATIO;
        float x = previewWidth / 2f, y = previewHeight / 2f - previewHeight / 2f * HEIGHT_RATIO;
        float r = Math.min(previewWidth / 2f, round);
        float hr = r + r * HEIGHT_EXT_RATIO;
        return new Rect((int) (x - r), (int) (y - hr), (int) (x + r), (int) (y + hr));
    }
}
