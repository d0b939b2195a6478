/*
 * Closes the no-face guide dialog when its not-now button is pressed, unless a loaded hot patch
 * claims the call first.
 */
package com.ralmevia.queen.facetime.fragment

import com.ralmevia.queen.chat.dialog.ChatNoFaceGuide
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class NoFaceGuideListener(private val guide: ChatNoFaceGuide) :
        ChatNoFaceGuide.OnNotNowClickListener {

    companion object {
        // Hot-patch redirect, assigned at runtime when a patch is loaded
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }


    override fun onNotNowClickListener() {
        // When a patch is set and reports support for this call, the patch runs instead and the
        // dismissal is skipped.
        if (patchRedirect != null && PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 8046, arrayOf(), Void::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect!!, false, 8046, arrayOf(), Void::class.java)
            return
        }
        guide.dismiss()
    }

}
