package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot filled white and the others
 * translucent.
 */
public class SlidingIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int currentPosition;

    public SlidingIndicator(Context context) {
        super(context);
    }

    public SlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        // Dots fill the view's height, and centres are 3 radii apart, which leaves a gap of one
        // radius between dots.
        float radius = getHeight() / 2f;
        float step = radius * 3;
        // Centres the row: with height 10 and 3 dots, radius 5 and step 15 give a start of 35 in a
        // view 100 wide.
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // A position outside 0 to count - 1 leaves every dot translucent.
            paint.setColor(i == currentPosition ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(start + step * i, radius, radius, paint);
        }
    }
}
