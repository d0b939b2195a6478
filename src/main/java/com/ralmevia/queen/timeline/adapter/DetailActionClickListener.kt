/*
 * Click listener that passes the tapped item's detail and the view's context to the holder's
 * goDetail. Unless a patch takes over the click, it does nothing else itself.
 */
package com.ralmevia.queen.timeline.adapter

import android.view.View
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class DetailActionClickListener constructor(
        private val detail: TimelineDetail,
        private val holder: TimelineFeedAdapter.ViewHolder
) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 8593, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
            return
        }
        holder.goDetail(v.context, detail)
    }
}
