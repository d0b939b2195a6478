package com.quavatro.ingkee.network.builder;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Puts query params onto URLs: each name=value pair is URL-encoded (UTF-8) and appended after "?",
 * or after "&" when the URL already has a query. Null values are skipped.
 */
public class UrlBuilder {

    private static final UrlBuilder INSTANCE = new UrlBuilder();

    /**
     * ParamBuilderAnnotations.ParamRequest under the name its callers use.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Path {
        String urlKey() default "";

        Class<? extends ParamBuilderAnnotations> builder() default DefaultURLBuilder.class;
    }

    public static UrlBuilder getInstance() {
        return INSTANCE;
    }

    public String build(String url) {
        return buildUrl(url, null, null);
    }

    public String buildUrl(String url, Map<String, String> commonParams) {
        return buildUrl(url, commonParams, null);
    }

    /**
     * The common params come first, then the request's own.
     */
    public String buildUrl(String url, Map<String, String> commonParams, Map<String, ?> params) {
        // A null url is treated as "", e.g. buildUrl(null, {a=1}, null) gives "?a=1".
        StringBuilder builder = new StringBuilder(url == null ? "" : url);
        // Any '?' counts as an existing query. A name present in both maps is sent twice.
        boolean hasQuery = builder.indexOf("?") >= 0;
        hasQuery = append(builder, commonParams, hasQuery);
        append(builder, params, hasQuery);
        return builder.toString();
    }

    private static boolean append(StringBuilder builder, Map<String, ?> params, boolean hasQuery) {
        if (params == null) {
            return hasQuery;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            char last = builder.length() == 0 ? 0 : builder.charAt(builder.length() - 1);
            if (!hasQuery) {
                builder.append('?');
                hasQuery = true;
            } else if (last != '?' && last != '&') {
                builder.append('&');
            }
            // Names and values both go through URLEncoder, so a space becomes '+': {q=a b} gives
            // "q=a+b".
            builder.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return hasQuery;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is never reached.
            throw new AssertionError(e);
        }
    }

    /**
     * The query params of a URL, decoded, in their order; empty when it has none.
     */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // getQueryParameterNames throws UnsupportedOperationException for an opaque URI such as
        // "mailto:a@b".
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name only its first value is kept.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
