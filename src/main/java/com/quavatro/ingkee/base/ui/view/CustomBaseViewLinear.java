/*
 * Base LinearLayout for composite views: each constructor inflates the subclass's layout into the
 * view itself unless getLayoutId returns -1, then calls initViews so the subclass can look up its
 * children. Both hooks run inside this constructor, before any subclass field initializer, so such
 * an initializer would overwrite what initViews assigned.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class CustomBaseViewLinear extends LinearLayout {
    public Context context;
    public LayoutInflater inflater;

    public CustomBaseViewLinear(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        try {
            if (this.getLayoutId() != -1) {
                this.inflater.inflate(this.getLayoutId(), this, true);
            }

            this.initViews();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    public CustomBaseViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        try {
            if (this.getLayoutId() != -1) {
                this.inflater.inflate(this.getLayoutId(), this, true);
            }

            this.initViews();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
