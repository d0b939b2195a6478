/*
 * Turns voice file references into downloadable URLs. Values whose scheme is http or https pass
 * through unchanged; anything else is treated as a key and appended to the host configured under
 * VOICE_DOWNLOAD. isHttpUrl makes that choice, and getFullUrl does the joining.
 */
package com.ralmevia.queen.audio;

import android.net.Uri;
import android.text.TextUtils;

import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VoiceUrlUtils {
  
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 有些文件url是key，需要从配置里拿到host拼接，有些直接就是http，不需要拼接
     */
    public static String getFullUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 3241, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        if (isHttpUrl(url)) {
            return url;
        } else {
            // Plain concatenation with no separator added, so the configured host must end with
            // whatever separator the key needs.
            return ServiceInfoManager.getInstance().getUrl("VOICE_DOWNLOAD") + url;
        }
    }

    private static boolean isHttpUrl(final String str)
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 3242, new Class[]{String.class}, Boolean.class);
        if (proxyResult.isSupported) return (boolean) proxyResult.result;
        try
        {
            if (TextUtils.isEmpty(str))
                return false;

            Uri uri = Uri.parse(str);
            String scheme = uri.getScheme();
            if(TextUtils.isEmpty(scheme))
            {
                return false;
            }
            else
            {
                return scheme.equals(SCHEME_HTTP) || scheme.equals(SCHEME_HTTPS);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }
}
