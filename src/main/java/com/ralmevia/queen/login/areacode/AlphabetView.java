package com.ralmevia.queen.login.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar of index letters; touching or sliding over it reports the letter under the
 * finger.
 */
public class AlphabetView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private OnTouchingLetterChangedListener listener;
    private int touchedIndex = -1;

    public AlphabetView(Context context) {
        this(context, null);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAlphabetList(String[] letters) {
        this.letters = letters == null ? new String[0] : letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        // Each letter gets an equal cell: 27 letters on a 540 px bar gives 20 px apiece.
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            if (letters[i] != null) {
                // Ascent is negative, so subtracting half of ascent plus descent centres the glyph
                // on the cell's midpoint.
                canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        // Maps the touch to a cell: y 250 on a 540 px bar with 27 letters gives index 12.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting the finger clears the last index, so touching the same letter again reports
            // it again.
            touchedIndex = -1;
            return true;
        }
        // Only a change of letter is reported, not every move within one cell; out-of-range
        // indices are ignored.
        if (index != touchedIndex && index >= 0 && index < letters.length) {
            touchedIndex = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
