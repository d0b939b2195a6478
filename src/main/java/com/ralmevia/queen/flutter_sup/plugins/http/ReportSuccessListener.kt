/*
 * A singleton report callback that shows a fixed toast text when a report dialog signals a
 * submission. FlutterRouterHandler passes it for post reports.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.voice_connection.dialog.ReportDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ReportSuccessListener : ReportDialog.ReportCallback {
    override fun onSubmitted() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6624, arrayOf(), Void::class.java).isSupported) {
            return
        }
        ToastUtils.showToast("举报成功")
    }

    /**
     * PatchProxy reads this in onSubmitted, and it starts as null.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
