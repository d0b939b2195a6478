package com.quavatro.ingkee.guava;

/**
 * Auto-generated file. Stores references to resources provided by the library project, which
 * include resources from the library's dependencies,
 * and from the project's AAR dependencies.
 * <p>
 * Warning: Do not modify this file. It will be overwritten each time resources are compiled.
 * <p>
 * To use the constants generated here in your app module, you must import each library R class
 * individually. For example:
 * <p>
 * <pre>
 *     {@code import com.example.library.R;}
 *     {@code import com.example.library.R.drawable;}
 *     {@code import com.example.library.R.id;}
 *     {@code import com.example.library.R.layout;}
 *     {@code import com.example.library.R.string;}
 * </pre>
 * <p>
 * Alternatively, you can use fully-qualified resource IDs, such as com.example.library.R.string.foo
 */
public final class R
{
    private R() {}

    public static final class string
    {
        private string() {}

        public static final int app_name = 2131689517;
    }
}
