/*
 * Centered, wrap-content dialog base that reports two user events to an optional
 * DialogEventListener: a first back-key press and a touch outside the window. An outside touch is
 * found by comparing the touch coordinates with the decor view's size plus the window touch slop.
 * Both events are reported before the default handling runs, so the dialog still cancels as usual.
 * Subclasses may replace initWindow to change the window setup and key handling.
 */
package com.wellara.assassin.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.LinearLayout;

import com.wellara.assassin.R;

public class CommonDialog extends AppCompatDialog implements View.OnClickListener {

    //点击屏幕外部
    public static final int EVENT_TOUCH_OUTSIDE = 0;

    //点击返回键
    public static final int EVENT_BACK_PRESSED = 1;

    public interface DialogEventListener {
        public void onDialogEvent(int event);
    }

    /**
     * Null by default; every dispatch checks it, so without a listener events are simply dropped.
     */
    private DialogEventListener listener;

    public void setOnDialogEventListener(DialogEventListener l) {
        listener = l;
    }

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        initWindow(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow(context);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Called from both constructors, so an override in a subclass runs before that subclass's own
     * fields are initialized.
     */
    protected void initWindow(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // Writes the edited attributes object back so the size, gravity and zero offset take
        // effect.
        getWindow().setAttributes(getWindow().getAttributes());

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Repeat count 0 limits the report to the first event of a held key; returning
                // false lets the dialog's default back handling still cancel it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && listener != null) {
                    listener.onDialogEvent(EVENT_BACK_PRESSED);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is no action filter, so one outside gesture can be reported more than once, e.g.
        // on down and on up.
        if (isTouchOutside(getContext(), event)) {
            if (listener != null) {
                listener.onDialogEvent(EVENT_TOUCH_OUTSIDE);
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isTouchOutside(Context context, MotionEvent event) {
        if (getWindow() == null) {
            return false;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // Coordinates are relative to the window: with a slop of 16 and a 600-wide decor view, x =
        // -16 or 616 counts as inside and x = -17 or 617 as outside.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth()+slop))
                || (y > (decorView.getHeight()+slop));
    }
}
