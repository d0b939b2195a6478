/*
 * Builds typed preference handles whose key is the current user's uid with the caller's key
 * appended, so each user keeps separate values in one shared file. Each value type has two
 * overloads: one uses a SharedPreferences the caller passes, the other uses preferenceStore, the
 * app's "PreferenceStore" file. The uid is read when a handle is built, so a handle kept across a
 * user switch still points at the earlier user's key. Every method consults PatchProxy first and
 * returns a patched handle if one is supplied.
 */
package com.ralmevia.queen.util;

import android.content.SharedPreferences;

import com.ralmevia.common.user.QueenUserManager;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.PrefsUtils;
import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Set;

public class UserPreferences {
    /**
     * Redirect for the static methods; the anonymous supplier below carries its own.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Private so the class is used only through its static methods.
     */
    private UserPreferences() {
    }

    /**
     * Suppliers.memoize wraps the supplier so that getSharedPreferences may be deferred until first use
     * rather than run at class load.
     */
    public static final Supplier<SharedPreferences> preferenceStore = Suppliers.memoize(new Supplier<SharedPreferences>() {
        // Separate redirect for the supplier instance, used with this and false in its proxy call.
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public SharedPreferences get() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1580, new Class[0], SharedPreferences.class);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
            // Mode 0 is Context.MODE_PRIVATE; the same file holds every user's values, told apart
            // only by the uid prefix.
            return AppContextHolder.getAppContext().getSharedPreferences("PreferenceStore", 0);
        }
    });

    /**
     * A preference value in the given preferences whose key is prefixed
     * with the current user's uid
     */
    public static PrefsUtils.PreferenceHelper.IntPreferenceValue userIntPreference(SharedPreferences sharedPreferences, String key, int defaultVal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sharedPreferences, key, new Integer(defaultVal)}, null, patchRedirect, true, 1432, new Class[]{SharedPreferences.class, String.class, Integer.class}, PrefsUtils.PreferenceHelper.IntPreferenceValue.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.IntPreferenceValue) result.result;
        }

        // The key is the uid followed by key with no separator, e.g. uid 1001 and "volume" give
        // "1001volume". The caller's sharedPreferences is used as given.
        return new PrefsUtils.PreferenceHelper.IntPreferenceValue(sharedPreferences, QueenUserManager.getInstance().getUid() + key, defaultVal);
    }
    
    /**
     * A preference value in the given preferences whose key is prefixed
     * with the current user's uid
     */
    public static PrefsUtils.PreferenceHelper.LongPreferenceValue userLongPreference(SharedPreferences sharedPreferences, String key, long defaultVal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sharedPreferences, key, new Long(defaultVal)}, null, patchRedirect, true, 1433, new Class[]{SharedPreferences.class, String.class, Long.class}, PrefsUtils.PreferenceHelper.LongPreferenceValue.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.LongPreferenceValue) result.result;
        }

        // The key is built exactly as in the int variant, so using one key for two value types
        // names the same entry.
        return new PrefsUtils.PreferenceHelper.LongPreferenceValue(sharedPreferences, QueenUserManager.getInstance().getUid() + key, defaultVal);
    }

    /**
     * A preference value in the given preferences whose key is prefixed
     * with the current user's uid
     */
    public static PrefsUtils.PreferenceHelper.BooleanPreferenceValue userBooleanPreference(SharedPreferences sharedPreferences, String key, boolean defaultVal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sharedPreferences, key, new Boolean(defaultVal)}, null, patchRedirect, true, 1434, new Class[]{SharedPreferences.class, String.class, Boolean.class}, PrefsUtils.PreferenceHelper.BooleanPreferenceValue.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.BooleanPreferenceValue) result.result;
        }

        // The uid is fetched from QueenUserManager on each call, so two calls on either side of a
        // user change return handles on different keys.
        return new PrefsUtils.PreferenceHelper.BooleanPreferenceValue(sharedPreferences, QueenUserManager.getInstance().getUid() + key, defaultVal);
    }
    
    /**
     * A preference value in the given preferences whose key is prefixed
     * with the current user's uid
     */
    public static PrefsUtils.PreferenceHelper.PrefString userStringPreference(SharedPreferences sharedPreferences, String key, String defaultVal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sharedPreferences, key, defaultVal}, null, patchRedirect, true, 1435, new Class[]{SharedPreferences.class, String.class, String.class}, PrefsUtils.PreferenceHelper.PrefString.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.PrefString) result.result;
        }

        // defaultVal is passed through unchanged to PrefString.
        return new PrefsUtils.PreferenceHelper.PrefString(sharedPreferences, QueenUserManager.getInstance().getUid() + key, defaultVal);
    }

    /**
     * String-set variant against the caller's preferences, keyed as uid plus key like the others.
     */
    public static PrefsUtils.PreferenceHelper.StringSetPreferenceValue userStringSetPreference(SharedPreferences sharedPreferences, String key, Set<String> defaultVal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sharedPreferences, key, defaultVal}, null, patchRedirect, true, 1436, new Class[]{SharedPreferences.class, String.class, Set.class}, PrefsUtils.PreferenceHelper.StringSetPreferenceValue.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.StringSetPreferenceValue) result.result;
        }

        return new PrefsUtils.PreferenceHelper.StringSetPreferenceValue(sharedPreferences, QueenUserManager.getInstance().getUid() + key, defaultVal);
    }

    /**
     * Float variant for caller-supplied preferences, with the key built as uid plus key.
     */
    public static PrefsUtils.PreferenceHelper.FloatPreferenceValue userFloatPreference(SharedPreferences sharedPreferences, String key, float defaultVal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sharedPreferences, key, new Float(defaultVal)}, null, patchRedirect, true, 1437, new Class[]{SharedPreferences.class, String.class, Float.class}, PrefsUtils.PreferenceHelper.FloatPreferenceValue.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.FloatPreferenceValue) result.result;
        }

        return new PrefsUtils.PreferenceHelper.FloatPreferenceValue(sharedPreferences, QueenUserManager.getInstance().getUid() + key, defaultVal);
    }

    /**
     * A preference value in the application's internal preference store
     * whose key is prefixed with the current user's uid
     */
    public static PrefsUtils.PreferenceHelper.IntPreferenceValue userIntPreference(String key, int defaultVal) {
        // Overload without a SharedPreferences argument; it always targets preferenceStore.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defaultVal)}, null, patchRedirect, true, 1438, new Class[]{String.class, Integer.class}, PrefsUtils.PreferenceHelper.IntPreferenceValue.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.IntPreferenceValue) result.result;
        }

        // preferenceStore.get() opens the file on the first call of any store overload and returns
        // the same instance afterwards.
        return new PrefsUtils.PreferenceHelper.IntPreferenceValue(preferenceStore.get(), QueenUserManager.getInstance().getUid() + key, defaultVal);
    }
    
    /**
     * A preference value in the application's internal preference store
     * whose key is prefixed with the current user's uid
     */
    public static PrefsUtils.PreferenceHelper.LongPreferenceValue userLongPreference(String key, long defaultVal) {
        // Long handle in preferenceStore; the key matches the one the explicit-preferences
        // overload builds when given the same store.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(defaultVal)}, null, patchRedirect, true, 1439, new Class[]{String.class, Long.class}, PrefsUtils.PreferenceHelper.LongPreferenceValue.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.LongPreferenceValue) result.result;
        }

        // The uid and key are joined before construction, e.g. uid 7 and "lastSeen" give
        // "7lastSeen".
        return new PrefsUtils.PreferenceHelper.LongPreferenceValue(preferenceStore.get(), QueenUserManager.getInstance().getUid() + key, defaultVal);
    }

    /**
     * A preference value in the application's internal preference store
     * whose key is prefixed with the current user's uid
     */
    public static PrefsUtils.PreferenceHelper.BooleanPreferenceValue userBooleanPreference(String key, boolean defaultVal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Boolean(defaultVal)}, null, patchRedirect, true, 1440, new Class[]{String.class, Boolean.class}, PrefsUtils.PreferenceHelper.BooleanPreferenceValue.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.BooleanPreferenceValue) result.result;
        }

        // Equivalent to userBooleanPreference(preferenceStore.get(), key, defaultVal), apart from
        // the separate proxy entry.
        return new PrefsUtils.PreferenceHelper.BooleanPreferenceValue(preferenceStore.get(), QueenUserManager.getInstance().getUid() + key, defaultVal);
    }
    
    /**
     * A preference value in the application's internal preference store
     * whose key is prefixed with the current user's uid
     */
    public static PrefsUtils.PreferenceHelper.PrefString userStringPreference(String key, String defaultVal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultVal}, null, patchRedirect, true, 1441, new Class[]{String.class, String.class}, PrefsUtils.PreferenceHelper.PrefString.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.PrefString) result.result;
        }

        // Values go to the "PreferenceStore" file under the uid-prefixed key.
        return new PrefsUtils.PreferenceHelper.PrefString(preferenceStore.get(), QueenUserManager.getInstance().getUid() + key, defaultVal);
    }

    /**
     * String-set handle in preferenceStore; defaultVal is passed through unchanged.
     */
    public static PrefsUtils.PreferenceHelper.StringSetPreferenceValue userStringSetPreference(String key, Set<String> defaultVal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultVal}, null, patchRedirect, true, 1442, new Class[]{String.class, Set.class}, PrefsUtils.PreferenceHelper.StringSetPreferenceValue.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.StringSetPreferenceValue) result.result;
        }

        return new PrefsUtils.PreferenceHelper.StringSetPreferenceValue(preferenceStore.get(), QueenUserManager.getInstance().getUid() + key, defaultVal);
    }

    /**
     * A preference value in the application's internal preference store
     * whose key is prefixed with the current user's uid
     */
    public static PrefsUtils.PreferenceHelper.FloatPreferenceValue userFloatPreference(String key, float defaultVal) {
        // Float handle in preferenceStore, keyed per user like the other store overloads.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Float(defaultVal)}, null, patchRedirect, true, 1443, new Class[]{String.class, Float.class}, PrefsUtils.PreferenceHelper.FloatPreferenceValue.class);
        if (result.isSupported) {
            return (PrefsUtils.PreferenceHelper.FloatPreferenceValue) result.result;
        }

        // A new handle is created on every call; nothing is cached per key in this class.
        return new PrefsUtils.PreferenceHelper.FloatPreferenceValue(preferenceStore.get(), QueenUserManager.getInstance().getUid() + key, defaultVal);
    }
}
