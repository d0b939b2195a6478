/*
 * Caches Typeface objects loaded from the assets "fonts/" folder, keyed by the path relative to
 * that folder, behind a lazily created singleton. getTypeFace serves cached entries first and
 * loads from assets only on a miss, storing the result through addTypeFace.
 */
package io.rong.imkit.manager;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class IMKitTTFManager {

    private volatile static IMKitTTFManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads each creating one.
     */
    public static IMKitTTFManager getInstance() {
        if (instance == null) {
            synchronized (IMKitTTFManager.class) {
                if (instance == null) {
                    instance = new IMKitTTFManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keys are the paths as passed in, without the "fonts/" prefix.
     */
    private Map<String, Typeface> ttfMaps = new HashMap<>();

    public Typeface getTypeFace(AssetManager assets, String typeFacePath) {
        if (TextUtils.isEmpty(typeFacePath)) {
            return null;
        }
        Typeface tf = ttfMaps.get(typeFacePath);
        if (tf != null) {
            return tf;
        }
        // On a cache miss with no AssetManager, null is returned and nothing is cached.
        if(assets == null){
            return null;
        }
        // For example, "a.ttf" loads "fonts/a.ttf" but is cached under "a.ttf".
        tf = Typeface.createFromAsset(assets, "fonts/" + typeFacePath);
        if (tf != null) {
            addTypeFace(typeFacePath, tf);
        }
        return tf;
    }

    public void addTypeFace(String filePath, Typeface tf) {
        ttfMaps.put(filePath, tf);
    }
}
