/*
 * Converts objects to and from JSON. toJson delegates to the library JsonUtils of the same simple
 * name, and fromJson parses with fastjson into the given class, printing and swallowing any
 * exception so the caller gets null. Both methods consult PatchProxy first.
 */
package com.ralmevia.queen.util;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class JsonUtils {
    public static ChangeQuickRedirect patchRedirect;

    public  static String toJson(Object o){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, null, patchRedirect, true, 1567, new Class[]{Object.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }

        // Fully qualified because this class shares the simple name JsonUtils.
        return com.quavatro.ingkee.json.JsonUtils.toJson(o);
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> cls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, cls}, null, patchRedirect, true, 1568, new Class[]{String.class, Class.class}, Object.class);
        if(result.isSupported){
            return (T) result.result;
        }

        // Callers must handle a null return for input that fails to parse.
        try {
            JSON.parseObject(json, cls);
            return (T) JSON.parseObject(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
