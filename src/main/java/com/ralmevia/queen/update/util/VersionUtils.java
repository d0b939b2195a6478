/*
 * Turns version strings into comparable integers by dropping every non-digit and scaling short
 * results up to four digits; parseCurrentVersion applies the same steps to the client version from
 * ChannelHelper.
 */
package com.ralmevia.queen.update.util;

import com.ralmevia.queen.config.ChannelHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Pattern;

public class VersionUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static int parseVersion(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 637, new Class[]{String.class}, Integer.class);
        // For example, "5.2.1" is stripped to "521", which toVersionCode turns into 5210.
        return proxy.isSupported ? ((Number) proxy.result).intValue() : toVersionCode(Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim());
    }

    public static int toVersionCode(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 638, new Class[]{String.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        try {
            // Empty, non-numeric or out-of-int-range input throws here and ends in the catch,
            // which returns 0.
            int intValue = Integer.valueOf(str).intValue();
            // Pad short version digit strings to four digits
            switch (str.length()) {
                case 1:
                    return intValue * 1000;
                case 2:
                    return intValue * 100;
                case 3:
                    return intValue * 10;
                default:
                    return intValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int parseCurrentVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 639, new Class[0], Integer.class);
        return proxy.isSupported ? ((Number) proxy.result).intValue() : toVersionCode(Pattern.compile("[^0-9]").matcher(ChannelHelper.getClientVersion()).replaceAll("").trim());
    }
}
