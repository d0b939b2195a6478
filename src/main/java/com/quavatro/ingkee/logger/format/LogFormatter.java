package com.quavatro.ingkee.logger.format;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class LogFormatter {

    private LogFormatter() {
    }

    /**
     * Fills the message's %s-style placeholders with the contents. Contents the message has no
     * placeholder for, or that do not fit its placeholders, are appended after a space each.
     */
    public static String format(String message, Object... contents) {
        // A null message becomes the text "null".
        String text = String.valueOf(message);
        // With no contents the message is returned untouched, so a lone % in it never reaches
        // String.format.
        if (contents == null || contents.length == 0) {
            return text;
        }
        try {
            // Locale.US keeps digits and separators the same whatever the device locale.
            String formatted = String.format(Locale.US, text, contents);
            // An unchanged result means nothing was filled, e.g. format("done", 5) gives "done 5".
            if (!formatted.equals(text)) {
                return formatted;
            }
        } catch (IllegalFormatException ignored) {
        }
        // Also reached on a bad pattern: format("%d", "x") gives "%d x".
        StringBuilder builder = new StringBuilder(text);
        for (Object content : contents) {
            builder.append(' ').append(content);
        }
        return builder.toString();
    }
}
