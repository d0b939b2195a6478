/*
 * Source-retained string constants naming audience scopes for fields, methods and parameters; the
 * annotation has no elements and disappears after compilation.
 */
package torviNor.beauty.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface AudienceScope {
    public static final String COMMON = "common";
    public static final String MANY_PEOPLE = "many_people";
}
