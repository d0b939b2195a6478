/*
 * Shows a tip dialog with a title, a content text and one confirm button, built on CommonDialog so
 * that outside touches and the back key are still reported to a DismissListener. The constructor
 * inflates the layout and binds the three views, so every setter can be called right after
 * construction. Clicking confirm hands the dialog to an OnConfirmListener when one is set; only
 * when no listener is set does the dialog dismiss itself.
 */
package com.ralmevia.queen.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DialogOneButton extends CommonDialog implements View.OnClickListener {
	public static ChangeQuickRedirect patchRedirect;

	protected TextView titleView;
	protected TextView contentView;
	protected Button confirmButton;

	protected OnConfirmListener onConfirmListener;

	public DialogOneButton(Context context) {
		super(context);
		this.setContentView(R.layout.dialog_tip_onebutton);
		titleView = (TextView)findViewById(R.id.tv_title);
		contentView = (TextView)findViewById(R.id.txt_content);
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Returns the instance a patch supplies when there is one, otherwise a new dialog.
	 */
	public static DialogOneButton newInstance(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, patchRedirect, true, 5286, new Class[]{Context.class}, DialogOneButton.class);
		if (result.isSupported) {
			return (DialogOneButton) result.result;
		} else {
			return new DialogOneButton(context);
		}
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}

	/**
	 * Making the title visible here undoes an earlier hideTitle; setContent and hideContent pair
	 * the same way.
	 */
	public void setTitle(String title) {
		if(PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 5287, new Class[]{String.class}, Void.class).isSupported) {
			return;
		}
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public void hideTitle() {
		if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5288, new Class[0], Void.class).isSupported) {
			return;
		}
		titleView.setVisibility(View.GONE);
	}

	public void hideContent() {
		if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5289, new Class[0], Void.class).isSupported) {
			return;
		}
		contentView.setVisibility(View.GONE);
	}

	public void setContent(String content) {
		if(PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 5290, new Class[]{String.class}, Void.class).isSupported) {
			return;
		}
		contentView.setVisibility(View.VISIBLE);
		contentView.setText(content);
	}

	public void setButtonText(String text) {
		if(PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 5291, new Class[]{String.class}, Void.class).isSupported) {
			return;
		}
		confirmButton.setText(text);
	}

	@Override
	public void onClick(View v) {
		if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 5292, new Class[]{View.class}, Void.class).isSupported) {
			return;
		}
		int vId = v.getId();
		if (vId == R.id.btn_confirm) {
			if (onConfirmListener != null) {
				// Closing is up to the listener: if it does not call dismiss on the dialog it
				// receives, the dialog stays open.
				onConfirmListener.onConfirm(DialogOneButton.this);
			} else {
				this.dismiss();
			}
		}

	}

	public interface OnConfirmListener{
		void onConfirm(Dialog dialog);
	}
}
