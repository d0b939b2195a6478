/*
 * Draws a horizontal popup menu: a black strip of equal-width items with centred white text,
 * separated by 1px dividers, and a downward arrow centred beneath. setContentArray stores the
 * labels and measures their text with the shared paint. onMeasure sizes the view from the label
 * count, and onDraw paints each item and records its rectangle. onTouchEvent maps a released touch
 * to the first recorded rectangle that contains it and reports that index to the listener. The
 * labels must be set before the view is measured, because onMeasure reads their count.
 */
package com.wellara.assassin.chat.view.prompt;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PromptView extends View {

    /**
     * Shared by all instances and converted once from dp using the application context.
     */
    private static final int radius = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 8);
    private int itemWidth = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 57);
    private int itemHeight = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 33);
    /**
     * Raw pixels, not dp.
     */
    private int dividerWidth = 1;
    private int arrowWidth = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 18);
    private int arrowHeight = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 9);
    private int textSize = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 13);
    private Paint paint;
    private String[] contentArray = null;
    private List<Rect> textBounds = new ArrayList<>();
    private List<RectF> itemRects = new ArrayList<>();
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    public PromptView(Context context) {
        super(context);
        initPaint();
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * These two constructors also call initPaint, so paint is ready before setContentArray.
     */
    public PromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(21)
    public PromptView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Item widths plus the gaps between them: three labels give 3 × itemWidth + 2 px. The
        // height adds the arrow below the item band, and the parent's measure specs are ignored.
        int widthResult = itemWidth * contentArray.length + (contentArray.length - 1) * dividerWidth;
        int heightResult = itemHeight + arrowHeight;
        setMeasuredDimension(widthResult, heightResult);
    }

    public void setContentArray(String[] contentArray) {
        this.contentArray = contentArray;
        for (int i = 0; i < this.contentArray.length; i++) {
            Rect rect = new Rect();
            // The text is measured with textSize already set on the paint, so the widths match
            // what drawItem renders and can be used to centre it.
            paint.getTextBounds(this.contentArray[i], 0, this.contentArray[i].length(), rect);
            textBounds.add(rect);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (contentArray == null) {
            return;
        }
        for (int i = 0; i < contentArray.length; i++) {
            drawItem(canvas, i);
        }
        drawArrow(canvas);
    }

    private void drawItem(Canvas canvas, int pos) {
        paint.setColor(Color.BLACK);
        RectF rectF = new RectF();
        // Each item starts after pos items and pos dividers, so pos 2 starts at 2 × itemWidth + 2.
        rectF.left = itemWidth * pos + dividerWidth * pos;
        rectF.top = 0;
        rectF.right = rectF.left + itemWidth;
        rectF.bottom = itemHeight;

        if (pos == 0 && contentArray.length == 1) {
            canvas.drawRoundRect(rectF, radius, radius, paint);
        } else if (pos == 0) {
            // The first item is drawn rounded, then its two right corners are filled square, so
            // only its outer left corners stay round.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            canvas.drawRect(rectF.right - radius, 0, rectF.right, radius, paint);
            canvas.drawRect(rectF.right - radius, rectF.bottom - radius, rectF.right, rectF.bottom, paint);
        } else if (pos == contentArray.length - 1) {
            // For the last item the left side is filled square, leaving only its outer right
            // corners round; middle items are plain rectangles.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            canvas.drawRect(rectF.left, 0, rectF.left + radius, rectF.bottom, paint);
            canvas.drawRect(rectF.left, rectF.bottom - radius, rectF.left + radius, rectF.bottom, paint);
        } else {
            canvas.drawRect(rectF, paint);
        }

        // 添加到位置点击注册数组中
        itemRects.add(rectF);

        // draw text item, depend on Rect measurement
        paint.setColor(Color.WHITE);
        // The x position centres the measured text width inside the item.
        canvas.drawText(contentArray[pos], rectF.left + (rectF.right - rectF.left - textBounds.get(pos).width()) / 2, getFontBaseLine(), paint);

        // 分割线
        if (pos == contentArray.length - 1) {
            return;
        }
        // The divider sits just right of the item and is drawn white, because the paint still
        // holds the text colour. No divider follows the last item.
        RectF rectF1 = new RectF();
        rectF1.left = rectF.right;
        rectF1.top = 0;
        rectF1.right = rectF1.left + dividerWidth;
        rectF1.bottom = itemHeight;
        canvas.drawRect(rectF1, paint);
    }

    private void drawArrow(Canvas canvas) {
        paint.setColor(Color.BLACK);
        Path path = new Path();
        // The arrow tip is centred on the whole view width, not on any one item.
        int left = (getWidth() - arrowWidth) / 2;
        path.moveTo(left, itemHeight);
        path.lineTo(left + arrowWidth / 2, itemHeight + arrowHeight);
        path.lineTo(left + arrowWidth, itemHeight);
        canvas.drawPath(path, paint);
    }

    private int getFontBaseLine() {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // (measuredHeight - arrowHeight) / 2 is the middle of the item band. Adding half the text
        // height and subtracting the descent places the glyphs' vertical centre there.
        return (getMeasuredHeight() - arrowHeight) / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 判断点击在哪个item上
            for (int i = 0; i < itemRects.size(); i++) {
                RectF iRectF = itemRects.get(i);
                // The bounds are strict, so a release exactly on an item edge or on a divider
                // matches no item.
                if (event.getX() > iRectF.left && event.getX() < iRectF.right && event.getY() > iRectF.top && event.getY() < iRectF.bottom) {
                    if (listener != null) {
                        listener.onItemClick(i);
                        return true; // only respond to the clicked item
                    }
                }
            }
        }
        // Returning true for every action consumes ACTION_DOWN, so the later ACTION_UP is
        // delivered to this view.
        return true;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
