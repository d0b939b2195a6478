/*
 * Link span for clause text: a tap opens the privacy web dialog and loads its page, and the text
 * is drawn in the configured clause color with no underline.
 */
package cn.jiguang.verifysdk.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifySDK;

public final class ClauseSpan extends ClickableSpan {
    final PrivacyWebDialog webDialog;

    ClauseSpan(PrivacyWebDialog webDialog) {
        this.webDialog = webDialog;
    }

    @Override
    public void onClick(View view) {
        // Skipped when the dialog is null or already showing, so repeated taps do not reload the
        // page; show runs before the load.
        if (null != webDialog && !webDialog.isShowing()) {
            webDialog.show();
            webDialog.loadPrivacyUrl();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        JVerifyUIConfig ui = VerifySDK.getInstance().getCustomUIConfig();
        ds.setUnderlineText(false);
        ds.setColor(ui.getClauseColor());
    }
}
