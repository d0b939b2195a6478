/*
 * Shows a bottom-sheet gift panel addressed to the user in a GiftParam, built around a
 * GiftExpandPanelView. The public show entry point delegates to showDialog, which records a gift
 * wall visit, creates the dialog, sets the panel view's theme, send callback and recipient, and
 * displays it. The panel view's dismiss callback closes the dialog through safeDismiss, which
 * swallows exceptions from dismiss. Each method first defers to PatchProxy when changeRedirect is
 * set, returning the proxy's result if it reports the call as supported.
 */
package com.ralmevia.queen.gift

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.gift.GiftRouter.GiftParam
import com.ralmevia.queen.gift.listener.GiftResultListener
import com.ralmevia.queen.gift.view.GiftExpandPanelView
import com.ralmevia.track.Trackers
import com.ralmevia.track.codegen.TrackBjGiftwallVisit
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * A BottomSheetDialog styled with R.style.DialogGift; showDialog creates the instances.
 */
class GiftPanelDialog(
    context: Context,
    private val userToPresent: UserInfoEntity,
    private val giftParam: GiftParam,
    private val sendGiftListener: GiftResultListener? = null
) : BottomSheetDialog(context, R.style.DialogGift) {

    companion object {

        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null

        /**
         * JvmStatic lets Java callers use GiftPanelDialog.show directly; the result is null when
         * nothing was shown.
         */
        @JvmStatic
        fun show(
            context: Context?,
            giftParam: GiftParam,
            sendGiftListener: GiftResultListener? = null
        ): GiftPanelDialog? {
            if (changeRedirect != null) {
                val patchProxyResult = PatchProxy.proxy(
                    arrayOf(context, giftParam, sendGiftListener),
                    null,
                    changeRedirect,
                    true,
                    133,
                    arrayOf(
                        Context::class.java,
                        GiftParam::class.java,
                        GiftResultListener::class.java
                    ),
                    GiftPanelDialog::class.java
                )
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as GiftPanelDialog?
                }
            }
            return showDialog(context, giftParam, sendGiftListener)
        }

        private fun showDialog(
            context: Context?,
            giftParam: GiftParam,
            sendGiftListener: GiftResultListener?
        ): GiftPanelDialog? {
            if (changeRedirect != null) {
                val patchProxyResult = PatchProxy.proxy(
                    arrayOf(context, giftParam, sendGiftListener),
                    this,
                    changeRedirect,
                    false,
                    131,
                    arrayOf(
                        Context::class.java,
                        GiftParam::class.java,
                        GiftResultListener::class.java
                    ),
                    GiftPanelDialog::class.java
                )
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as GiftPanelDialog?
                }
            }
            // Both giftParam.user and context must be non-null; if either is null, null is
            // returned with no tracking event and no dialog.
            return giftParam.user?.let { toUser ->
                context?.let {
                    // Tracking is sent before the dialog exists, so a visit is counted even if
                    // creating or showing the panel then fails.
                    val trackBjGiftwall = TrackBjGiftwallVisit()
                    trackBjGiftwall.from = giftParam.from.toString()
                    Trackers.sendTrackData(trackBjGiftwall)

                    val panel =
                        GiftPanelDialog(
                            it,
                            toUser,
                            giftParam,
                            sendGiftListener
                        )
                    val giftView = GiftExpandPanelView(it)
                    // buzType 1 selects the light theme; every other value, including 0, gets the
                    // dark one.
                    giftView.init(
                        if (giftParam.buzType == 1) Theme.LIGHT else Theme.DARK,
                        giftParam
                    )
                    // The same listener that was passed to show, possibly null, read back from the
                    // dialog.
                    giftView.setSendCallback(panel.sendGiftListener)
                    giftView.updateSendTo(toUser)
                    giftView.onViewCallback = (object :
                        GiftExpandPanelView.OnViewCallback {
                        override fun onDismiss() {
                            if (changeRedirect != null) {
                                val patchProxyResult = PatchProxy.proxy(
                                    arrayOf(),
                                    this,
                                    changeRedirect,
                                    false,
                                    130,
                                    arrayOf(),
                                    Void::class.java
                                )
                                if (patchProxyResult.isSupported) {
                                    return
                                }
                            }
                            // Dismissal goes through safeDismiss so an exception from dismiss does
                            // not reach the panel view.
                            panel.safeDismiss()
                        }
                    })
                    // The content is set before show so the sheet opens with the panel already in
                    // place.
                    panel.setContentView(giftView)
                    panel.setCanceledOnTouchOutside(true)
                    panel.show()
                    // This is the last expression of the let block, so the shown dialog becomes
                    // showDialog's return value.
                    panel
                }
            }
        }
    }

    fun safeDismiss() {
        if (changeRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeRedirect,
                false,
                132,
                arrayOf(),
                Void::class.java
            )
            if (patchProxyResult.isSupported) {
                return
            }
        }
        // Any exception from dismiss is printed and dropped, so callers never see it and the
        // method returns normally.
        try {
            this.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
