/*
 * Draws a tinted full-screen overlay with a transparent circular hole, both sized once at
 * construction from the screen dimensions rather than the view's own size. initView computes the
 * bounds, and onDraw paints the overlay, then erases the circle from it.
 */
package com.wellara.assassin.profile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class FaceCoverView extends View {
    private Paint paint;
    private Rect screenRect;
    private RectF holeRect;


    public FaceCoverView(Context context) {
        super(context);
        initView();
    }

    public FaceCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FaceCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The hole's bounds are a square 300 dp wide, centred horizontally and starting 110 dp from
     * the top, so the oval is a circle; e.g. a 1080 px screen with a 900 px width gives a margin
     * of 90 and a hole spanning x 90 to 990.
     */
    private void initView() {
        // software layer so DST_OUT can cut a hole through the overlay
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int ovalWidth = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 300);
        int margin = (ScreenUtils.getScreenWidth(ResourceUtils.getAppContext()) - ovalWidth) / 2;
        paint = new Paint();
        screenRect = new Rect(0, 0, ScreenUtils.getScreenWidth(ResourceUtils.getAppContext()),
                ScreenUtils.getScreenHeight(ResourceUtils.getAppContext()));
        holeRect = new RectF(margin, ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 110), margin + ovalWidth,
                ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 110) + ovalWidth);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getContext().getResources().getColor(R.color.translucent));
        paint.setColor(getContext().getResources().getColor(R.color.main_color_13));
        canvas.drawRect(screenRect, paint);
        // DST_OUT removes the overlay already drawn wherever the oval lands, leaving the hole
        // see-through.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawOval(holeRect, paint);
        // Resetting the mode keeps the next frame's drawRect from erasing instead of painting.
        paint.setXfermode(null);
    }
}
