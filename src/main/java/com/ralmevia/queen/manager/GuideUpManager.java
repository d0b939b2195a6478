/*
 * Holds one process-wide count, read lazily from the "guide_up" int preference and defaulting to 3
 * when it is unset, with an in-memory override through setGuideUp.
 */
package com.ralmevia.queen.manager;

import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GuideUpManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile GuideUpManager instance;

    // -1 means not yet read from preferences
    private int guideUp = -1;

    public static GuideUpManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3108, new Class[0], GuideUpManager.class);
        if (result.isSupported) {
            return (GuideUpManager) result.result;
        }
        if (instance == null) {
            synchronized (GuideUpManager.class) {
                if (instance == null) {
                    instance = new GuideUpManager();
                }
            }
        }
        return instance;
    }

    public int getGuideUp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3109, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // -1 marks "not loaded": the first call reads the preference and caches it, and later
        // calls return the cache. Calling setGuideUp(-1) makes the next call read the preference
        // again.
        if (guideUp == -1) {
            guideUp = PreferenceHelper.intPref("guide_up", 3).get();
        }
        return guideUp;
    }

    public void setGuideUp(int count) {
        // Changes only the cached value; nothing here writes the preference back.
        guideUp = count;
    }
}
