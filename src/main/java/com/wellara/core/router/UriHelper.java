package com.wellara.core.router;

import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess")
public class UriHelper {

    /**
     * One URI character other than a reserved delimiter.
     */
    private static final String URI_CHAR_REGEX = "[^;/?:@&=+$,]";
    public static final Pattern PATTERN =
            Pattern.compile("inke://" + URI_CHAR_REGEX + "+=" + URI_CHAR_REGEX + "+");

    public static boolean isInkeUri(String uri) {
        return PATTERN.matcher(uri).find();
    }

    /**
     * 兼容原有外链逻辑
     */
    public static String normalizeUri(String url) {
        return isInkeUri(url) ? url.replace("inke://", "inke://page?") : url;
    }
}
