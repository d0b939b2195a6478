package torviNor.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import torviNor.beauty.config.AdvancedConfig;
import torviNor.beauty.config.BeautyConfig;
import torviNor.beauty.config.FilterConfig;
import torviNor.beauty.config.TabConfig;
import torviNor.util.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class BeautyConfigStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sectionsRoundTripAndStaySeparatePerSuffix() {
        BeautyConfigStore live = new BeautyConfigStore(app, "_live");
        TabConfig tab = new TabConfig();
        tab.tab = 2;
        tab.tabModel = 1;
        live.setPanelConfig(tab);
        AdvancedConfig advanced = new AdvancedConfig();
        advanced.selectedName = "大眼";
        advanced.valueMap.put("大眼", 80);
        live.setAdvancedConfig(advanced);
        FilterConfig filter = new FilterConfig();
        filter.selectedName = "清新";
        filter.bundleName = "/res/fresh";
        filter.valueMap.put("清新", 30);
        live.setFilterConfig(filter);
        BeautyConfig beauty = new BeautyConfig();
        beauty.white = 60;
        live.setBeautyConfig(beauty);

        // A second store with the same suffix must read the values back from preferences, not from
        // the first store's memory.
        BeautyConfigStore reread = new BeautyConfigStore(app, "_live");
        assertEquals(2, reread.getPanelConfig().tab);
        assertEquals(1, reread.getPanelConfig().tabModel);
        assertEquals("大眼", reread.getAdvancedConfig().selectedName);
        assertEquals(Integer.valueOf(80), reread.getAdvancedConfig().valueMap.get("大眼"));
        assertEquals("/res/fresh", reread.getFilterConfig().bundleName);
        assertEquals(Integer.valueOf(30), reread.getFilterConfig().valueMap.get("清新"));
        assertEquals(60, reread.getBeautyConfig().white);
        // level was never set, and its default of -2 holds after saving.
        assertEquals(-2, reread.getBeautyConfig().level);

        // another suffix keeps its own, still unsaved, settings
        BeautyConfigStore call = new BeautyConfigStore(app, "_call");
        assertEquals(-1, call.getPanelConfig().tab);
        assertTrue(call.getAdvancedConfig().valueMap.isEmpty());
        // The unsaved defaults differ: the advanced name is "" but the filter name is null.
        assertEquals("", call.getAdvancedConfig().selectedName);
        assertNull(call.getFilterConfig().selectedName);
    }

    @Test
    public void missingOrNullEntriesGiveDefaults() {
        // Keys are a fixed prefix plus the suffix, here "_x". The literal string "null" and an
        // empty string must both read as no entry.
        PreferenceHelper.getInstance(app).putString("key-config-beauty_x", "null");
        PreferenceHelper.getInstance(app).putString("key-config-panel_x", "");
        BeautyConfigStore store = new BeautyConfigStore(app, "_x");

        BeautyConfig beauty = store.getBeautyConfig();
        // Unset fields default to -1, and level defaults to -2.
        assertEquals(-1, beauty.eye);
        assertEquals(-2, beauty.level);
        assertEquals(-1, store.getPanelConfig().tabModel);
    }
}
