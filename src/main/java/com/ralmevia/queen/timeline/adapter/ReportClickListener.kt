/*
 * Click listener that opens the more-options dialog for a feed post, passing the post's uid, its
 * post id, the string "4" and 0L. Taps on an item without a post do nothing.
 */
package com.ralmevia.queen.timeline.adapter

import android.view.View
import com.ralmevia.queen.timeline.TimelineRouter
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ReportClickListener constructor(private val detail: TimelineDetail) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 8583, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
            return
        }
        if (detail.post != null) {
            TimelineRouter.showMoreDialog(v.context, detail.post.uid, detail.post.post_id, "4", 0L)
        }
    }
}
