/*
 * Handles the two buttons of a dialog: the left one only closes it, and the right one closes it
 * and then signals the end of the call through FaceTimeSignals.sendCallEnd(0). Each handler first
 * offers the call to a loaded hot patch, which replaces the whole body when it accepts.
 */
package com.ralmevia.queen.facetime.fragment

import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.facetime.service.FaceTimeSignals
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ShortExitDialogListener : DialogTwoButton.OnButtonClickListener {

    companion object {
        // Hot-patch redirect, assigned at runtime when a patch is loaded
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }


    override fun onLeftClick(button: DialogTwoButton?) {
        if (patchRedirect != null && PatchProxy.isSupport(arrayOf<Any?>(button), this, patchRedirect, false, 8043, arrayOf<Class<*>>(DialogTwoButton::class.java), Void::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(button), this, patchRedirect, false, 8043, arrayOf<Class<*>>(DialogTwoButton::class.java), Void::class.java)
            return
        }
        // The button is nullable, so with null nothing is dismissed and no error is thrown.
        button?.dismiss()

    }

    override fun onRightClick(button: DialogTwoButton?) {
        if (patchRedirect != null && PatchProxy.isSupport(arrayOf<Any?>(button), this, patchRedirect, false, 8044, arrayOf<Class<*>>(DialogTwoButton::class.java), Void::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(button), this, patchRedirect, false, 8044, arrayOf<Class<*>>(DialogTwoButton::class.java), Void::class.java)
            return
        }
        button?.dismiss()
        // Runs even when button is null, because only the dismiss uses the safe call.
        FaceTimeSignals.sendCallEnd(0)
    }


}
