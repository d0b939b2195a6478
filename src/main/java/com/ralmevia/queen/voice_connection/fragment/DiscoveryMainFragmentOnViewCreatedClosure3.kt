package com.ralmevia.queen.voice_connection.fragment

import android.support.v7.widget.RecyclerView
import com.ralmevia.queen.ex_declaration.DeclarationNetManager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjDeclarationSlip
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * A RecyclerView scroll listener that reports each time the list comes to rest. On every
 * transition to SCROLL_STATE_IDLE it sends a declaration-slip tracking event and fires a
 * "decl_slide" action report.
 */
class DiscoveryMainFragmentOnViewCreatedClosure3 : RecyclerView.OnScrollListener() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (PatchProxy.proxy(arrayOf(recyclerView, newState), this, changeQuickRedirect, false, 9356, arrayOf(RecyclerView::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        super.onScrollStateChanged(recyclerView, newState)
        // Only IDLE is handled, so dragging and settling send nothing and one fling produces one
        // report.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                TrackUtils.track(TrackBjDeclarationSlip())
                // subscribe() with no callbacks starts the request and discards its result and any
                // error.
                DeclarationNetManager.actionReport("decl_slide").subscribe()
            }
        }
    }
}
