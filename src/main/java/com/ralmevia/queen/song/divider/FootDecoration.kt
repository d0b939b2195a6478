/*
 * Adds an 80 dp bottom gap under only the last RecyclerView item, converting dp to pixels once at
 * construction.
 */
package com.ralmevia.queen.song.divider

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class FootDecoration(context: Context?): RecyclerView.ItemDecoration() {
    /**
     * Stays 0 when the context is null, so no gap is added.
     */
    private var footH = 0
    var mContext: Context? = null
    init {
        mContext = context
        mContext?.let {
            footH = dp2px(it, 80f)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 仅最后一项在底部留出间距
        if (state.itemCount - 1 == parent.getChildAdapterPosition(view)) {
            outRect.set(0, 0, 0, footH)
        } else {
            outRect.set(0, 0, 0, 0)
        }

    }
    private fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 80 dp at density 2.66 is
        // 212.8, and 213.3 truncates to 213.
        return (dpValue * scale + 0.5f).toInt()
    }
}
