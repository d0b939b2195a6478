package com.ralmevia.common.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's font assets, loaded once each; a font that is not bundled falls back to
 * the default typeface.
 */
public class TtfManager {
    private static final String PRICE_FONT = "DINAlternate-Bold.ttf";
    private static final TtfManager instance = new TtfManager();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    private TtfManager() {
    }

    public static TtfManager getInstance() {
        return instance;
    }

    /**
     * Cached by name only; the first AssetManager passed for a name is the one it is loaded from.
     */
    public synchronized Typeface getTypeFace(AssetManager assets, String fontName) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            try {
                // createFromAsset throws for a font that is not bundled; the default is cached
                // too, so each missing font is tried once.
                typeface = Typeface.createFromAsset(assets, fontName);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }

    /**
     * The typeface of prices.
     */
    public Typeface getPriceText(AssetManager assets) {
        // The price font, or the default when it is not bundled.
        return getTypeFace(assets, PRICE_FONT);
    }
}
