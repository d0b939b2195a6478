/*
 * Wraps one integer stored in the default SharedPreferences under a fixed key and guarded by a
 * validator. save silently drops values the validator rejects. load returns the default when the
 * key is missing or the stored value fails validation. remove deletes the key, so later loads
 * return the default.
 */
package com.ralmevia.queen.conn.stats;

import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.prefs.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import xin.banana.util.ChainablePredicate;

public class IntPreference {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The prefs are fetched when the object is constructed, so PreferenceHelper's default prefs
     * must be available by then.
     */
    private final SharedPreferences prefs = PreferenceHelper.defaultPrefs.get();

    private final String key;

    private final int defaultValue;
    private final ChainablePredicate<Integer> validator;

    public IntPreference(String key, int defaultValue, ChainablePredicate<Integer> validator) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.validator = validator;
    }


    public int getDefaultValue() {
        return defaultValue;
    }


    public void save(int value) {
        if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 5602, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        if (!validator.test(value)) {
            return;
        }
        // apply updates the in-memory prefs at once and writes to disk in the background, so a
        // following load sees the new value.
        prefs.edit().putInt(key, value).apply();
    }


    public int load() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5603, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }

        int val = prefs.getInt(key, defaultValue);
        // The stored value is checked again because anything else writing this key bypasses save.
        // A rejected value yields defaultValue.
        if (!validator.test(val)) {
            return defaultValue;
        }
        return val;
    }


    public void remove() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5604, new Class[0], Void.class).isSupported) {
            return;
        }

        prefs.edit().remove(key).apply();
    }
}
