/*
 * A bare View subclass that adds no drawing or behavior; both constructors only forward to View.
 */
package com.ralmevia.queen.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/***
 *status bar view
 */
public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
