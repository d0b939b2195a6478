package com.quavatro.ingkee.network.builder;

import com.quavatro.ingkee.network.http.ParamValidator;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the URL builder of a request from its param entity. The entity class carries one request
 * annotation from this package (under any of its names); its URL key, URL, builder class and
 * default-params flag are read by attribute name, and the entity's fields become the params.
 */
public final class RequestBuilderHelper {

    /**
     * This prefix also covers the annotation subpackage, so annotations there are found too.
     */
    private static final String ANNOTATION_PACKAGE = "com.quavatro.ingkee.network.builder";

    private RequestBuilderHelper() {
    }

    /**
     * The path of a request made from a plain URL, built by the given builder.
     */
    public static ParamEntityInternal.RequestPath buildPath(String url, Priority priority, ParamBuilderAnnotations builder) {
        ParamEntityInternal.RequestPath path = new ParamEntityInternal.RequestPath();
        path.url = url;
        path.priority = priority;
        path.annotation = builder;
        return path;
    }

    /**
     * @throws IllegalArgumentException when the entity class has no request annotation, or a field
     *                                  breaks its ParamRule
     */
    public static ParamBuilderAnnotations createBuilder(IParamEntity entity) {
        // Entities made from a plain URL carry their own builder. It is reused and filled again,
        // not created.
        if (entity instanceof ParamEntityInternal) {
            ParamEntityInternal internal = (ParamEntityInternal) entity;
            ParamBuilderAnnotations builder = internal.path.annotation;
            // A copy, so the builder's map is separate from the entity's paramsMap.
            Map<String, Object> params = new LinkedHashMap<>();
            if (internal.paramsMap != null) {
                params.putAll(internal.paramsMap);
            }
            // Set before setUp, which leaves priority alone.
            builder.priority = internal.path.priority;
            builder.setUp(internal.path.urlKey, stripQuery(internal.path.url), true, params);
            return builder;
        }
        RequestSpec spec = readSpec(entity.getClass());
        if (spec == null) {
            throw new IllegalArgumentException("No request annotation on " + entity.getClass().getName());
        }
        // The builder is made before the params are read. A class without a usable no-arg
        // constructor fails before any ParamRule is checked.
        ParamBuilderAnnotations builder = newBuilder(spec.builderClass);
        builder.setUp(spec.urlKey, spec.url, spec.withDefaultParams, readParams(entity, spec));
        return builder;
    }

    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        // Everything from the first '?' on is dropped; a URL without one is returned as is.
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * The request named by a class's annotation.
     */
    static final class RequestSpec {
        String urlKey = "";
        String url = "";
        Class<? extends ParamBuilderAnnotations> builderClass = DefaultURLBuilder.class;
        boolean withDefaultParams = true;
    }

    @SuppressWarnings("unchecked")
    static RequestSpec readSpec(Class<?> entityClass) {
        // Annotations from other packages are skipped. The first one from this package decides,
        // and any others are ignored.
        for (Annotation annotation : entityClass.getAnnotations()) {
            Class<? extends Annotation> type = annotation.annotationType();
            if (!type.getName().startsWith(ANNOTATION_PACKAGE)) {
                continue;
            }
            RequestSpec spec = new RequestSpec();
            for (Method method : type.getDeclaredMethods()) {
                Object value;
                try {
                    // Attribute values are read by calling the annotation's methods; a failure
                    // becomes an IllegalStateException.
                    value = method.invoke(annotation);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                String name = method.getName();
                if (value instanceof Boolean) {
                    // Only these three names count, and a false in any of them turns the default
                    // params off. Other booleans are ignored.
                    if (name.equals("withDefaultParams") || name.equals("attachCommonParams") || name.equals("defaultParams")) {
                        spec.withDefaultParams &= (Boolean) value;
                    }
                } else if (value instanceof Class) {
                    // A class left at DefaultURLBuilder never replaces one already read, so
                    // builder and urlBuilder can be mixed.
                    if (value != DefaultURLBuilder.class) {
                        spec.builderClass = (Class<? extends ParamBuilderAnnotations>) value;
                    }
                } else if (value instanceof String && !((String) value).isEmpty()) {
                    if (name.equals("url")) {
                        spec.url = (String) value;
                    } else if (!name.equals("tag")) {
                        spec.urlKey = (String) value;
                    }
                }
            }
            return spec;
        }
        return null;
    }

    private static ParamBuilderAnnotations newBuilder(Class<? extends ParamBuilderAnnotations> builderClass) {
        try {
            // setAccessible lets builders with a private no-arg constructor be made; any failure
            // becomes an IllegalStateException.
            java.lang.reflect.Constructor<? extends ParamBuilderAnnotations> constructor = builderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + builderClass.getName(), e);
        }
    }

    /**
     * The values of the entity's instance fields by name, from its class up to (not including) the
     * library's base classes. Static, transient and synthetic fields are left out, and so are null
     * values, after the ParamRules have been checked.
     */
    private static Map<String, Object> readParams(IParamEntity entity, RequestSpec spec) {
        List<Class<?>> classes = new ArrayList<>();
        // Walks up to Object or the first class in the http.param package. Each class is inserted
        // at the front, so superclass fields come first.
        for (Class<?> c = entity.getClass(); c != null && c != Object.class
                && !c.getName().startsWith("com.quavatro.ingkee.network.http.param."); c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Map<String, Object> values = new LinkedHashMap<>();
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    // A subclass field with the same name as a superclass field replaces its value
                    // but keeps the earlier position.
                    values.put(field.getName(), field.get(entity));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                fields.put(field.getName(), field);
            }
        }
        // Byte params send their bytes as the body.
        if (entity instanceof com.quavatro.ingkee.network.http.param.ParamByteEntity) {
            // Put after the fields, so it replaces any field named bytes. It gets no entry in
            // fields.
            values.put("bytes", ((com.quavatro.ingkee.network.http.param.ParamByteEntity) entity).bytes);
        }
        // Runs while null values are still present, so rules can see missing fields. The url is
        // passed along, or the urlKey when url is empty.
        ParamValidator.validateParams(spec.url.isEmpty() ? spec.urlKey : spec.url, fields, values);
        // Nulls are removed only after validation, so absent fields are never sent.
        for (Iterator<Object> it = values.values().iterator(); it.hasNext(); ) {
            if (it.next() == null) {
                it.remove();
            }
        }
        return values;
    }
}
