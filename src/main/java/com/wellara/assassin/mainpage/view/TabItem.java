/*
 * Draws two bitmaps at the same spot and cross-fades them through the alpha of two paints.
 * setIconText loads the bitmaps and must run before the first draw, because drawIcons dereferences
 * both. setTabAlpha then shifts the balance between them and requests a redraw.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class TabItem extends View {
    private Paint normalPaint;
    private Paint selectedPaint;
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;

    private int measuredWidth;
    private int measuredHeight;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initState();
        initPaints();

    }

    private void initState()
    {

    }

    private void initPaints() {
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // At the start the normal bitmap is fully transparent and the selected bitmap is opaque.
        normalPaint.setAlpha(0);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setAlpha(255);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Width is a quarter of the screen width whatever the parent offers; only the height comes
        // from the spec.
        int width = DensityUtils.getScreenWidth(AppContext.getContext()) / 4;
        setMeasuredDimension(width, height);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        drawIcons(canvas);
    }

    private void drawIcons(Canvas canvas) {
        // Both bitmaps are placed using selectedBitmap's size. For example, a 270-pixel width and
        // a 90-pixel bitmap give a left of 90.
        int normalLeft = (measuredWidth - selectedBitmap.getWidth()) / 2;
        int normalTop = (measuredHeight - selectedBitmap.getHeight()) / 2;
        canvas.drawBitmap(normalBitmap, normalLeft, normalTop, normalPaint);

        int selectedLeft = (measuredWidth - selectedBitmap.getWidth()) / 2;
        int selectedTop = (measuredHeight - selectedBitmap.getHeight()) / 2;
        canvas.drawBitmap(selectedBitmap, selectedLeft, selectedTop, selectedPaint);
    }

    /**
     * textArray[0] is the normal drawable id and textArray[1] the selected one.
     */
    public void setIconText(int[] textArray) {
        normalBitmap = BitmapFactory.decodeResource(getResources(), textArray[0]);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), textArray[1]);
    }

    public void setTabAlpha(float alpha) {
        // Alpha 1 shows only the normal bitmap and alpha 0 only the selected one. Alpha 0.4 gives
        // 102 and 153; the two paint alphas always add up to 255.
        int alphaInt = (int) (255 * alpha);
        normalPaint.setAlpha(alphaInt);
        selectedPaint.setAlpha(255-alphaInt);
        invalidate();
    }
}
