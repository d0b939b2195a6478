/*
 * Shows a frameless loading dialog fragment with an SVGA animation and a caption. newInstance
 * stores the caption in a static field, and onViewCreated reads it when the view is built. The
 * animation starts in onResume and pauses in both onPause and onDestroy.
 */
package com.ralmevia.queen.base.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.opensource.svgaplayer.SVGAImageView;

public class LoadingDialog extends BaseDialogFragment {
	public static ChangeQuickRedirect patchRedirect;

	/**
	 * Static, so every instance shares it. The caption shown is whatever the last newInstance call
	 * stored at the time onViewCreated runs.
	 */
	private static String message;

	private SVGAImageView loadingView;


	private TextView titleView;


	public static LoadingDialog newInstance(String msg) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, (Object)null, patchRedirect, true, 5309, new Class[]{String.class}, LoadingDialog.class);
		if (result.isSupported) {
			return (LoadingDialog) result.result;
		} else {
			message = msg;
			return new LoadingDialog();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 5310, new Class[]{Bundle.class}, Void.class).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// setStyle has to run before the dialog is created, so it is called here in onCreate
		// rather than once the view exists.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 5311, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		} else {
			return inflater.inflate(R.layout.dialog_loading_layout, container, false);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		if(PatchProxy.proxy(new Object[]{view,savedInstanceState}, this, patchRedirect, false, 5312, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
			return;
		}
		super.onViewCreated(view, savedInstanceState);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout shows, with no
		// window background.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		loadingView = (SVGAImageView) view.findViewById(R.id.svga_load);
		titleView = (TextView) view.findViewById(com.ralmevia.chat.R.id.title);
		// Any exception while setting the caption is printed and ignored, which leaves the title
		// without text.
		try {
			titleView.setText(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * titleView is bound only in onViewCreated, so call this once the view exists. The static
	 * caption is not updated.
	 */
	public void setTitle(String message) {
		if(PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 5313, new Class[]{String.class}, Void.class).isSupported) {
			return;
		}
		titleView.setText(message);
	}

	@Override
	public void onResume() {
		if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5314, new Class[0], Void.class).isSupported) {
			return;
		}
		super.onResume();
		if (null != this.loadingView) {
			loadingView.startAnimation();
		}
	}

	@Override
	public void onPause() {
		if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5315, new Class[0], Void.class).isSupported) {
			return;
		}
		super.onPause();
		if (null != this.loadingView) {
			loadingView.pauseAnimation();
		}
	}

	@Override
	public void onDestroy() {
		if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5316, new Class[0], Void.class).isSupported) {
			return;
		}
		super.onDestroy();
		if (null != this.loadingView) {
			loadingView.pauseAnimation();
		}
	}
}
