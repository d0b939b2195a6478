// Stand-in for JVerification's cn.jiguang.verifysdk.utils.ResourceUtils: looks up the auth page resources by name in
// the app's package; a missing one throws Resources.NotFoundException.
package cn.jiguang.verifysdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ResourceUtils {
    private static final String DEFAULT_UI = "umcsdk_login_authority";

    private static int id(Context context, String name, String type) {
        int id = name == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) throw new Resources.NotFoundException(type + "/" + name);
        return id;
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return id(context, name, "anim");
    }

    public static Drawable getAppIcon(Context context) {
        return context.getResources().getDrawable(context.getApplicationInfo().icon);
    }

    public static void applyUiConfig(Context context, String name) {
        id(context, name, "layout");
    }

    public static String defaultUiConfig(Context context) {
        try {
            id(context, DEFAULT_UI, "layout");
            return DEFAULT_UI;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static void configWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public static void configWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(false);
    }
}
