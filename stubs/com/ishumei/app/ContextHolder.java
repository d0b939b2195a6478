// Stand-in for the Shumei SDK's com.ishumei.app.ContextHolder: the application context the SDK was created with.
package com.ishumei.app;

import android.content.Context;

public class ContextHolder {
    public static volatile Context appContext;
}
