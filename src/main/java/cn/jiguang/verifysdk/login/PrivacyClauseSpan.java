/*
 * Privacy-clause link span: a tap opens the web dialog and loads its URL, and the text is drawn in
 * the global clause color without underline.
 */
package cn.jiguang.verifysdk.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifySDK;

public final class PrivacyClauseSpan extends ClickableSpan {
    final PrivacyWebDialog webDialog;

    PrivacyClauseSpan(PrivacyWebDialog webDialog) {
        this.webDialog = webDialog;
    }

    @Override
    public void onClick(View view) {
        // A dialog that is already showing is left alone, so repeated taps do not reload; show
        // runs before the load.
        if (!webDialog.isShowing()) {
            webDialog.show();
            webDialog.loadPrivacyUrl();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        JVerifyUIConfig verifyUi = VerifySDK.getInstance().getCustomUIConfig();
        ds.setUnderlineText(false);
        ds.setColor(verifyUi.getClauseColor());
    }
}
