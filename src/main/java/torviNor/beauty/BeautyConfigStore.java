/*
 * Stores four panel settings objects (tab choice, advanced levels, basic beauty values, filter
 * state) as Gson JSON strings in shared preferences. Each key is a fixed prefix plus the
 * instance's suffix, so for a suffix "_live" the tab choice lives under "key-config-panel_live".
 * Getters read and parse on every call with no caching, so each call returns a new object. When
 * nothing is stored, or parsing yields null, a getter returns a newly constructed default object.
 * Setters serialize the whole object and overwrite the key.
 */
package torviNor.beauty;

import android.content.Context;
import android.text.TextUtils;

import torviNor.util.GsonHelper;
import torviNor.util.PreferenceHelper;
import torviNor.beauty.config.AdvancedConfig;
import torviNor.beauty.config.BeautyConfig;
import torviNor.beauty.config.FilterConfig;
import torviNor.beauty.config.TabConfig;

public class BeautyConfigStore {
    private static final String PANEL_KEY_PREFIX = "key-config-panel";
    private static final String FILTER_KEY_PREFIX = "key-config-filter";
    private static final String BEAUTY_KEY_PREFIX = "key-config-beauty";
    private static final String ADVANCED_KEY_PREFIX = "key-config-advanced";
    private final Context context;
    /**
     * Appended to every key, so stores built with different suffixes keep separate copies, and
     * stores built with the same suffix read and overwrite each other's values.
     */
    private final String keySuffix;

    public BeautyConfigStore(Context context, String keySuffix) {
        this.keySuffix = keySuffix;
        this.context = context;
    }

    public TabConfig getPanelConfig() {
        // The empty-string default stands for "no key yet", and the empty check sends that case
        // straight to a default object without calling Gson.
        String str = PreferenceHelper.getInstance(this.context).getString(PANEL_KEY_PREFIX + this.keySuffix, "");
        if (TextUtils.isEmpty(str)) {
            return new TabConfig();
        }
        TabConfig config = GsonHelper.getInstance().fromJson(str, TabConfig.class);
        // Gson returns null for a stored JSON literal null, and this check turns that into a
        // default object so callers never receive null from this path.
        if (config == null) {
            return new TabConfig();
        }
        return config;
    }

    public void setPanelConfig(TabConfig tabConfig) {
        // The whole object is written, so fields the caller left at their defaults replace
        // whatever was stored before.
        String json = GsonHelper.getInstance().toJson(tabConfig);
        PreferenceHelper.getInstance(this.context).putString(PANEL_KEY_PREFIX + this.keySuffix, json);
    }

    public AdvancedConfig getAdvancedConfig() {
        String str = PreferenceHelper.getInstance(this.context).getString(ADVANCED_KEY_PREFIX + this.keySuffix, "");
        if (TextUtils.isEmpty(str)) {
            return new AdvancedConfig();
        }
        AdvancedConfig config = GsonHelper.getInstance().fromJson(str, AdvancedConfig.class);
        if (config == null) {
            return new AdvancedConfig();
        }
        return config;
    }

    public void setAdvancedConfig(AdvancedConfig advancedConfig) {
        String json = GsonHelper.getInstance().toJson(advancedConfig);
        PreferenceHelper.getInstance(this.context).putString(ADVANCED_KEY_PREFIX + this.keySuffix, json);
    }

    public BeautyConfig getBeautyConfig() {
        String str = PreferenceHelper.getInstance(this.context).getString(BEAUTY_KEY_PREFIX + this.keySuffix, "");
        if (TextUtils.isEmpty(str)) {
            return new BeautyConfig();
        }
        BeautyConfig config = GsonHelper.getInstance().fromJson(str, BeautyConfig.class);
        if (config == null) {
            return new BeautyConfig();
        }
        return config;
    }

    public void setBeautyConfig(BeautyConfig beautyConfig) {
        String json = GsonHelper.getInstance().toJson(beautyConfig);
        PreferenceHelper.getInstance(this.context).putString(BEAUTY_KEY_PREFIX + this.keySuffix, json);
    }

    public FilterConfig getFilterConfig() {
        String str = PreferenceHelper.getInstance(this.context).getString(FILTER_KEY_PREFIX + this.keySuffix, "");
        if (TextUtils.isEmpty(str)) {
            return new FilterConfig();
        }
        FilterConfig config = GsonHelper.getInstance().fromJson(str, FilterConfig.class);
        if (config == null) {
            return new FilterConfig();
        }
        return config;
    }

    public void setFilterConfig(FilterConfig filterConfig) {
        String json = GsonHelper.getInstance().toJson(filterConfig);
        PreferenceHelper.getInstance(this.context).putString(FILTER_KEY_PREFIX + this.keySuffix, json);
    }
}
