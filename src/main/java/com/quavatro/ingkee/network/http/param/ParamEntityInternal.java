/*
 * Extends ParamEntity with the resolved request path and a string-to-string parameter map.
 * RequestPath bundles the URL or URL key, parallel key and value arrays, priority, builder
 * annotation and cache settings.
 */
package com.quavatro.ingkee.network.http.param;

import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.priority.Priority;

import java.util.Map;

public class ParamEntityInternal extends ParamEntity {

    public RequestPath path;
    public Map<String, String> paramsMap;

    public static class RequestPath {
        public String url;
        public String[] keys;
        public String[] values;
        public Priority priority = Priority.NORMAL;
        public String urlKey;
        public ParamBuilderAnnotations annotation;
        public boolean needCache;
        /**
         * Defaults to 600000 ms (10 × 60 × 1000), which is ten minutes.
         */
        public long expireTime = 10 * 60 * 1000;
    }
}
