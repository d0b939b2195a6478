/*
 * Draws list dividers between the rows or columns of a linear RecyclerView. It uses the theme's
 * listDivider drawable, and the Builder supplies orientation, margins, extra size and an optional
 * color. The constructor resolves the drawable and maps the Builder's orientation to the
 * LinearLayoutManager constant. From then on, getItemOffsets reserves the space for each divider
 * and onDraw paints it into that space after each child. The drawable read from the theme is
 * assumed to be non-null, because every draw and offset call uses it without checking.
 */
package com.quavatro.ingkee.base.ui.recycleview.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

@SuppressWarnings({"unused"})
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    protected Builder builder;
    private Drawable divider;
    private int orientation;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    // Holds the options read by the decoration. Its fields have no setters here and are protected,
    // so they are assigned from this package or from subclasses; an untouched Builder gives a
    // vertical list with the theme's own colors and no extra size or margins.
    public static class Builder {
        /**
         * This is the default divider color - BLACK
         */
        protected int color = Color.BLACK;
        /**
         * Extra pixels added to the drawable's intrinsic size when reserving space in
         * getItemOffsets; drawing still uses only the intrinsic size.
         */
        protected int dividerSize;
        protected Orientation orientation = Orientation.VERTICAL;
        /**
         * Only CUSTOM makes drawVertical apply color as a color filter on the divider.
         */
        protected ColorStyle colorStyle = ColorStyle.DEFAULT;
        protected Context context;
        protected int leftMargin;
        protected int rightMargin;

        public enum Orientation {
            VERTICAL,
            HORIZONTAL
        }

        public enum ColorStyle {
            DEFAULT,
            CUSTOM
        }

        public Builder(@NonNull Context context) {
            this.context = context;
        }
    }

    public DividerItemDecoration(@NonNull Builder builder) {
        this.builder = builder;
        // The styled attributes are read from the Builder's context theme and recycled at once,
        // after the drawable has been taken out of them.
        final TypedArray a = builder.context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        orientation = builder.orientation == Builder.Orientation.VERTICAL
                ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // The divider spans the parent's width inside its padding, shortened by the Builder's left
        // and right margins.
        final int left = parent.getPaddingLeft() + builder.leftMargin;
        final int right = parent.getWidth() - parent.getPaddingRight() - builder.rightMargin;

        if (builder.colorStyle == Builder.ColorStyle.CUSTOM) {
            // The filter is set on the shared drawable and stays on it for later draws, because
            // nothing in this class clears it.
            divider.setColorFilter(builder.color, PorterDuff.Mode.SRC_OUT);
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts just below the child's bottom margin, in the space that
            // getItemOffsets reserved under that child.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Horizontal dividers run the full height of the parent inside its vertical padding, and
        // each one starts just past its child's right margin.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Sets the itemView position using the rect
     *
     * @param outRect - item view position
     * @param view - current item view
     * @param parent - recyclerview
     * @param state current state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical lists reserve space under each item and horizontal lists reserve it to the
            // right of each item, in both cases intrinsic size plus dividerSize.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight()+builder.dividerSize);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth()+builder.dividerSize, 0);
        }
    }
}
