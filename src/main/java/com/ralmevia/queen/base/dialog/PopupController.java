/*
 * Applies content, size, touch, dim and animation settings to one PopupWindow. PopupParams
 * collects the builder's values, and apply pushes them into the controller in a fixed order:
 * content, size, touch handling, then optional dimming and optional animation. The content is
 * either a layout resource inflated here or a supplied view, and contentView keeps whichever was
 * used so the owning window can measure it. Dimming changes the alpha of the host activity's
 * window, so the context must be an Activity.
 */
package com.ralmevia.queen.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupController {
	public static ChangeQuickRedirect patchRedirect;

	private Window window;
	private Context context;
	/**
	 * Package-private so the owning CommonPopupWindow can read it for measuring. It stays null
	 * until content is applied.
	 */
	View contentView;
	private PopupWindow popupWindow;
	private int layoutRes;
	private View customView;

	PopupController(Context context, PopupWindow popupWindow) {
		this.context = context;
		this.popupWindow = popupWindow;
	}

	public void setContentLayout(int layoutRes) {
		if(PatchProxy.proxy(new Object[]{new Integer(layoutRes)}, this, patchRedirect, false, 5302, new Class[]{Integer.class}, Void.class).isSupported) {
			return;
		}
		this.customView = null;
		this.layoutRes = layoutRes;
		this.applyContent();
	}

	public void setContentView(View customView) {
		if(PatchProxy.proxy(new Object[]{customView}, this, patchRedirect, false, 5303, new Class[]{View.class}, Void.class).isSupported) {
			return;
		}
		this.customView = customView;
		this.layoutRes = 0;
		this.applyContent();
	}

	/**
	 * A layout resource takes precedence over a custom view. When both are unset, the previous
	 * contentView, which may be null, is passed on. Inflating with a null parent drops the root
	 * element's layout_ attributes.
	 */
	private void applyContent() {
		if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5304, new Class[0], Void.class).isSupported) {
			return;
		}
		if (this.layoutRes != 0) {
			this.contentView = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
		} else if (this.customView != null) {
			this.contentView = this.customView;
		}

		this.popupWindow.setContentView(this.contentView);
	}

	private void applySize(int width, int height) {
		if(PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, 5305, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
			return;
		}
		// Both values must be non-zero to be used; for example, setSize(300, 0) falls back to -2,
		// WRAP_CONTENT, for both width and height.
		if (width != 0 && height != 0) {
			this.popupWindow.setWidth(width);
			this.popupWindow.setHeight(height);
		} else {
			this.popupWindow.setWidth(-2);
			this.popupWindow.setHeight(-2);
		}

	}

	void setWindowAlpha(float alpha) {
		if(PatchProxy.proxy(new Object[]{new Float(alpha)}, this, patchRedirect, false, 5306, new Class[]{Float.class}, Void.class).isSupported) {
			return;
		}
		// Throws ClassCastException unless the context is an Activity. For example, 0.6f dims that
		// activity's whole window and 1.0f restores it.
		this.window = ((Activity)this.context).getWindow();
		WindowManager.LayoutParams params = this.window.getAttributes();
		params.alpha = alpha;
		this.window.setAttributes(params);
	}

	private void setAnimationStyle(int animationStyle) {
		if(PatchProxy.proxy(new Object[]{new Integer(animationStyle)}, this, patchRedirect, false, 5307, new Class[]{Integer.class}, Void.class).isSupported) {
			return;
		}
		this.popupWindow.setAnimationStyle(animationStyle);
	}

	private void applyTouchable(boolean outsideTouchable) {
		if(PatchProxy.proxy(new Object[]{new Boolean(outsideTouchable)}, this, patchRedirect, false, 5308, new Class[]{Boolean.class}, Void.class).isSupported) {
			return;
		}
		// The background is transparent. Focusable follows the same flag, so false makes the popup
		// neither focusable nor outside-touchable.
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		this.popupWindow.setOutsideTouchable(outsideTouchable);
		this.popupWindow.setFocusable(outsideTouchable);
	}

	static class PopupParams {
		public static ChangeQuickRedirect patchRedirect;

		public Context context;
		public int layoutRes;
		public View customView;
		public int width;
		public int height;
		public boolean dimEnabled;
		public float dimAmount;
		/**
		 * Defaults to true, so a builder that never calls setOutsideTouchable gets a focusable
		 * popup.
		 */
		public boolean outsideTouchable = true;
		public boolean animationEnabled;
		public int animationStyle;

		public PopupParams(Context context) {
			this.context = context;
		}

		public void apply(PopupController controller) {
			if(PatchProxy.proxy(new Object[]{controller}, this, patchRedirect, false, 5265, new Class[]{PopupController.class}, Void.class).isSupported) {
				return;
			}
			// customView wins if both fields are set, though the builder setters clear the other
			// field, so normally only one is present.
			if (this.customView != null) {
				controller.setContentView(this.customView);
			} else if (this.layoutRes != 0) {
				controller.setContentLayout(this.layoutRes);
			} else {
				throw new IllegalArgumentException("PopupView\'s contentView is null");
			}

			controller.applySize(this.width, this.height);
			controller.applyTouchable(this.outsideTouchable);
			if (this.dimEnabled) {
				controller.setWindowAlpha(this.dimAmount);
			}

			if (this.animationEnabled) {
				controller.setAnimationStyle(this.animationStyle);
			}

		}
	}
}
