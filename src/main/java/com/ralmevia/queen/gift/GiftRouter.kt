/*
 * Opens the gift panel for a user, either as a dialog or as a view placed inside a given parent,
 * set up from a GiftParam. showGiftDialog copies buzType into from and then hands off to the
 * dialog. showGiftView empties the parent and stops if there is no user. Otherwise it sends a
 * visit track event carrying from, then builds a panel themed by buzType and clears the parent
 * when the panel is dismissed.
 */
package com.ralmevia.queen.gift

import android.content.Context
import android.view.ViewGroup
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.gift.listener.GiftResultListener
import com.ralmevia.queen.gift.view.GiftExpandPanelView
import com.ralmevia.queen.gift.view.GiftExpandPanelView.OnViewCallback
import com.ralmevia.track.Trackers
import com.ralmevia.track.codegen.TrackBjGiftwallVisit

object GiftRouter {
    class GiftParam {
        var from = 1

        var bagFrom = 0
        var callId = 0L
        var buzType = 1

        var user: UserInfoEntity? = null
    }

    fun showGiftDialog(
        context: Context?,
        giftParam: GiftParam,
        sendGiftListener: GiftResultListener?
    ): GiftPanelDialog? {

        // Any from value the caller set is overwritten here, so the dialog always receives buzType
        // in its place.
        giftParam.from = giftParam.buzType
        return GiftPanelDialog.show(context, giftParam, sendGiftListener)
    }

    fun showGiftView(
        parent: ViewGroup, giftParam: GiftParam,
        sendGiftListener: GiftResultListener?, callback: OnViewCallback?
    ) {
        // The parent is cleared before the user check, so a call with no user still leaves the
        // container empty.
        parent.removeAllViews()
        if (giftParam.user == null) return
        TrackBjGiftwallVisit().apply {
            from = giftParam.from.toString()
            Trackers.sendTrackData(this)
        }

        GiftExpandPanelView(parent.context).apply {
            // buzType 1 gives the light theme; any other value, such as 2, gives dark.
            val theme = if (giftParam.buzType == 1) Theme.LIGHT else Theme.DARK
            init(theme, giftParam)
            setSendCallback(sendGiftListener)
            updateSendTo(giftParam.user!!)
            // On dismiss the panel clears the parent before the caller's callback runs.
            onViewCallback = (object : OnViewCallback {
                override fun onDismiss() {
                    parent.removeAllViews()
                    callback?.onDismiss()
                }
            })
            parent.addView(this)
        }
    }
}
