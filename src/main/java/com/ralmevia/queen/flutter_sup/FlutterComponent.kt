/*
 * Runs Flutter engine setup once, when the app is created, through the QueenComponent app-create
 * hook.
 */
package com.ralmevia.queen.flutter_sup

import android.app.Application
import com.ralmevia.queen.compoment_lifecycle.QueenComponent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.view.FlutterMain

class FlutterComponent : QueenComponent {
    override fun onAppCreate(application: Application) {
        // When a patch set in quickRedirect takes this call, isSupported is true and Flutter
        // initialization is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(application), this, quickRedirect, false, 6669, arrayOf<Class<*>>(Application::class.java), Void::class.java).isSupported) {
            return
        }
        FlutterMain.startInitialization(application)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
