package com.quavatro.ingkee.base.utils.android;

import android.util.TypedValue;

import com.quavatro.ingkee.base.utils.AppContextHolder;

/**
 * Display units, converted to pixels with the app's display metrics.
 */
public enum AndroidUnit {
    DP(TypedValue.COMPLEX_UNIT_DIP);

    private final int unit;

    AndroidUnit(int unit) {
        this.unit = unit;
    }

    /**
     * On a screen with density 3.0, DP.toPx(16) gives 48. Fractions are kept, so round the result
     * before using it as a pixel count.
     */
    public float toPx(float value) {
        return TypedValue.applyDimension(unit, value, AppContextHolder.getDisplayMetrics());
    }
}
