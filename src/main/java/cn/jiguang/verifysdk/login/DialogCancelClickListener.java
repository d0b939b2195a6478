/*
 * Nav-bar back handler for PrivacyWebDialog: it stops any page still loading in the dialog's
 * WebView, then cancels the dialog.
 */
package cn.jiguang.verifysdk.login;

import android.view.View;

public class DialogCancelClickListener implements View.OnClickListener {
    final PrivacyWebDialog dialog;

    DialogCancelClickListener(PrivacyWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.webView.stopLoading();
        dialog.cancel();
    }
}
