/*
 * Formats times in two ways. format2 renders an instant through a SimpleDateFormat cached per
 * pattern. getFormat creates and caches that instance under the map lock, and format2 then locks
 * the instance itself, since every caller of a pattern shares it. formatDuration fills runs of d,
 * h, m and s in a pattern with parts of a duration, using the to*Part helpers to get either a
 * remainder or a total.
 */
package com.quavatro.ingkee.base.utils.k;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimeFormatter {
    private TimeFormatter() {
        // Throwing here keeps the class uninstantiable even through reflection.
        throw new AssertionError();
    }

    /**
     * SimpleDateFormat instances are cached per pattern and use the locale in effect when first
     * created. They are not thread-safe, so format2 locks each one while formatting.
     */
    private static final Map<String, SimpleDateFormat> formats = new HashMap<>();

    @VisibleForTesting
    static DateFormat getFormat(@NonNull String pattern) {
        synchronized (formats) {
            SimpleDateFormat format = formats.get(pattern);
            if (format == null) {
                format = new SimpleDateFormat(pattern, Locale.getDefault());
                formats.put(pattern, format);
            }
            return format;
        }
    }

    public static String format2(long millis, String pattern) {
        DateFormat format = getFormat(pattern);
        synchronized (format) {
            return format.format(millis);
        }
    }


    public static String formatDuration(@IntRange(from = 0) final long millis, @NonNull final String format) {
        final StringBuilder sb = new StringBuilder(format);
        int tokenLen;
        int i = 0;
        int length = format.length();
        // These flags look at the whole pattern, literal text included, and decide whether each
        // smaller unit is a remainder under the larger one or a running total. For example,
        // 3,725,000 ms gives "01:02:05" with "hh:mm:ss" but "62:05" with "mm:ss".
        final boolean displayDays = format.indexOf('d') != -1;
        final boolean displayHours = format.indexOf('h') != -1;
        final boolean displayMinutes = format.indexOf('m') != -1;

        while (i < length) {
            final char c = sb.charAt(i);
            int start = i;
            tokenLen = 1;
            // A run of one character forms a single token whose length sets the zero-padded width,
            // so "ss" pads 5 to "05". Characters other than d, h, m and s are left in place.
            while (i + 1 < length && sb.charAt(i + 1) == c) {
                tokenLen++;
                i++;
            }
            i++;

            String value = null;
            switch (c) {
                case 'd':
                    value = padNumber(toDays(millis), tokenLen);
                    break;
                case 'h':
                    value = padNumber(toHoursPart(millis, displayDays), tokenLen);
                    break;
                case 'm':
                    value = padNumber(toMinutesPart(millis, displayHours), tokenLen);
                    break;
                case 's':
                    value = padNumber(toSecondsPart(millis, displayMinutes), tokenLen);
                    break;
            }
            if (value != null) {
                int end = i;
                // i moves by the size difference so scanning resumes right after the inserted
                // digits. length is refreshed because the buffer may have grown or shrunk.
                sb.replace(start, end, value);
                i += value.length() - tokenLen;
                length = sb.length();
            }
        }
        return sb.toString();
    }

    private static int toDays(long milliseconds) {
        return (int) TimeUnit.DAYS.convert(milliseconds, TimeUnit.MILLISECONDS);
    }

    private static int toHoursPart(long milliseconds, boolean displayDays) {
        long hours;
        if (displayDays) {
            long days = TimeUnit.DAYS.convert(milliseconds, TimeUnit.MILLISECONDS);
            // With days shown, hours are what remains after whole days: 90,000,000 ms (25 h) gives
            // 1 hour next to 1 day. Without a d it gives 25.
            hours = TimeUnit.HOURS.convert(milliseconds - TimeUnit.DAYS.toMillis(days), TimeUnit.MILLISECONDS);
        } else {
            hours = TimeUnit.HOURS.convert(milliseconds, TimeUnit.MILLISECONDS);
        }
        return (int) hours;
    }

    private static int toMinutesPart(long milliseconds, boolean displayHours) {
        long minutes;
        if (displayHours) {
            long hours = TimeUnit.HOURS.convert(milliseconds, TimeUnit.MILLISECONDS);
            minutes = TimeUnit.MINUTES.convert(milliseconds - TimeUnit.HOURS.toMillis(hours), TimeUnit.MILLISECONDS);
        } else {
            minutes = TimeUnit.MINUTES.convert(milliseconds, TimeUnit.MILLISECONDS);
        }
        return (int) minutes;
    }

    private static int toSecondsPart(long milliseconds, boolean displayMinutes) {
        long seconds;
        if (displayMinutes) {
            long minutes = TimeUnit.MINUTES.convert(milliseconds, TimeUnit.MILLISECONDS);
            seconds = TimeUnit.SECONDS.convert(milliseconds - TimeUnit.MINUTES.toMillis(minutes), TimeUnit.MILLISECONDS);
        } else {
            seconds = TimeUnit.SECONDS.convert(milliseconds, TimeUnit.MILLISECONDS);
        }
        return (int) seconds;
    }

    private static String padNumber(int number, int width) {
        // The width is only a minimum, so 125 seconds under "s" prints "125". Digits follow the
        // default locale's formatting.
        return String.format(Locale.getDefault(), "%0" + width + "d", number);
    }
}
