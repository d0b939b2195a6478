/*
 * All constructors chain to the three-argument RelativeLayout constructor, passing a null
 * attribute set and style 0 where none is given. Layout behaviour is unchanged; only the
 * overlapping-rendering answer differs.
 */
package com.ralmevia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 降阿尔法(透明度)的动画的RelativeLayout
 * <p>
 * 声明没有重叠渲染，透明度变化时不使用离屏缓冲
 */
public class AlphaOptimizeRelativeLayout extends RelativeLayout {

    public AlphaOptimizeRelativeLayout(Context context) {
        this(context, null);
    }

    public AlphaOptimizeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaOptimizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returning false tells the framework that the children do not overlap. If children do
     * overlap, translucent ones may blend into each other during fades.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
