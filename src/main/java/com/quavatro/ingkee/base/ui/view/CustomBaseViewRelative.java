/*
 * Base RelativeLayout for composite views, set up the same way: the layout from getLayoutId is
 * inflated into this view unless it is -1, then initViews runs, both before any subclass field is
 * initialised.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class CustomBaseViewRelative extends RelativeLayout {
    public Context context;
    public LayoutInflater inflater;

    public CustomBaseViewRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        try {
            if (this.getLayoutId() != -1) {
                this.inflater.inflate(this.getLayoutId(), this, true);
                // With attributes, initViews runs only when a layout was inflated; the
                // Context-only constructor calls it even for -1.
                this.initViews();
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    public CustomBaseViewRelative(Context context) {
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

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
