package com.wellara.assassin.profile.wheel.adapters;

import android.content.Context;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

    /** The default max value */
    public static final int DEFAULT_MAX = 9;

    /** The default min value */
    private static final int DEFAULT_MIN = 0;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;

    /**
     * Default constructor
     */
    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN, DEFAULT_MAX);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null rather than a text.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // A format such as "%02d" pads the value, so 5 shows as "05"; without a format the
            // plain decimal is used.
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Count is inclusive of both ends: min 0, max 9 gives 10 items; if max is below min the
        // count is zero or negative.
        return maxValue - minValue + 1;
    }
}
