/*
 * Shows a tip dialog with a title, content text and left and right buttons, on top of
 * CommonDialog. It overrides setupWindow, which the CommonDialog constructor calls, so its own key
 * listener replaces the inherited one. As a result, back presses are never reported to a
 * DismissListener, while outside touches still are. preventBackDismiss is read each time a key
 * arrives and decides whether back closes the dialog. Button clicks go to an OnButtonClickListener
 * when one is set, and otherwise the dialog simply dismisses.
 */
package com.ralmevia.queen.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DialogTwoButton extends CommonDialog implements View.OnClickListener {
	public static ChangeQuickRedirect patchRedirect;

	protected TextView titleView;
	protected TextView contentView;
	protected Button leftButton;
	protected Button rightButton;

	/**
	 * A change takes effect on the next back press, even while the dialog is showing. Touches
	 * outside still close the dialog, because setCanceledOnTouchOutside stays true.
	 */
	protected boolean preventBackDismiss = false;

	protected OnButtonClickListener btnClickListener;

	/**
	 * This dialog is the click listener for both buttons; onClick tells them apart by view id.
	 */
	public DialogTwoButton(Context context) {
		super(context);
		this.setContentView(R.layout.dialog_tip_two_btn);
		titleView = (TextView)findViewById(R.id.tv_title);
		contentView = (TextView)findViewById(R.id.txt_content);

		leftButton = (Button)findViewById(R.id.btn_left);
		leftButton.setOnClickListener(this);
		rightButton = (Button)findViewById(R.id.btn_right);
		rightButton.setOnClickListener(this);
	}

	public void setPreventBackDismiss(boolean preventBackDismiss) {
		this.preventBackDismiss = preventBackDismiss;
	}

	/**
	 * Repeats the parent's window setup because the override replaces it entirely; only the key
	 * listener differs.
	 */
	@Override
	public void setupWindow(Context context) {
		if(PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 5252, new Class[]{Context.class}, Void.class).isSupported) {
			return;
		}
		setCanceledOnTouchOutside(true);
		this.getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().getAttributes().y = 0;
		this.getWindow().setGravity(Gravity.CENTER);
		this.getWindow().setAttributes(this.getWindow().getAttributes());
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}

		setOnKeyListener(new DialogInterface.OnKeyListener() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, patchRedirect, false, 5266, new Class[]{DialogInterface.class, Integer.class, KeyEvent.class}, Boolean.class);
				if (result.isSupported) {
					return (Boolean) result.result;
				} else {
					// Example: with preventBackDismiss false, the first back press dismisses the
					// showing dialog and returns false. A held key then repeats with a count above
					// 0 and falls straight through to return false without another dismiss.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						// The isShowing check avoids dismissing twice. When preventBackDismiss is
						// set, the key is consumed so the default back handling cannot cancel the
						// dialog.
						if (preventBackDismiss) {
							return true;
						}
						if (isShowing() && !preventBackDismiss) {
							dialog.dismiss();
						}
					}
					return false;
				}
			}
		});
	}

	public static DialogTwoButton newInstance(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, patchRedirect, true, 5253, new Class[]{Context.class}, DialogTwoButton.class);
		if (result.isSupported) {
			return (DialogTwoButton) result.result;
		} else {
			return new DialogTwoButton(context);
		}
	}

	public void hideTitle() {
		if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5254, new Class[0], Void.class).isSupported) {
			return;
		}
		titleView.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		if(PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 5255, new Class[]{String.class}, Void.class).isSupported) {
			return;
		}
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * A null builder keeps whatever text was shown before, but the view is still made visible.
	 */
	public void setContent(SpannableStringBuilder content) {
		if(PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 5256, new Class[]{SpannableStringBuilder.class}, Void.class).isSupported) {
			return;
		}
		contentView.setVisibility(View.VISIBLE);
		if (null != content) {
			contentView.setText(content);
		}
	}

	/**
	 * Gravity is applied even when content is null; for example, Gravity.LEFT then realigns the
	 * existing text.
	 */
	public void setContent(SpannableStringBuilder content, int gravity) {
		if(PatchProxy.proxy(new Object[]{content, new Integer(gravity)}, this, patchRedirect, false, 5257, new Class[]{SpannableStringBuilder.class, Integer.class}, Void.class).isSupported) {
			return;
		}
		contentView.setVisibility(View.VISIBLE);
		if (null != content) {
			contentView.setText(content);
		}
		contentView.setGravity(gravity);
	}

	/**
	 * An empty string leaves the previous text in place, unlike setContent(String, int), which
	 * always replaces it.
	 */
	public void setContent(@NonNull String content) {
		if(PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 5258, new Class[]{String.class}, Void.class).isSupported) {
			return;
		}
		contentView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(content)) {
			contentView.setText(content);
		}
	}

	/**
	 * The text is set with no emptiness check, so an empty string clears the shown text.
	 */
	public void setContent(@NonNull String content, int gravity) {
		if(PatchProxy.proxy(new Object[]{content, new Integer(gravity)}, this, patchRedirect, false, 5259, new Class[]{String.class, Integer.class}, Void.class).isSupported) {
			return;
		}
		contentView.setVisibility(View.VISIBLE);
		contentView.setText(content);
		contentView.setGravity(gravity);
	}

	public void setLeftText(String text) {
		if(PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 5260, new Class[]{String.class}, Void.class).isSupported) {
			return;
		}
		leftButton.setText(text);
	}

	/**
	 * Takes a packed ARGB color value, not a color resource id; the same holds for
	 * setRightTextColor.
	 */
	public void setLeftTextColor(int color) {
		if(PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 5261, new Class[]{Integer.class}, Void.class).isSupported) {
			return;
		}
		leftButton.setTextColor(color);
	}

	public void setRightTextColor(int color) {
		if(PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 5262, new Class[]{Integer.class}, Void.class).isSupported) {
			return;
		}
		this.rightButton.setTextColor(color);
	}

	public void setRightText(String text) {
		if(PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 5263, new Class[]{String.class}, Void.class).isSupported) {
			return;
		}
		rightButton.setText(text);
	}

	public void setOnBtnClickListener(OnButtonClickListener btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	/**
	 * No dismiss happens once a listener is set, so the listener must dismiss the dialog itself
	 * for either button.
	 */
	@Override
	public void onClick(View v) {
		if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 5264, new Class[]{View.class}, Void.class).isSupported) {
			return;
		}
		int vId = v.getId();
		if (vId == R.id.btn_left) {
			if (btnClickListener != null) {
				btnClickListener.onLeftClick(DialogTwoButton.this);
			} else {
				this.dismiss();
			}
		} else if (vId == R.id.btn_right) {
			if (btnClickListener != null) {
				btnClickListener.onRightClick(DialogTwoButton.this);
			} else {
				this.dismiss();
			}
		}
	}

	/**
	 * Both callbacks receive this dialog typed as DialogTwoButton, so its setters can be reached
	 * without a cast.
	 */
	public interface OnButtonClickListener{
		void onLeftClick(DialogTwoButton dialog);
		void onRightClick(DialogTwoButton dialog);
	}
}
