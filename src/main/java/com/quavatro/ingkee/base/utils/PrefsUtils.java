package com.quavatro.ingkee.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils.BooleanPref;

import java.util.Set;

/**
 * Typed values kept in SharedPreferences. Each value object reads and writes one key; by default
 * the app's "PreferenceStore" file holds them.
 */
public class PrefsUtils {

    protected PrefsUtils() {
    }

    /**
     * IoUtils under the name some callers use.
     */
    public static class IoUtils extends com.quavatro.ingkee.base.utils.io.IoUtils {
    }

    public static class PreferenceHelper {

        /**
         * Looked up on the first get rather than at class load, so the app context must be
         * available by then. After that, every get returns the same SharedPreferences.
         */
        public static final Supplier<SharedPreferences> defaultPrefs = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<SharedPreferences>() {
            @Override
            public SharedPreferences get() {
                return AppContextHolder.getAppContext().getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE);
            }
        }));

        /**
         * Protected so subclasses can add factories over the same defaultPrefs.
         */
        protected PreferenceHelper() {
        }

        /**
         * The overload is picked by the default's type: getPreference("k", 0) gives an
         * IntPreference and getPreference("k", 0L) gives a LongPreference. Reading a key with a
         * type other than the one it was stored as throws ClassCastException from
         * SharedPreferences.
         */
        public static BooleanPref getPreference(String key, boolean defaultValue) {
            return new BooleanPref(defaultPrefs.get(), key, defaultValue);
        }

        public static IntPreference getPreference(String key, int defaultValue) {
            return new IntPreference(defaultPrefs.get(), key, defaultValue);
        }

        public static LongPreference getPreference(String key, long defaultValue) {
            return new LongPreference(defaultPrefs.get(), key, defaultValue);
        }

        /**
         * With a null default, get() returns null while the key is unset.
         */
        public static PrefString getPreference(String key, String defaultValue) {
            return new PrefString(defaultPrefs.get(), key, defaultValue);
        }

        // The same factories under the other names callers use.

        public static BooleanPref of(String key, boolean defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static BooleanPref ofBoolean(String key, boolean defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static BooleanPref booleanPref(String key, boolean defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static BooleanPref booleanPreference(String key, boolean defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static BooleanPref booleanItem(String key, boolean defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static BooleanPref getBoolean(String key, boolean defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static BooleanPref getBooleanPref(String key, boolean defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static BooleanPref getBooleanValue(String key, boolean defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static BooleanPref getBooleanPreference(String key, boolean defaultValue) {
            return getPreference(key, defaultValue);
        }

        /**
         * Despite the name, this only builds the value object and writes nothing.
         */
        public static BooleanPref putBoolean(String key, boolean defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static IntPreference get(String key, int defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static IntPreference intPref(String key, int defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static IntPreference intPreference(String key, int defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static IntPreference getIntPreference(String key, int defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static LongPreference getLongPreference(String key, long defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static LongPreference longPreference(String key, long defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static LongPreference ofLong(String key, long defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static PrefString create(String key, String defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static PrefString stringPref(String key, String defaultValue) {
            return getPreference(key, defaultValue);
        }

        public static PrefString stringPreference(String key, String defaultValue) {
            return getPreference(key, defaultValue);
        }

        /**
         * One key in one preferences file.
         */
        public abstract static class Value {
            /**
             * Each instance only reads and writes this one key; several instances for the same key
             * see the same stored value.
             */
            protected final SharedPreferences prefs;
            protected final String key;

            protected Value(SharedPreferences prefs, String key) {
                this.prefs = prefs;
                this.key = key;
            }

            public String getKey() {
                return key;
            }

            /**
             * True whenever the key is stored, even if the stored value equals the default.
             */
            public boolean isSet() {
                return prefs.contains(key);
            }

            /**
             * Asynchronous: reads in this process see the removal at once, and the disk write
             * happens later.
             */
            public void remove() {
                prefs.edit().remove(key).apply();
            }

            /**
             * Drops the stored value at once, so reads give the default again.
             */
            public void commit() {
                prefs.edit().remove(key).commit();
            }
        }

        public static class BooleanPreferenceValue extends Value {
            private final boolean defaultValue;

            public BooleanPreferenceValue(SharedPreferences prefs, String key, boolean defaultValue) {
                super(prefs, key);
                this.defaultValue = defaultValue;
            }

            public boolean get() {
                return prefs.getBoolean(key, defaultValue);
            }

            /**
             * apply() updates the in-memory copy at once and writes to disk in the background.
             */
            public void set(boolean value) {
                prefs.edit().putBoolean(key, value).apply();
            }

            public boolean getValue() {
                return get();
            }

            public void setValue(boolean value) {
                set(value);
            }

            public void put(boolean value) {
                set(value);
            }

            /**
             * Writes synchronously, for callers that finish right after.
             */
            public void commit(boolean value) {
                prefs.edit().putBoolean(key, value).commit();
            }
        }

        /** BooleanPreferenceValue under the names callers use. */
        public static class PreferenceValue extends BooleanPreferenceValue {
            public PreferenceValue(SharedPreferences prefs, String key, boolean defaultValue) {
                super(prefs, key, defaultValue);
            }
        }

        public static class IntPreferenceValue extends Value {
            private final int defaultValue;

            public IntPreferenceValue(SharedPreferences prefs, String key, int defaultValue) {
                super(prefs, key);
                this.defaultValue = defaultValue;
            }

            public int get() {
                return prefs.getInt(key, defaultValue);
            }

            public void set(int value) {
                prefs.edit().putInt(key, value).apply();
            }

            public int getValue() {
                return get();
            }

            public void setValue(int value) {
                set(value);
            }

            /**
             * Same as set, so the write is asynchronous too.
             */
            public void save(int value) {
                set(value);
            }
        }

        /**
         * The type the int factories return.
         */
        public static class IntPreference extends IntPreferenceValue {
            public IntPreference(SharedPreferences prefs, String key, int defaultValue) {
                super(prefs, key, defaultValue);
            }
        }

        public static class LongPreferenceValue extends Value {
            private final long defaultValue;

            public LongPreferenceValue(SharedPreferences prefs, String key, long defaultValue) {
                super(prefs, key);
                this.defaultValue = defaultValue;
            }

            public long get() {
                return prefs.getLong(key, defaultValue);
            }

            public void set(long value) {
                prefs.edit().putLong(key, value).apply();
            }

            public long getValue() {
                return get();
            }

            public void setValue(long value) {
                set(value);
            }
        }

        public static class LongPreference extends LongPreferenceValue {
            public LongPreference(SharedPreferences prefs, String key, long defaultValue) {
                super(prefs, key, defaultValue);
            }
        }

        public static class FloatPreferenceValue extends Value {
            private final float defaultValue;

            public FloatPreferenceValue(SharedPreferences prefs, String key, float defaultValue) {
                super(prefs, key);
                this.defaultValue = defaultValue;
            }

            public float get() {
                return prefs.getFloat(key, defaultValue);
            }

            public void set(float value) {
                prefs.edit().putFloat(key, value).apply();
            }
        }

        public static class PrefString extends Value {
            private final String defaultValue;

            public PrefString(SharedPreferences prefs, String key, String defaultValue) {
                super(prefs, key);
                this.defaultValue = defaultValue;
            }

            /**
             * Returns the default while the key is unset, which may be null.
             */
            public String get() {
                return prefs.getString(key, defaultValue);
            }

            public void set(String value) {
                prefs.edit().putString(key, value).apply();
            }

            public String getValue() {
                return get();
            }

            public void setValue(String value) {
                set(value);
            }
        }

        public static class StringSetPreferenceValue extends Value {
            private final Set<String> defaultValue;

            public StringSetPreferenceValue(SharedPreferences prefs, String key, Set<String> defaultValue) {
                super(prefs, key);
                this.defaultValue = defaultValue;
            }

            /**
             * SharedPreferences hands back its own set, which must not be modified; copy it before
             * changing anything.
             */
            public Set<String> get() {
                return prefs.getStringSet(key, defaultValue);
            }

            public void set(Set<String> value) {
                // Pass a new set rather than a changed copy of the one from get, or the change may
                // not be stored.
                prefs.edit().putStringSet(key, value).apply();
            }
        }
    }
}
