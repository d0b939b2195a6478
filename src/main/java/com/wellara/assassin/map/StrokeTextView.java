/*
 * Draws outlined text by stacking two TextViews: a private strokeView, painted with a STROKE-style
 * paint in the stroke color, lies underneath this view's normal fill text. Setters that change the
 * text or its shape, plus measure and layout, are mirrored onto strokeView so both render the same
 * glyphs in the same box. Stroke color and width come from the Stroke_TextView styleable when
 * attributes are given, and otherwise from the field defaults.
 */
package com.wellara.assassin.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.assassin.R;

/**
 * 带描边的 textview，可在xml里面通过 Stroke_TextView 自定义属性设置描边颜色和宽度
 */
public class StrokeTextView extends TextView {
    private int strokeColor = 0xFFFFFFFF;//描边颜色，可自定义

    private float strokeWidth = 5f;//描边宽度，可自定义

    private TextView strokeView;

    public StrokeTextView(Context context) {
        super(context);
        // strokeView is built with the same context, attributes and style, so its initial text
        // appearance matches this view's.
        strokeView = new TextView(context);
        init(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        init(context, attrs);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        // Only strokeView's paint gets the stroke style; this view's own paint keeps its normal
        // fill style.
        TextPaint paint = strokeView.getPaint();
        //对TextView设置不同样式
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(strokeColor);
        strokeView.setGravity(getGravity());
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Stroke_TextView);
            // 索引 0：描边颜色，索引 1：描边宽度
            strokeColor = array.getColor(0, 0xFF0000FF);
            strokeWidth = array.getDimension(1, 5);
            array.recycle();
        }
    }

    //在对外暴露的方法后面使用 postInvalidate 或者 invalidate 刷新，否则修改无效
    public void setStrokeColor(int resourceId) {
        // The argument is a color resource id, resolved to a color here; it is not a color value
        // itself.
        if (strokeView != null) {
            strokeView.setTextColor(getResources().getColor(resourceId));
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = strokeView.getText();
        // Text set during construction reached setText while strokeView was still null, so it is
        // copied across here on the first measure pass.
        if (null == tt || !tt.equals(getText())) {
            strokeView.setText(getText());
            strokeView.setTypeface(getTypeface());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (strokeView != null) {
            // strokeView is measured with the same specs so its measured size matches this view's.
            strokeView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Giving strokeView the same bounds keeps the outline aligned with the filled glyphs.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the stroke is drawn first, and the fill text then covers the stroke's
        // inner half, leaving a visible border around each glyph.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (strokeView != null) {
            strokeView.setGravity(gravity);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (strokeView != null) {
            strokeView.setLayoutParams(params);
        }
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
        if (strokeView != null) {
            strokeView.setMinWidth(minWidth);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The TextView constructor calls setText before the subclass assigns strokeView, which is
        // why this and the other mirrored setters check for null.
        if (strokeView != null) {
            strokeView.setText(text);
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        if (strokeView != null) {
            strokeView.setTextSize(size);
        }
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        if (strokeView != null) {
            strokeView.setVisibility(v);
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (strokeView != null) {
            strokeView.setTypeface(tf);
        }
    }
}
