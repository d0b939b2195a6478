/*
 * Sets up the Tencent X5 SDK web environment for a context; any exception it throws is swallowed.
 */
package com.ralmevia.webview;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

public class X5Initializer {

    public static void init(Context context) {
        try{
            // Passes no callback, so the caller gets no completion signal.
            QbSdk.initX5Environment(context, null);
        }catch (Exception e) {
            // initialization failures are ignored
        }

    }

}
