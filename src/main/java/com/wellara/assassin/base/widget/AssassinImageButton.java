/*
 * A text view that paints optional left and right drawables, centred vertically and inset by their
 * own paddings, all read from custom XML attributes. Only the constructors that take an
 * AttributeSet read these attributes. onDraw paints the drawables before the text, and
 * refreshDrawableState passes the view's press and focus state on to them.
 */
package com.wellara.assassin.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.wellara.assassin.R;

public class AssassinImageButton extends AppCompatTextView {
    private Drawable rightDrawable;
    private Drawable leftDrawable;
    private int rightPadding;
    private int leftPadding;

    public AssassinImageButton(Context context) {
        super(context);
    }

    public AssassinImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    public AssassinImageButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(context, attributeSet);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        // Index 0 is read as the left drawable, 1 as the right drawable, 2 as the left padding and
        // 3 as the right padding. A missing padding defaults to 0.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.AssassinImageButton);
        if (attributes == null) {
            return;
        }
        this.rightDrawable = attributes.getDrawable(1);
        this.rightPadding = ((int) attributes.getDimension(3, 0.0f));
        this.leftDrawable = attributes.getDrawable(0);
        this.leftPadding = ((int) attributes.getDimension(2, 0.0f));
        attributes.recycle();
    }

    /**
     * The drawables are drawn first, so the text drawn by super.onDraw lands on top of them. For
     * the right drawable, a width of 200, a height of 60, a 24 by 24 drawable and a rightPadding
     * of 10 give the bounds 166, 18, 190, 42.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.rightDrawable != null || this.leftDrawable != null) {
            int width = getWidth();
            int height = getHeight();
            if (this.rightDrawable != null) {
                int rw = this.rightDrawable.getIntrinsicWidth();
                int rh = this.rightDrawable.getIntrinsicHeight();
                this.rightDrawable.setBounds(width - rw - this.rightPadding, (height - rh) / 2, width - this.rightPadding, (rh + height) / 2);
                this.rightDrawable.draw(canvas);
            }
            if (this.leftDrawable != null) {
                int ih = this.leftDrawable.getIntrinsicHeight();
                int iw = this.leftDrawable.getIntrinsicWidth();
                // The left drawable starts leftPadding pixels from the left edge and is centred
                // vertically the same way.
                this.leftDrawable.setBounds(this.leftPadding, (height - ih) / 2, iw + this.leftPadding, (height + ih) / 2);
                this.leftDrawable.draw(canvas);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // When a right drawable exists, only it receives the new state. The left drawable is
        // updated only when no right drawable is set.
        if (this.rightDrawable != null) {
            this.rightDrawable.setState(getDrawableState());
            invalidate();
        } else if (this.leftDrawable != null) {
            this.leftDrawable.setState(getDrawableState());
            invalidate();
        }
    }

}
