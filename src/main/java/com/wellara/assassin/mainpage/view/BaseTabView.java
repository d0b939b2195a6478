/*
 * Abstract FrameLayout for one tab: each of the three constructors calls initView, which inflates
 * the layout from getLayoutId() into this view. Subclasses override initView to look up their
 * child views after calling super, and react to pager movement through onPageScrolled.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Tab view抽象基类
 */
public abstract class BaseTabView extends FrameLayout {

    public BaseTabView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaseTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from the constructor, so implementations must not depend on subclass instance fields.
     */
    protected abstract int getLayoutId();
    protected abstract void onPageScrolled(int position, float positionOffset, boolean isSelected);

    /**
     * Runs inside the superclass constructor, before subclass field initializers, so a field with
     * an explicit initializer would overwrite any value an override stores here.
     */
    public void initView(Context context){
        LayoutInflater.from(context).inflate(getLayoutId(), this);
    }
}
