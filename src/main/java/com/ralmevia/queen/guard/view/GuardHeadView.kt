/*
 * Shows one guard's portrait, nickname and a closeness / guard-days line in a header inflated from
 * guard_head_view, and opens that user's profile when the guard area is tapped. setData stores the
 * entity that the click listener reads later. A tap before any data is set, or after null was
 * passed, therefore does nothing.
 */
package com.ralmevia.queen.guard.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.guard.entity.GuardEntity
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.util.ImageLoadUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import android.view.LayoutInflater

class GuardHeadView(context: Context) : FrameLayout(context) {
    companion object {
        // Robust hotfix redirect for this class
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Written by setData, including when null, and read on every click to find the uid to open.
     */
    var mGuardEntity: GuardEntity? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.guard_head_view, this)

        findViewById<FrameLayout>(R.id.guardLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Inside this object expression, `this` is the click listener, not the header
                // view, so the listener is what gets passed to PatchProxy.
                val patchRet = PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 8211, arrayOf(View::class.java), Void::class.java)
                if (patchRet.isSupported) {
                    return
                }
                if (mGuardEntity != null) {
                    // Navigation happens only when user_info and its uid are both non-null.
                    mGuardEntity!!.user_info?.uid?.let { ProfileNavigator.startFlutterProfile(context, it, 2) }
                }

            }
        })
    }

    fun setData(guardEntity: GuardEntity?) {
        val patchRet = PatchProxy.proxy(arrayOf(guardEntity), this, patchRedirect, false, 8212, arrayOf(GuardEntity::class.java), Void::class.java)
        if (patchRet.isSupported) {
            return
        }
        // Stored before the null check so that null clears the click target. The early return
        // leaves the views showing whatever they last displayed.
        this.mGuardEntity = guardEntity
        if (guardEntity == null) {
            return
        }

        ImageLoadUtils.loadMediumPic(guardEntity.user_info?.portrait, findViewById<SimpleDraweeView>(R.id.portrait), R.drawable.guard_potraint_empty)
        val mNoGuardTv = findViewById<TextView>(R.id.desTv)
        // Real data swaps the empty-state text for the detail row.
        mNoGuardTv.visibility = View.GONE

        val mGuardDesBottom = findViewById<LinearLayout>(R.id.guard_des_bottom)
        mGuardDesBottom.visibility = View.VISIBLE
        findViewById<TextView>(R.id.nick).text = guardEntity.user_info?.nick
        // For example, closeness 120 with guard_days 5 renders "亲密度：120  已守护：5天".
        findViewById<TextView>(R.id.guardDesTV).text = "亲密度：${guardEntity.closeness}  已守护：${guardEntity.guard_days}天"

    }


}
