package com.quavatro.ingkee.network.builder;

import com.quavatro.ingkee.network.http.When;
import com.quavatro.ingkee.network.http.priority.Priority;
import com.quavatro.ingkee.network.http.retry.DefaultRetryPolicy;
import com.quavatro.ingkee.network.http.retry.RetryPolicy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the URL builders, and home of the request annotations. A builder is made for each
 * request from the annotation on its param class (see RequestBuilderHelper): it resolves the URL
 * (from the urlKey through getUrlByKey, or the url given), holds the params read from the entity's
 * fields, the common params and headers its subclass adds, and the body type.
 */
public abstract class ParamBuilderAnnotations {

    /**
     * Names the request of a param class. urlKey (or name) is looked up by the builder; url is used
     * as given. withDefaultParams or attachCommonParams false sends the request without the
     * default (common) params.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ParamRequest {
        /**
         * readSpec takes any non-empty string other than url and tag as the key, so urlKey and
         * name do the same; set only one of them.
         */
        String urlKey() default "";

        String name() default "";

        String url() default "";

        String tag() default "";

        /**
         * builder and urlBuilder both pick the builder class. One left at DefaultURLBuilder never
         * replaces the other.
         */
        Class<? extends ParamBuilderAnnotations> builder() default DefaultURLBuilder.class;

        Class<? extends ParamBuilderAnnotations> urlBuilder() default DefaultURLBuilder.class;

        /**
         * readSpec does not read flag, pass, enabled, sign, encrypt or cacheable. Only
         * withDefaultParams and attachCommonParams turn the default params off.
         */
        boolean flag() default true;

        boolean pass() default true;

        boolean enabled() default true;

        boolean sign() default true;

        boolean encrypt() default true;

        boolean withDefaultParams() default true;

        boolean attachCommonParams() default true;

        boolean cacheable() default true;
    }

    /**
     * A rule the field's value must meet; see ParamValidator.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ParamRule {
        When when() default When.NONE;

        String[] bindWith() default {};
    }

    /**
     * The params read from the entity, by field name; null values are left out.
     */
    protected Map<String, Object> paramsMap = new LinkedHashMap<>();
    protected String urlKey = "";
    protected String url = "";
    protected boolean withDefaultParams = true;
    protected Priority priority = Priority.NORMAL;
    protected boolean needCache;
    /**
     * 10 * 60 * 1000 = 600,000, ten minutes counted in milliseconds.
     */
    protected long cacheTimeout = 10 * 60 * 1000;
    private boolean parseSuccess;
    /**
     * Collections.emptyMap cannot be changed, so callers of getCommonParams must not add to it
     * when no common params were set.
     */
    private Map<String, String> commonParams = Collections.emptyMap();
    private Map<String, String> headerMap = Collections.emptyMap();

    /**
     * Fills the builder for one request. Called by RequestBuilderHelper.
     */
    void setUp(String urlKey, String url, boolean withDefaultParams, Map<String, Object> params) {
        this.urlKey = urlKey == null ? "" : urlKey;
        this.withDefaultParams = withDefaultParams;
        this.paramsMap = params == null ? new LinkedHashMap<String, Object>() : params;
        // A non-empty url wins over the key; getUrlByKey runs only when url is null or empty.
        this.url = url != null && !url.isEmpty() ? url : getUrlByKey(this.urlKey);
        // url and params are already set here. withDefaultParams is read after this call, so a
        // subclass can turn the common params off in parseAfter.
        parseAfter();
        // When false, commonParams keeps the value it had, which is empty for a new builder.
        if (this.withDefaultParams) {
            Map<String, String> atom = getAtomParamsMap();
            commonParams = atom == null ? Collections.<String, String>emptyMap() : atom;
        }
        // Headers come from the final URL and are fetched even without default params.
        Map<String, String> headers = getAtomHeaderMap(this.url);
        headerMap = headers == null ? Collections.<String, String>emptyMap() : headers;
        // False when neither url nor key yields a URL, e.g. the base getUrlByKey with an empty key
        // returns "".
        parseSuccess = this.url != null && !this.url.isEmpty();
    }

    /**
     * The URL for a key. This base uses the key itself as the URL; subclasses look it up.
     */
    protected String getUrlByKey(String urlKey) {
        return urlKey;
    }

    /**
     * Runs after the params are read, before the common params are fetched.
     */
    protected void parseAfter() {
    }

    /**
     * The common params sent with every request that takes the default params.
     */
    protected Map<String, String> getAtomParamsMap() {
        return null;
    }

    /**
     * Headers for the URL; null adds none.
     */
    protected LinkedHashMap<String, String> getAtomHeaderMap(String url) {
        return null;
    }

    /**
     * The final URL to send, given the built URL, the request mode (0 GET, 1 POST, 2 PUT) and the
     * body text. This base changes nothing; builders that sign requests add the signature here.
     */
    public String urlEncryption(String url, byte requestMode, String body) {
        return url;
    }

    /**
     * How the body is made: 0 JSON text, 1 JSON, 2 multipart, 3 file, 4 bytes, 5 JSON array,
     * 6 text, 7 empty.
     */
    public byte getReqType() {
        return 0;
    }

    public boolean isParseSuccess() {
        return parseSuccess;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public Map<String, Object> getParams() {
        return paramsMap;
    }

    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public boolean isReTry() {
        return false;
    }

    public RetryPolicy getRetryStrategy() {
        return new DefaultRetryPolicy();
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * The URL with the params in name order, so the same request always gives the same key.
     */
    public String getCacheKey() {
        return url + new TreeMap<>(paramsMap);
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }
}
