package com.wellara.assassin.profile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The face mask of the friend search, with a hint above the circle.
 */
public class FriendFaceDetectRoundView extends ProfileFaceDetectRoundView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String titleText = "";

    public FriendFaceDetectRoundView(Context context) {
        this(context, null);
    }

    public FriendFaceDetectRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 18 scaled pixels, so the hint follows the user's font size setting.
        textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 18);
    }

    public void setTitleText(String text) {
        // null shows no text.
        titleText = text == null ? "" : text;
        invalidate();
    }

    /**
     * true rings the circle in red.
     */
    public void setWarning(boolean warning) {
        // Inverts the base flag: warning true means a red ring.
        setDrawState(!warning);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits one text height above the circle's top. For example, height 1000,
        // round 360 and size 54 give y 86.
        canvas.drawText(titleText, getWidth() / 2f, getHeight() / 2f - getRound() - textPaint.getTextSize(), textPaint);
    }
}
