/*
 * Keeps the user's selected country in a single process-wide instance, backed by an in-memory
 * field and a persistent store reached through Pickles under a fixed key. getSavedCountry reads
 * lazily through CountryCache, and saveCountry writes to both layers. syncCountryWithLocale
 * replaces the saved record with the same country's entry from the locale's JSON asset, so the
 * stored name follows the language. ChooseCountryDialog also reads COMMON_CODES to build its
 * common block.
 */
package com.ralmevia.queen.login.areacode;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralmevia.common.util.Pickles;
import com.quavatro.ingkee.json.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

public class CountryCodeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The order here sets the order of the common block in ChooseCountryDialog.
     */
    public static final String[] COMMON_CODES = {"CN", "HK", "MO", "TW", "JP", "KR", "US"};
    private final CountryCache cache = new CountryCache();
    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static final CountryCodeManager INSTANCE = new CountryCodeManager();

    private CountryCodeManager() {
    }

    public static CountryCodeManager getInstance() {
        return INSTANCE;
    }

    public CountryInfo getSavedCountry() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4733,
                new Class[0], CountryInfo.class);
        if (result.isSupported) {
            return (CountryInfo) result.result;
        }
        return this.cache.getCountry();
    }

    public void saveCountry(CountryInfo countryInfo) {
        if (PatchProxy.proxy(new Object[] {countryInfo}, this, changeQuickRedirect, false, 4734,
                new Class[] {CountryInfo.class}, Void.class).isSupported) {
            return;
        }
        this.cache.putCountry(countryInfo);
    }

    /**
     * Does nothing without a context, a locale, a parsed list, or a saved country with a non-empty
     * code. Matching is by code, and the first match replaces the saved record.
     */
    public void syncCountryWithLocale(Context context, Locale locale) {
        if (PatchProxy.proxy(new Object[] {context, locale}, this, changeQuickRedirect, false, 4735,
                new Class[] {Context.class, Locale.class}, Void.class).isSupported) {
            return;
        }
        if ((context == null) || (locale == null)) {
            return;
        }
        AssetManager mgr = context.getAssets();
        InputStream inputStream = null;
        try {
            String fileName = "en_code.json";
            // Locale.equals compares language, country and variant, so only bare-language locales
            // pick these files; zh_CN or ja_JP fall through to the English default.
            if (locale.equals(Locale.CHINESE)) {
                fileName = "zh_code.json";
            } else if (locale.equals(Locale.ENGLISH)) {
                fileName = "en_code.json";
            } else if (locale.equals(Locale.JAPANESE)) {
                fileName = "ja_code.json";
            } else if (locale.equals(Locale.KOREAN)) {
                fileName = "ko_code.json";
            }
            // If opening fails, the stream stays null; the read below then throws, the exception
            // is caught, and jsonStr remains null.
            inputStream = mgr.open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = null;
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            jsonStr = new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<CountryInfoList> dataList = JsonUtils.fromJsonList(jsonStr, CountryInfoList.class);
        if (dataList == null) {
            return;
        }
        CountryInfo saved = getSavedCountry();
        if ((saved == null) || (TextUtils.isEmpty(saved.code))) {
            return;
        }
        for (CountryInfoList titleData : dataList) {
            for (CountryInfo languageInfo : titleData.regions) {
                if (saved.code.equals(languageInfo.code)) {
                    saveCountry(languageInfo);
                    return;
                }
            }
        }
    }

    /**
     * Two-level cache of the selected country: a volatile field so the latest value is visible
     * across threads, filled from the store on first read.
     */
    private static class CountryCache {
        public static ChangeQuickRedirect changeQuickRedirect;
        private volatile CountryInfo cachedCountry;

        CountryInfo getCountry() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4698,
                    new Class[0], CountryInfo.class);
            if (result.isSupported) {
                return (CountryInfo) result.result;
            }
            // Only a null field triggers a store read, so a later change to the stored value is
            // not re-read. A failure is swallowed and null is returned.
            if (this.cachedCountry == null) {
                try {
                    this.cachedCountry = Pickles.getWrapPickle().get(cacheKey(), CountryInfo.class);
                } catch (Exception e) {
                }
            }
            return this.cachedCountry;
        }

        void putCountry(@NonNull CountryInfo country) {
            if (PatchProxy.proxy(new Object[] {country}, this, changeQuickRedirect, false, 4699,
                    new Class[] {CountryInfo.class}, Void.class).isSupported) {
                return;
            }
            // Memory is updated before the store, so getCountry returns the new value even if the
            // store call throws.
            this.cachedCountry = country;

            Pickles.getWrapPickle().put(cacheKey(), country);
        }

        void clearCountry() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4700, new Class[0],
                    Void.class).isSupported) {
                return;
            }
            // After this, the next getCountry finds a null field and falls back to a store read.
            this.cachedCountry = null;

            Pickles.getWrapPickle().remove(cacheKey());
        }

        private String cacheKey() {
            return "common_country_info";
        }
    }
}
