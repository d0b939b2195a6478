package com.ralmevia.webview.view;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmevia.webview.bridge.LoadActionListener;
import com.ralmevia.webview.bridge.WebViewCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import android.support.v4.app.Fragment;

/**
 * Shows one web page in an X5 WebView. The page calls the hosting activity (a WebViewCallback)
 * through the "nativeBridge" object; callJs answers the page with {"method": the page function,
 * "data": its argument}.
 */
public class X5WebViewFragment extends Fragment {
    private static final String ARG_URL = "url";
    /**
     * JavascriptInterface methods are called off the main thread, so host calls are posted here
     * before they touch the activity.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null before onCreateView and after onDestroyView. Every public method checks it, so calls
     * outside that window do nothing.
     */
    private WebView webView;

    public static X5WebViewFragment newInstance(String url) {
        X5WebViewFragment fragment = new X5WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh WebView is built for each view and destroyed in onDestroyView, so page state
        // does not survive view recreation.
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Pages reach the bridge by the name "nativeBridge", so renaming it breaks every page that
        // calls it.
        webView.addJavascriptInterface(new NativeBridge(), "nativeBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // getActivity() is null once detached, and instanceof is then false, so late
                // callbacks are dropped.
                if (getActivity() instanceof LoadActionListener) {
                    ((LoadActionListener) getActivity()).onStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (getActivity() instanceof LoadActionListener) {
                    ((LoadActionListener) getActivity()).onFinish();
                }
                // A page without a title does not update the host's title.
                if (getActivity() instanceof WebViewCallback && view.getTitle() != null) {
                    ((WebViewCallback) getActivity()).onTitleSuccess(view.getTitle());
                }
            }
        });
        Bundle args = getArguments();
        // With no url argument, the view stays blank and isStartOrigin always returns false.
        String url = args == null ? null : args.getString(ARG_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Destroyed and cleared after super, so later callJs, goBack or refresh calls become
            // no-ops.
            webView.destroy();
            webView = null;
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Calls the page function named by "method" with "data" as its argument.
     */
    public void callJs(String json) {
        if (webView == null) {
            return;
        }
        // The json must be an object with a string "method". Malformed json, or a missing method,
        // makes Gson or the get call throw here.
        JsonObject call = new JsonParser().parse(json).getAsJsonObject();
        String method = call.get("method").getAsString();
        // "data" is re-serialized as JSON, so a string keeps its quotes. {"method":"f","data":"x"}
        // runs f("x"), {"data":{"a":1}} gives f({"a":1}), and no data gives f().
        String data = call.has("data") ? call.get("data").toString() : "";
        webView.evaluateJavascript("javascript:" + method + "(" + data + ")", null);
    }

    /**
     * Tells the page its right button was tapped; from names the screen.
     */
    public void onRightBtnClick(String from) {
        // For from = home this runs jsBridge.onRightBtnClick("home") in the page.
        callJs("{\"method\":\"jsBridge.onRightBtnClick\",\"data\":\"" + from + "\"}");
    }

    private void onHost(HostCall call) {
        // The check runs on the main thread at run time, after the post, because WebView.getUrl
        // must be called there and the page may have navigated meanwhile.
        mainHandler.post(() -> {
            // Calls are dropped unless the host is a WebViewCallback and the current page shares
            // the start URL's origin.
            if (getActivity() instanceof WebViewCallback && isStartOrigin()) {
                call.run((WebViewCallback) getActivity());
            }
        });
    }

    private boolean isStartOrigin() {
        Bundle args = getArguments();
        String start = args == null ? null : args.getString(ARG_URL);
        String current = webView == null ? null : webView.getUrl();
        // With no start URL or no loaded page, the origin is treated as different.
        if (start == null || current == null) {
            return false;
        }
        Uri a = Uri.parse(start);
        Uri b = Uri.parse(current);
        // A start URL without a scheme becomes "", which never equals the current URL's scheme, so
        // the check fails.
        String aScheme = a.getScheme() == null ? "" : a.getScheme();
        String aHost = a.getHost() == null ? "" : a.getHost();
        String bHost = b.getHost() == null ? "" : b.getHost();
        return aScheme.equalsIgnoreCase(b.getScheme()) && aHost.equalsIgnoreCase(bHost)
                && a.getPort() == b.getPort();
    }

    /**
     * One deferred call on the host, run only after the origin check passes.
     */
    private interface HostCall {
        void run(WebViewCallback callback);
    }

    /**
     * The page's calls to the hosting activity, run on the main thread.
     */
    private class NativeBridge {
        /**
         * Only methods with this annotation are visible to the page on API 17 and above.
         */
        @JavascriptInterface
        public void showShare() {
            onHost(WebViewCallback::showShare);
        }

        @JavascriptInterface
        public void showShareBtn(String json) {
            onHost(callback -> callback.showShareBtn(json));
        }

        @JavascriptInterface
        public void startRecord() {
            onHost(WebViewCallback::startRecord);
        }

        @JavascriptInterface
        public void stopRecord() {
            onHost(WebViewCallback::stopRecord);
        }

        @JavascriptInterface
        public void overrideUrlLoading(String url) {
            onHost(callback -> callback.overrideUrlLoading(url));
        }

        @JavascriptInterface
        public void acceptPermission(String permission) {
            onHost(callback -> callback.acceptPermission(permission));
        }

        @JavascriptInterface
        public void showConfirmDialog(String content) {
            onHost(callback -> callback.showConfirmDialog(content));
        }

        @JavascriptInterface
        public void shareHtml5(String title) {
            onHost(callback -> callback.shareHtml5(title));
        }

        @JavascriptInterface
        public void shareH5(String shareData) {
            onHost(callback -> callback.shareH5(shareData));
        }

        @JavascriptInterface
        public void shareImage(String imagePath) {
            onHost(callback -> callback.shareImage(imagePath));
        }

        @JavascriptInterface
        public void closePage() {
            onHost(WebViewCallback::closePage);
        }

        @JavascriptInterface
        public void showRightButton() {
            onHost(WebViewCallback::showRightButton);
        }

        @JavascriptInterface
        public void vipOpen(String data) {
            onHost(callback -> callback.vipOpen(data));
        }

        @JavascriptInterface
        public void showRightBtn(String data) {
            onHost(callback -> callback.showRightBtn(data));
        }

        @JavascriptInterface
        public void showReplyDialog(String data) {
            onHost(callback -> callback.showReplyDialog(data));
        }
    }
}
