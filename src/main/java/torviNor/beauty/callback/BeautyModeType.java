package torviNor.beauty.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only marker for int beauty modes, 0 normal and 1 advanced, applied to the mode parameters
 * of BeautyPanelController.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface BeautyModeType {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ADVANCED = 1;
}
