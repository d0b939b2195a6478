/*
 * Back-key handler for the privacy dialog. The first back press, not auto-repeats, dismisses the
 * stored PrivacyWebDialog rather than the same-named parameter. Returning false leaves the key to
 * the dialog's default handling.
 */
package cn.jiguang.verifysdk.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class ProtocolDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final LoginUIHelper pageView;
    final PrivacyWebDialog dialog;

    ProtocolDialogBackKeyListener(LoginUIHelper pageView, PrivacyWebDialog dialog) {
        this.pageView = pageView;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog,
            int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.dialog.dismiss();
        }
        return false;
    }
}
