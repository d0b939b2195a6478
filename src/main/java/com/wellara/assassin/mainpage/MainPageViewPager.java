/*
 * ViewPager whose children are drawn in reverse index order, so the first child is drawn last and
 * appears on top.
 */
package com.wellara.assassin.mainpage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MainPageViewPager extends ViewPager {
    public MainPageViewPager(@NonNull Context context) {
        super(context);

        // 设置绘制顺序回调
        setChildrenDrawingOrderEnabled(true);
    }

    public MainPageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 设置绘制顺序回调
        setChildrenDrawingOrderEnabled(true);
    }

    // ViewPager默认是从左到右布局
    // 设置绘制子view的顺序
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With three children, i = 0 draws child 2 and i = 2 draws child 0.
        return childCount - i - 1;
    }
}
