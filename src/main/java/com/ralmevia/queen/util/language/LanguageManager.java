/*
 * Manages the app's UI locale. It remembers the chosen Locale in a static field, applies it to a
 * Context's Resources configuration, and can store its language code in preferences under the
 * package name plus "_CUR_LANGUAGE". At startup, applySavedLanguage reads that stored code, falls
 * back to the system locale, and applies the result without saving it again. switchLanguage
 * applies and saves a new choice, sets the CHANGE_LANGUAGE flag and relaunches MainActivity in a
 * cleared task. Until changeAppLanguage has run, getCurrentLocale reports the system locale.
 */
package com.ralmevia.queen.util.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.login.areacode.CountryCodeManager;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

public class LanguageManager {
    public static ChangeQuickRedirect changeRedirect;
    private static final String logTag = "LanguageManager";
    /**
     * Last non-null locale passed to changeAppLanguage, shared process-wide. It stays null until
     * the first call, and getCurrentLocale falls back to the system locale in that case.
     */
    private static Locale currentLocale;
    /**
     * Suffix of the stored preference key; the full key is the package name, an underscore, then
     * this value.
     */
    private static String languageKey = "CUR_LANGUAGE";
    /**
     * Name of the boolean preference that switchLanguage sets to true on every real switch.
     */
    public static String changeLanguageAction = "CHANGE_LANGUAGE";

    public static void switchLanguage(Locale locale, Activity activity) {
        if (PatchProxy.proxy(new Object[]{locale, activity}, null, changeRedirect, true, 1551, new Class[]{Locale.class, Activity.class}, Void.class).isSupported) {
            return;
        }
        // A null locale or an unavailable system locale counts as matching, so this exit is taken
        // whenever both sides resolve to the system locale. In that case nothing is applied or
        // saved, and only the calling activity finishes.
        if (isSystemLocale(locale) && isSystemLocale(getCurrentLocale())) {
            activity.finish();
            return;
        }
        // The locale is applied and persisted before the restart, so the relaunched MainActivity
        // already sees the new Resources configuration. NEW_TASK together with CLEAR_TASK discards
        // the existing back stack, so no screen keeps the old strings.
        changeAppLanguage(activity, locale, true);
        PreferenceHelper.booleanPref(changeLanguageAction, false).set(true);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void applySavedLanguage() {
        if (PatchProxy.proxy(new Object[0], null, changeRedirect, true, 1552, new Class[0], Void.class).isSupported) {
            return;
        }
        // With no system locale available, startup applies nothing at all.
        Locale sysLocal = getSystemLocale();
        if (sysLocal == null) {
            return;
        }
        Log.i(logTag, "init: getSysLocal :" + sysLocal.getLanguage());
        // Only the language code saved by persistLanguage is read back, and new Locale(code)
        // builds a language-only locale. Any country or variant of the earlier choice is therefore
        // not restored.
        String languageStr = PreferenceHelper.stringPref(AppContextHolder.getPackageName() + "_" + languageKey, "").get();
        Log.i(logTag, "init: languageStr :" + languageStr);
        Locale locale = !TextUtils.isEmpty(languageStr) ? new Locale(languageStr) : sysLocal;
        // persist is false, so startup never writes the preference. A system-locale fallback stays
        // unsaved and keeps following the system on later launches.
        changeAppLanguage(AppContextHolder.getContext(), locale, false);
    }

    /**
     * On API 24 and above, this takes the first entry of the system-wide locale list from
     * Resources.getSystem(), not from the app's own Resources. Older versions use
     * Locale.getDefault().
     */
    public static Locale getSystemLocale() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 1553, new Class[0], Locale.class);
        if (proxy.isSupported) {
            return (Locale) proxy.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }

    /**
     * Compares with Locale.equals, which requires language, country and variant to all match. For
     * example, a saved Locale("en") does not equal a system en_US.
     */
    public static boolean isSystemLocale(Locale locale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{locale}, null, changeRedirect, true, 1554, new Class[]{Locale.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        Locale systemLocale = getSystemLocale();
        if (systemLocale == null || locale == null) {
            return true;
        }
        return systemLocale.equals(locale);
    }

    public static Locale getCurrentLocale() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 1555, new Class[0], Locale.class);
        if (proxy.isSupported) {
            return (Locale) proxy.result;
        }
        if (currentLocale == null) {
            return getSystemLocale();
        }
        return currentLocale;
    }

    /**
     * Ignores a null locale. Otherwise it records the locale, asks CountryCodeManager to sync with
     * it, and rewrites the given context's Resources configuration through updateConfiguration.
     * persist decides whether the language code is also saved for the next launch.
     */
    public static void changeAppLanguage(Context context, Locale locale, boolean persist) {
        if (PatchProxy.proxy(new Object[]{context, locale, new Boolean(persist)}, null, changeRedirect, true, 1556, new Class[]{Context.class, Locale.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (locale == null) {
            return;
        }
        currentLocale = locale;
        Log.i(logTag, "changeAppLanguage: local : " + locale.getLanguage());
        CountryCodeManager.getInstance().syncCountryWithLocale(context, locale);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, displayMetrics);
        if (persist) {
            persistLanguage(context, locale);
        }
    }

    private static void persistLanguage(Context context, Locale locale) {
        if (PatchProxy.proxy(new Object[]{context, locale}, null, changeRedirect, true, 1557, new Class[]{Context.class, Locale.class}, Void.class).isSupported) {
            return;
        }
        // Stores only getLanguage(), for example "zh" for zh_TW, under the same key that
        // applySavedLanguage reads.
        PreferenceHelper.stringPref(context.getPackageName() + "_" + languageKey, "").set(locale.getLanguage());
    }

    /**
     * True when the locale has no language code, such as new Locale(""). A null locale throws from
     * getLanguage.
     */
    public static boolean isLanguageEmpty(Locale locale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{locale}, null, changeRedirect, true, 1558, new Class[]{Locale.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return TextUtils.equals("", locale.getLanguage());
    }

    /**
     * Same check as isLanguageEmpty.
     */
    public static boolean isLanguageEmptyAlt(Locale locale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{locale}, null, changeRedirect, true, 1559, new Class[]{Locale.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return TextUtils.equals("", locale.getLanguage());
    }

    /**
     * Same check as isLanguageEmpty.
     */
    public static boolean isLanguageEmptyCopy(Locale locale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{locale}, null, changeRedirect, true, 1560, new Class[]{Locale.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return TextUtils.equals("", locale.getLanguage());
    }

    /**
     * Same check as isLanguageEmpty.
     */
    public static boolean isLanguageEmptyDup(Locale locale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{locale}, null, changeRedirect, true, 1561, new Class[]{Locale.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return TextUtils.equals("", locale.getLanguage());
    }
}
