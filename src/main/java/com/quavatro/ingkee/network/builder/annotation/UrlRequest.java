package com.quavatro.ingkee.network.builder.annotation;

import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ParamBuilderAnnotations.ParamRequest under the name its callers use; RequestBuilderHelper reads
 * it the same way.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UrlRequest {
    /**
     * urlKey goes through the builder's getUrlByKey. If it is left empty with DefaultURLBuilder,
     * the URL is empty and isParseSuccess is false.
     */
    String urlKey() default "";

    Class<? extends ParamBuilderAnnotations> builder() default DefaultURLBuilder.class;
}
