package com.wellara.assassin.chatroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The room's sound bar: its filled part follows the volume of the voice that plays (blue) or is
 * recorded (red), from 0 to 10.
 */
public class SoundView extends LinearLayout {
    private static final int MAX_LEVEL = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fullWidth;
    private int level;

    public SoundView(Context context) {
        super(context);
        // A LinearLayout skips onDraw unless told it draws.
        setWillNotDraw(false);
    }

    public SoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * The width of the bar at full volume.
     */
    public void initWidth(int width) {
        // Until this is set the width is 0 and the bar draws nothing.
        fullWidth = width;
    }

    public void updatePlayVolume(int volume) {
        show(volume, Color.parseColor("#49C3FF"));
    }

    public void updateRecordVolume(int volume) {
        show(volume, Color.parseColor("#FF5A6E"));
    }

    public void reset() {
        // Empties the bar but keeps the last colour.
        show(0, paint.getColor());
    }

    private void show(int volume, int color) {
        // Volumes outside 0..10 are clamped.
        level = Math.max(0, Math.min(MAX_LEVEL, volume));
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The float keeps fractions. With fullWidth 300 and level 4 the bar is 120 px.
        canvas.drawRect(0, 0, fullWidth * level / (float) MAX_LEVEL, getHeight(), paint);
    }
}
