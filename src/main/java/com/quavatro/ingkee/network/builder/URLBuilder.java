package com.quavatro.ingkee.network.builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request annotations under the names their callers use; RequestBuilderHelper reads them like
 * ParamBuilderAnnotations.ParamRequest (key and urlKey name the URL key, any false boolean drops
 * the default params).
 */
public final class URLBuilder {

    private URLBuilder() {
    }

    /**
     * Path, Request and Config each set only the URL key and the builder, so requests marked with
     * them always take the default params.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Path {
        String urlKey() default "";

        Class<? extends ParamBuilderAnnotations> builder() default DefaultURLBuilder.class;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Request {
        String urlKey() default "";

        Class<? extends ParamBuilderAnnotations> builder() default DefaultURLBuilder.class;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Config {
        String urlKey() default "";

        Class<? extends ParamBuilderAnnotations> builder() default DefaultURLBuilder.class;
    }

    /**
     * withDefaultParams = false is the only way these annotations turn the common params off.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ParamRequest {
        String urlKey() default "";

        boolean withDefaultParams() default true;

        Class<? extends ParamBuilderAnnotations> builder() default DefaultURLBuilder.class;
    }
}
