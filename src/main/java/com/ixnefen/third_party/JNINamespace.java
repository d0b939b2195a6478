package com.ixnefen.third_party;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the C++ namespace that holds a class's JNI functions.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
@interface JNINamespace {
    /**
     * CLASS retention: recorded in class files but not visible through reflection at run time.
     */
    String value();
}
