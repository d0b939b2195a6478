/*
 * Lays children out left to right and starts a new row when the next child would pass the right
 * padding, with configurable gaps between children and between rows. onMeasure and onLayout run
 * the same wrap test over the visible children in the same order, so the rows found while
 * measuring match the positions assigned later. The measured width is the width the parent offers;
 * only the height grows with the number of rows.
 */
package com.ralmevia.queen.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GiftFlowLayout extends ViewGroup {

    /**
     * Both onMeasure and onLayout read this gap. The setter does not request a layout, so a change
     * takes effect on the next pass. Fractions are dropped when the gap is added to the int
     * running widths.
     */
    private float horizontalSpacing;
    private float verticalSpacing;

    public GiftFlowLayout(Context context) {
        super(context);
    }

    public GiftFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(float horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(float verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes whatever the parent offers, the bound of wrap_content included (an
        // unspecified spec mostly offers 0), and every wrap decision is made against that width.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 测量得到的Padding等值
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int measureWidth = paddingLeft;
        int measureHeight = paddingTop;
        int lineHeight = 0;

        // 得到内部元素的个数
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            // A gone child takes no room, as in onLayout.
            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            // 测量子view的宽和高
            LayoutParams lp = childView.getLayoutParams();
            int xSpace = paddingLeft + paddingRight;
            int ySpace = paddingTop + paddingBottom;
            // Each child is measured against the whole inner width, not against the space left in
            // the current row.
            int childwidthMeasureSpec =
                    getChildMeasureSpec(widthMeasureSpec, xSpace, lp.width);
            int childheightMeasureSpec =
                    getChildMeasureSpec(heightMeasureSpec, ySpace, lp.height);
            childView.measure(childwidthMeasureSpec, childheightMeasureSpec);
            // 测量完毕

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            lineHeight = Math.max(childHeight, lineHeight);

            // if it can't drawing on a same line , create a new line
            if (measureWidth + childWidth + paddingRight > sizeWidth) {
                measureHeight += (verticalSpacing + lineHeight);
                measureWidth = (int) (paddingLeft + childWidth + horizontalSpacing);
                lineHeight = childHeight;
            } else { // not change line
                measureWidth += (childWidth + horizontalSpacing);
            }

        }

        //得到最终宽高
        int height = measureHeight + lineHeight + paddingBottom;
        setMeasuredDimension(sizeWidth,
                resolveSize(height, heightMeasureSpec));

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 当前行的行高
        int lineHeight = 0;

        // Child positions are relative to this view, so only the width of the bounds is used. Rows
        // break where onMeasure expected when this width matches the measured one.
        int width = r - l;
        int top = 0;
        int left = 0;
        top += getPaddingTop();
        left += getPaddingLeft();
        int measureWidth = left;
        int measureHeight = top;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);

            //判断是否设置为GONE
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            lineHeight = Math.max(childHeight, lineHeight);
            // This is the same test as in onMeasure. On a wrap, x returns to the left padding and
            // y moves down by the row height plus the vertical spacing.
            if (measureWidth + childWidth + getPaddingRight() > width) {
                measureWidth = left;
                measureHeight += (verticalSpacing + lineHeight);
                lineHeight = childHeight;
            }
            // 我们在拿到属于它自己的行高和行宽之后，将它分配到某一个位置
            int cLeft = measureWidth;
            int cTop = measureHeight;
            int cRight = measureWidth + childWidth;
            int cBottom = measureHeight + childHeight;

            // calute the postion of present child
            childView.layout(cLeft, cTop, cRight, cBottom);
            // Moves past this child and its gap, ready for the next child's wrap test.
            measureWidth += (childWidth + horizontalSpacing);
        }
    }

}
