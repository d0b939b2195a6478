/*
 * Wraps PopupWindow so that it can be created only through Builder. Builder collects settings in a
 * PopupParams, applies them to the window's PopupController, hands a content view inflated from a
 * layout to an optional ViewReadyListener, and then measures that view. getWidth and getHeight
 * report the measured content size, not the size passed to setSize. dismiss also restores the host
 * activity's window alpha, which a dim setting may have lowered.
 */
package com.ralmevia.queen.base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonPopupWindow extends PopupWindow {
	public static ChangeQuickRedirect patchRedirect;

	/**
	 * Holds the content view and applies the window settings. It is created together with this
	 * window, so both use the same context.
	 */
	final PopupController controller;

	private CommonPopupWindow(Context context) {
		this.controller = new PopupController(context, this);
	}

	@Override
	public int getWidth() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5270, new Class[0], Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		} else {
			return this.controller.contentView.getMeasuredWidth();
		}
	}

	@Override
	public int getHeight() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5271, new Class[0], Integer.class);
		if (result.isSupported) {
			return ((Number) result.result).intValue();
		} else {
			return this.controller.contentView.getMeasuredHeight();
		}
	}

	@Override
	public void dismiss() {
		if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5272, new Class[0], Void.class).isSupported) {
			return;
		}
		try {
			super.dismiss();
			controller.setWindowAlpha(1.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void measureView(View v) {
		if(PatchProxy.proxy(new Object[]{v}, (Object)null, patchRedirect, true, 5273, new Class[]{View.class}, Void.class).isSupported) {
			return;
		}
		// UNSPECIFIED on both axes gives the content its natural size with no parent limit, and
		// getWidth and getHeight then return that size.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * Called only when the content comes from a layout resource, with the inflated view and that
	 * resource id. It runs before measuring, so views filled in here count toward the measured
	 * size.
	 */
	public interface ViewReadyListener {
		void onViewReady(View view, int layoutRes);
	}

	public static class Builder {
		public static ChangeQuickRedirect patchRedirect;

		private final PopupController.PopupParams params;

		public Builder(Context context) {
			this.params = new PopupController.PopupParams(context);
		}

		/**
		 * setLayoutRes and setCustomView each clear the other field, so the last one called wins.
		 */
		public Builder setLayoutRes(int layoutRes) {
			this.params.customView = null;
			this.params.layoutRes = layoutRes;
			return this;
		}

		public Builder setCustomView(View customView) {
			this.params.customView = customView;
			this.params.layoutRes = 0;
			return this;
		}

		public Builder setViewReadyListener(ViewReadyListener viewReadyListener) {
			this.viewReadyListener = viewReadyListener;
			return this;
		}

		public Builder setSize(int width, int height) {
			this.params.width = width;
			this.params.height = height;
			return this;
		}

		/**
		 * Also turns dimming on. The value becomes the alpha of the whole activity window, for
		 * example 0.5f makes it half transparent until dismiss sets it back to 1.0f.
		 */
		public Builder setDimAmount(float dimAmount) {
			this.params.dimEnabled = true;
			this.params.dimAmount = dimAmount;
			return this;
		}

		public Builder setOutsideTouchable(boolean outsideTouchable) {
			this.params.outsideTouchable = outsideTouchable;
			return this;
		}

		public Builder setAnimationStyle(int animationStyle) {
			this.params.animationEnabled = true;
			this.params.animationStyle = animationStyle;
			return this;
		}

		/**
		 * PopupParams.apply throws IllegalArgumentException here when neither a layout nor a
		 * custom view was set.
		 */
		public CommonPopupWindow build() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5251, new Class[0], CommonPopupWindow.class);
			if (result.isSupported) {
				return (CommonPopupWindow) result.result;
			} else {
				CommonPopupWindow popupView = new CommonPopupWindow(this.params.context);
				this.params.apply(popupView.controller);
				if (this.viewReadyListener != null && this.params.layoutRes != 0) {
					this.viewReadyListener.onViewReady(popupView.controller.contentView, this.params.layoutRes);
				}

				CommonPopupWindow.measureView(popupView.controller.contentView);
				return popupView;
			}
		}

		private ViewReadyListener viewReadyListener;
	}
}
