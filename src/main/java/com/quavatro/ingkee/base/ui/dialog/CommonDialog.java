/*
 * Base dialog that opens as a centered window sized to its content and reports why it was
 * cancelled to a CancelListener: 1 for the back key and 0 for a touch outside the window. Both
 * constructors apply the theme and then call setupWindow, which subclasses may override.
 * setupWindow runs inside the superclass constructor, so it runs before any subclass field
 * initializers or constructor body. The back-key handler also dismisses the dialog, which
 * subclasses that override dismiss() will see.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import com.quavatro.ingkee.base.ui.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private CancelListener listener;
    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        setupWindow(context);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        setupWindow(context);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Edits the window's layout attributes in place and then passes them back through
     * setAttributes so the window applies the new size, offset and gravity.
     */
    protected void setupWindow(Context context){

        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());

        // Sets an owner only when the dialog is built from an Activity, so a dialog built from any
        // other Context has no owner activity.
        if(context instanceof Activity){
            setOwnerActivity((Activity)context);
        }

        OnKeyListener onDialogKeyListener = new OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The key listener sees both the press and the release of the key, and a held key
                // sends repeats, so the repeat-count test keeps repeated presses from firing the
                // cancel callback again.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if(listener != null) {
                        listener.onCancel(1);
                    }
                    // The release event can arrive after the press has already dismissed the
                    // dialog, so dismissal happens only while it is still showing.
                    if (isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Returning false leaves the event unconsumed, so the Dialog's own key handling
                // still runs after this one.
                return false;
            }
        };
        setOnKeyListener(onDialogKeyListener);



    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports an outside touch but does not consume it: super still gets the event, so the
        // dialog may close on outside touch.
        if(isTouchOutside(getContext(), event)){
            if(listener != null){
                listener.onCancel(0);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window, so a touch is outside when it lies more than
     * the window touch slop beyond the decor view. With a slop of 16 and a 300-pixel-wide decor, x
     * = -10 counts as inside, while x = -20 and x = 317 count as outside.
     */
    public boolean isTouchOutside(Context context, MotionEvent event) {
        final Window window = getWindow();
        if (window == null) {
            return false;
        }

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decor = getWindow().getDecorView();

        boolean isOutSide;

        //if touch outside
        isOutSide = (x < -slop) || (y < -slop)
                || (x > (decor.getWidth()+slop))
                || (y > (decor.getHeight()+slop));

        return isOutSide;
    }

    /**
     * The from argument is 1 for the back key and 0 for an outside touch.
     */
    public interface CancelListener {
        public void onCancel(int from);
    }
}
