/*
 * Adds one fixed app-key namespace header to the request headers built by the default URL builder.
 */
package com.ralmevia.queen.gift;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;

public class GiftURLBuilder extends InkeDefaultURLBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], LinkedHashMap.class);
        if (result.isSupported) {
            return (LinkedHashMap) result.result;
        }
        // The parent's map is changed in place and returned, so the new header comes after the
        // parent's entries, or keeps its earlier position if the key was already present.
        LinkedHashMap<String, String> headerMap = super.getHeaderMap();

        headerMap.put("uberctx-_namespace_appkey_", "queen");

        return headerMap;
    }
}
