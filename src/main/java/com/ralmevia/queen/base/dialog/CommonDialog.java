/*
 * Builds a centered, wrap-content AppCompatDialog and reports two ways of leaving it, touches
 * outside the window and the back key, to an optional DismissListener. Each constructor applies a
 * style and then calls setupWindow, which a subclass may override to replace the window and key
 * setup. Every non-trivial method first asks PatchProxy whether a patch set in patchRedirect
 * supplies the result, and returns that result when isSupported is true.
 */
package com.ralmevia.queen.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonDialog extends AppCompatDialog implements View.OnClickListener {
	public static ChangeQuickRedirect patchRedirect;

	/**
	 * When null, outside touches and back presses are not reported, but the dialog still closes
	 * through the default handling.
	 */
	private DismissListener cancelListener;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 5249, new Class[]{MotionEvent.class}, Boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		} else {
			// The event action is not checked, so each event that arrives here outside the bounds
			// calls the listener again. The super call still runs, which lets
			// canceled-on-touch-outside close the dialog.
			if (this.isTouchOutside(this.getContext(), event) && this.cancelListener != null) {
				this.cancelListener.onDismiss(TYPE_TOUCH_OUTSIDE);
			}

			return super.onTouchEvent(event);
		}
	}

	// true when the touch lies beyond the decor view plus the window touch slop
	public boolean isTouchOutside(Context context, MotionEvent event) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, event}, this, patchRedirect, false, 5250, new Class[]{Context.class, MotionEvent.class}, Boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		} else if (this.getWindow() == null) {
			return false;
		} else {
			int x = (int)event.getX();
			int y = (int)event.getY();
			int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
			View decorView = this.getWindow().getDecorView();
			// Coordinates are relative to the dialog window. With a decor view 600 px wide and a
			// slop of 16, x = 610 counts as inside and x = 620 counts as outside.
			return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
		}
	}

	@Override
	public void onClick(View view) {
	}

	public void setupWindow(Context context) {
		if(PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 5248, new Class[]{Context.class}, Void.class).isSupported) {
			return;
		}
		// The attributes are edited in place and then written back through setAttributes, so the
		// window picks up the new size, offset and gravity.
		setCanceledOnTouchOutside(true);
		this.getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().getAttributes().y = 0;
		this.getWindow().setGravity(Gravity.CENTER);
		this.getWindow().setAttributes(this.getWindow().getAttributes());
		if (context instanceof Activity) {
			this.setOwnerActivity((Activity)context);
		}

		this.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, patchRedirect, false, 5317, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
				if (result.isSupported) {
					return (Boolean) result.result;
				} else {
					// A repeat count of 0 reports a held key only once.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						if (CommonDialog.this.cancelListener != null) {
							// Returning false lets the default back handling still cancel the dialog.
							CommonDialog.this.cancelListener.onDismiss(TYPE_BACK_KEY);
						}
					}

					return false;
				}
			}
		});
	}

	public void setDismissListener(DismissListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * setupWindow runs inside the constructor, so an override in a subclass runs before that
	 * subclass's own field initializers.
	 */
	public CommonDialog(Context context) {
		super(context, R.style.CommonDialog);
		this.setupWindow(context);
	}

	public CommonDialog(Context context, int style) {
		super(context, style);
		this.setupWindow(context);
	}

	public static final int TYPE_TOUCH_OUTSIDE = 0;
	public static final int TYPE_BACK_KEY = 1;
	/**
	 * Receives TYPE_TOUCH_OUTSIDE (0) or TYPE_BACK_KEY (1). It is only a notification and cannot
	 * stop the dialog from closing.
	 */
	public interface DismissListener {
		void onDismiss(int type);
	}
}
