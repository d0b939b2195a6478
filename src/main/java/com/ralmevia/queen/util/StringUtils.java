/*
 * Treats a string as empty when it is null, has length 0, is only whitespace after trim, or equals
 * "null" in any letter case, after the usual PatchProxy guard.
 */
package com.ralmevia.queen.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StringUtils {

    private StringUtils() {
    }
    
    public static boolean isEmptyString(String string){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect,true,1518,new Class[]{String.class},Boolean.class);
        if(result.isSupported){
            return (Boolean)result.result;
        }
        // The "null" test uses the untrimmed string, so "NULL" counts as empty but " null " does
        // not.
        return !(string != null && string.length() != 0
                && !"".equals(string.trim()) && !"null".equalsIgnoreCase(string));
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    }
