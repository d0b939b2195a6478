package torviNor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences of the beauty panel, one file for the whole process.
 */
public final class PreferenceHelper {
    private static final String PREF_NAME = "beauty_preference";
    /**
     * volatile makes double-checked locking publish a fully built instance to other threads.
     */
    private static volatile PreferenceHelper sInstance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // The application context keeps the singleton from holding an Activity. Only the first
        // call's context is used.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreferenceHelper.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceHelper(context);
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but a get right after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
