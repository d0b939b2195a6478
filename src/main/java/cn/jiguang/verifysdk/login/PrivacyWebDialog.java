/*
 * Full-screen dialog that shows a privacy page in a WebView beneath a custom nav bar. The
 * constructor builds the whole layout, so webView exists before loadPrivacyUrl loads the URL given
 * at construction. The nav-bar back button cancels through DialogCancelClickListener, and
 * dismissing stops any load in progress. Colors, title size and the back icon come from the global
 * JVerifyUIConfig.
 */
package cn.jiguang.verifysdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifySDK;
import cn.jiguang.verifysdk.utils.ResourceUtils;

public class PrivacyWebDialog extends Dialog {
    /**
     * Package-visible so the cancel listener and PrivacyWebViewClient can reach it; assigned in
     * createContentView.
     */
    WebView webView;
    private String url;

    public PrivacyWebDialog(Context cb, int themeResId, String url) {
        super(cb, themeResId);
        this.url = url;
        // Runs in the constructor because window features must be requested before content is set,
        // and webView is created here.
        setupWebView();
    }

    private RelativeLayout createNavBar(Context context, View.OnClickListener onNavBackClicked) {
        JVerifyUIConfig uiConfig = VerifySDK.getInstance().getCustomUIConfig();
        RelativeLayout titleLayout = new RelativeLayout(context);
        // This 49 dp height is replaced when createContentView adds the bar with its own 50 dp
        // LinearLayout params.
        RelativeLayout.LayoutParams rlTitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LoginUIHelper.dip2px(context, 49));
        // RelativeLayout.TRUE turns the rule on.
        rlTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        titleLayout.setLayoutParams(rlTitleParams);

        ImageButton returnButton = new ImageButton(context);
        RelativeLayout.LayoutParams returnImgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        returnImgParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        returnImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        returnImgParams.setMargins(LoginUIHelper.dip2px(context, 12), 0, 0, 0);
        returnButton.setLayoutParams(returnImgParams);
        // A null listener leaves the button with no click action.
        if (null != onNavBackClicked) {
            returnButton.setOnClickListener(onNavBackClicked);
        }
        returnButton.setBackgroundColor(Color.TRANSPARENT);

        TextView titleView = new TextView(context);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(titleViewParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getPrivacyNavTitleTextSize());

        titleLayout.addView(returnButton);
        titleLayout.addView(titleView);
        titleLayout.setBackgroundColor(uiConfig.getPrivacyNavColor());
        titleView.setText("服务条款");
        titleView.setTextColor(uiConfig.getPrivacyNavTitleTextColor());

        // The bundled return image is the fallback both when the config gives no drawable and when
        // its getter throws.
        int defaultImgResId = ResourceUtils.getDrawableId(context, "umcsdk_return_bg");
        int resId = defaultImgResId;
        try {
            Drawable btnNavReturnBg = uiConfig.getPrivacyNavReturnBtn();
            if (null != btnNavReturnBg) {
                returnButton.setImageDrawable(btnNavReturnBg);
            } else {
                returnButton.setImageResource(resId);
            }
        } catch (Exception e) {
            returnButton.setImageResource(resId);
        }
        returnButton.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return titleLayout;
    }

    private void setupWebView() {
        // requestWindowFeature must come before setContentView, or Android throws; the alpha call
        // makes the options panel drawable fully transparent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        setContentView(createContentView());
        // webView is non-null only after createContentView, so settings and clients are applied
        // after setContentView.
        WebSettings webSettings = webView.getSettings();
        ResourceUtils.configWebSettings(webSettings);
        ResourceUtils.configWebView(webView);
        webView.setWebChromeClient(new WebChromeClient());
        // PrivacyWebViewClient keeps every link inside this WebView.
        webView.setWebViewClient(new PrivacyWebViewClient(this));
    }

    private ViewGroup createContentView() {
        LinearLayout outerLayout = new LinearLayout(getContext());
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setBackgroundColor(Color.WHITE);
        outerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Nav bar on top at 50 dp, with the WebView below filling the remaining height of the
        // vertical layout.
        RelativeLayout navBar = createNavBar(getContext(), new DialogCancelClickListener(this));
        LinearLayout.LayoutParams navParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LoginUIHelper.dip2px(getContext(), 50));
        outerLayout.addView(navBar, navParam);

        webView = new WebView(getContext());
        LinearLayout.LayoutParams webLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        outerLayout.addView(webView, webLParams);

        // Lets the layout pad itself clear of the status bar that show styles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            outerLayout.setFitsSystemWindows(true);
        }
        return outerLayout;
    }

    public void loadPrivacyUrl() {
        // Loads the URL given to the constructor; the spans in this package call show first.
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        // Stopping after super.dismiss halts a page still loading once the dialog is hidden,
        // whether by back key or any other dismiss path.
        super.dismiss();
        webView.stopLoading();
    }

    @Override
    public void show() {
        JVerifyUIConfig ui = VerifySDK.getInstance().getCustomUIConfig();
        Window window = getWindow();
        int color = ui.getPrivacyNavColor();
        // The status bar takes the nav color before the window appears.
        LoginUIHelper.setStatusBarStyle(window, ui, color);
        super.show();
    }
}
