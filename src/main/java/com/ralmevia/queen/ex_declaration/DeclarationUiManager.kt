/*
 * Opens the declaration-creation screen: a singleton whose one method builds an Intent for
 * CreateDeclarationActivity and starts it, after first letting PatchProxy take over the call.
 */
package com.ralmevia.queen.ex_declaration

import android.content.Context
import android.content.Intent
import com.ralmevia.queen.ex_declaration.activity.CreateDeclarationActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object DeclarationUiManager {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * The manager itself, for callers that reach it as DeclarationUiManager.instance.
     */
    @JvmField
    val instance: DeclarationUiManager = this

    fun openCreateDeclarationPage(context: Context, from: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(context, from), this, patchRedirect, false, 9597, arrayOf<Class<*>>(Context::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        val intent = Intent(context, CreateDeclarationActivity::class.java)
        intent.putExtra("from", from)
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity, such as
        // an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
