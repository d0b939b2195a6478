package torviNor.beauty.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only annotation for int level values; its single constant MODE_NONE is 0, and nothing
 * checks values against it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface BeautyLevelType {
    public static final int MODE_NONE = 0;
}
