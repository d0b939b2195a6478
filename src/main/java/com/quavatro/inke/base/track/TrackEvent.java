package com.quavatro.inke.base.track;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose instances are tracked events: the event id, its LogType, whether it is
 * uploaded at once (realTime) and whether repeats of the same content are dropped (dedup). Some
 * callers name these eventKey, urgent and debug or persistent; Tracker reads either.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TrackEvent {
    int logType() default LogType.Action;

    String eventId() default "";

    boolean realTime() default false;

    boolean dedup() default false;

    String eventKey() default "";

    boolean urgent() default false;

    boolean debug() default false;

    boolean persistent() default false;
}
