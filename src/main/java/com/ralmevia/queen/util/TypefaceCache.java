/*
 * Keeps a process-wide cache of typefaces loaded from assets, keyed by asset path. getInstance
 * creates the single instance lazily, using double-checked locking on the volatile field.
 * loadTypeface returns a cached entry when there is one; otherwise it creates the typeface from
 * the AssetManager and stores it through cacheTypeface. loadDefaultTypeface goes through
 * getInstance, so it fills the shared cache.
 */
package com.ralmevia.queen.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {

    public static ChangeQuickRedirect redirect;
    private static volatile TypefaceCache instance;

    public static TypefaceCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1415, new Class[0], TypefaceCache.class);
        if (result.isSupported) {
            return (TypefaceCache) result.result;
        } else {
            if (instance == null) {
                synchronized (TypefaceCache.class) {
                    if (instance == null) {
                        instance = new TypefaceCache();
                    }
                }
            }

            return instance;
        }
    }

    /**
     * Keyed by the asset path exactly as passed in, so "a.ttf" and "fonts/a.ttf" are separate
     * entries. Nothing in this class removes entries.
     */
    private Map<String, Typeface> typefaces = new HashMap();

    public Typeface loadTypeface(AssetManager am, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{am, name}, this, redirect, false, 1416, new Class[]{AssetManager.class, String.class}, Typeface.class);
        if (result.isSupported) {
            return (Typeface) result.result;
        } else if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            Typeface typeface = (Typeface) this.typefaces.get(name);
            if (typeface != null) {
                return typeface;
            } else if (am == null) {
                return null;
            } else {
                // createFromAsset throws a RuntimeException when the asset is missing. Only
                // non-null results are stored, so a failed load is attempted again on the next
                // call.
                typeface = Typeface.createFromAsset(am, name);
                if (typeface != null) {
                    this.cacheTypeface(name, typeface);
                }

                return typeface;
            }
        }
    }

    /**
     * Replaces any entry already stored under the same name, and can also seed the cache with a
     * typeface that was not loaded from assets.
     */
    public void cacheTypeface(String name, Typeface typeface) {
        if (!PatchProxy.proxy(new Object[]{name, typeface}, this, redirect, false, 1417, new Class[]{String.class, Typeface.class}, Void.class).isSupported) {
            this.typefaces.put(name, typeface);
        }
    }

    public Typeface loadDefaultTypeface(AssetManager am) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{am}, this, redirect, false, 1418, new Class[]{AssetManager.class}, Typeface.class);
        if (result.isSupported) {
            return (Typeface) result.result;
        } else {
            return getInstance().loadTypeface(am, "DINAlternate-Bold.ttf");
        }
    }
}
