/*
 * Keeps navigation inside the privacy dialog: every link is loaded into its WebView, and returning
 * true tells the WebView the app handled it.
 */
package cn.jiguang.verifysdk.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PrivacyWebViewClient extends WebViewClient {
    final PrivacyWebDialog dialog;

    PrivacyWebViewClient(PrivacyWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        dialog.webView.loadUrl(url);
        return true;
    }
}
