/*
 * A loading dialog whose subtitle can be changed, which can close itself after a delay and reports
 * each dismiss to a custom listener. dismissDelayed posts to a Handler created in the constructor.
 * The overridden dismiss calls onCustomDismiss after the dialog closes, whether code closed it
 * directly or the delayed task did.
 */
package com.ralmevia.queen.pick_local_img;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView subtitleView;
    private Handler handler = null;
    private CustomDismissListener dismissListener;

    public LoadingDialog(Context context) {
        super(context);
        this.setContentView(R.layout.dialog_loading);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        // new Handler() binds to the looper of the thread running the constructor, so the dialog
        // must be built on a thread that has one, normally the UI thread.
        handler = new Handler();
    }

    // 设置子标题
    public void setSubtitle(String subtitle) {
        if (PatchProxy.proxy(new Object[]{subtitle}, this, changeQuickRedirect, false, 2029, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        subtitleView.setText(subtitle);
    }

    // 设置延迟关闭
    public void dismissDelayed(long mSec) {
        if (PatchProxy.proxy(new Object[]{new Long(mSec)}, this, changeQuickRedirect, false, 2030, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2006, new Class[0], Void.class).isSupported) {
                    return;
                }
                // The isShowing check skips a second dismiss, and with it a second
                // onCustomDismiss, when the dialog was already closed before the delay ran out.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, mSec);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2031, new Class[0], Void.class).isSupported) {
            return;
        }
        // The listener runs after super.dismiss, on every call that reaches this line, even when
        // the dialog was not showing.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onCustomDismiss();
        }
    }

    public void setCustomDismissListener(CustomDismissListener l) {
        dismissListener = l;
    }

    public interface CustomDismissListener {
        void onCustomDismiss();
    }
}
