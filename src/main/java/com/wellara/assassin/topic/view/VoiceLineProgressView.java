/*
 * Draws a dashed horizontal progress bar in three layers: a full-width grey track, a dark segment
 * for secondProgress and a primary-colour segment for progress, each scaled against max.
 */
package com.wellara.assassin.topic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class VoiceLineProgressView extends View {

    private float progress;
    private float secondProgress;
    private float max;

    private Paint paint;

    public VoiceLineProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 0.f;
        secondProgress = 0.f;
        max = 100.f;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 4 dp stroke with a dash pattern of 2 px on and 3 px off.
        paint.setStrokeWidth(ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 4f));
        paint.setPathEffect(new DashPathEffect(new float[]{2, 3}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.setColor(getResources().getColor(R.color.light_grey));
        canvas.drawLine(0.f, 0.f, getWidth(), 0.f, paint);
        paint.setColor(getResources().getColor(R.color.dark_black));
        // Each segment ends at width times value divided by max; width 200 px, max 100 and
        // secondProgress 40 end at 80 px.
        canvas.drawLine(0.f, 0.f, getWidth() * secondProgress / max, 0.f, paint);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawLine(0.f, 0.f, getWidth() * progress / max, 0.f, paint);
    }

    /**
     * Does not invalidate or re-clamp values already set; the next setter or redraw uses the new
     * max.
     */
    public void setMax(int _max) {
        max = _max;
    }

    public void setProfress(float _progress) {
        // Values above max are clamped to max; values below zero are stored as given.
        progress = _progress > max ? max : _progress;
        invalidate();
    }

    public void setSecondProgress(float _secondProgress) {
        secondProgress = _secondProgress > max ? max : _secondProgress;
        invalidate();
    }
}
