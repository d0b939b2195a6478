/*
 * Static dispatcher for a URL string: queen links go to RouterController, HTTP links to UrlOpener,
 * and the boolean result tells the caller whether either one took it.
 */
package com.ralmevia.queen.base.route;

import android.content.Context;
import android.text.TextUtils;

import com.ralmevia.queen.base.UrlOpener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UrlRouter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 打开一个协议地址
     *
     * @return 返回 true该url直接被处理为跳转
     */
    public static boolean openUrl(Context context, String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 5183, new Class[]{Context.class, String.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        // Trimming before the checks makes whitespace-only input count as empty and return false,
        // as a null context does.
        String openUrl = url == null ? null : url.trim();
        if (context == null || TextUtils.isEmpty(openUrl)) {
            return false;
        }

        // Queen links are tested first, so a URL matching both tests goes to RouterController.
        if (RouterController.isQueenLink(openUrl)) {
            RouterController.openUrl(context, openUrl);
            return true;
        }

        //裸跳转
        if (RouterController.isHttpLink(openUrl)) {
            UrlOpener.openUrl(context, openUrl,"");
            return true;
        }

        // Any other URL is left for the caller to handle.
        return false;
    }
}
