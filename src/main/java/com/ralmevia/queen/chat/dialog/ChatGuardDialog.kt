package com.ralmevia.queen.chat.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.CommonDialog
import com.ralmevia.queen.chat.entity.GuardAngelDetail
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.track.codegen.TrackBjChatguardPopClick
import com.ralmevia.track.codegen.TrackBjChatguardPopVisit
import com.quavatro.ingkee.base.utils.AppContextHolder

/**
 * Confirmation dialog that invites the user to guard a peer. Call setData after construction to
 * fill in the text, portraits and layout, and to report a visit event; the guard button relies on
 * the fields that setData stores.
 */
class ChatGuardDialog(context: Context) : CommonDialog(context) {

    /**
     * Stays null until setData runs, so a click before that reports peer_id as the string "null",
     * because Kotlin's toString on a null receiver returns "null".
     */
    private var mUserInfoEntity: UserInfoEntity? = null
    private var mGuardAngelDetail: GuardAngelDetail? = null
    /**
     * Only one listener is held; without one, a guard click still reports the event and dismisses.
     */
    private var mGuardListener: GuardListener? = null

    interface GuardListener {
        fun onGuard()
    }

    init {
        setContentView(R.layout.guard_dialog_layout)
        // Cancel closes the dialog without sending any tracking event.
        findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.guard_btn).setOnClickListener {
            // The listener is notified before the click is reported and before the dialog closes.
            mGuardListener?.onGuard()
            val click = TrackBjChatguardPopClick()
            click.peer_id = mUserInfoEntity?.uid.toString()
            // A guardian counts as present only when the user exists and its uid is non-zero, so a
            // user object with uid 0 reports had_guard "0", the same as a missing user.
            if (mGuardAngelDetail?.user != null) {
                click.had_guard = if (mGuardAngelDetail?.user?.uid == 0) {
                    "0"
                } else {
                    "1"
                }
            } else {
                click.had_guard = "0"
            }
            TrackUtils.track(click)
            dismiss()
        }
    }

    fun setData(guardAngelDetail: GuardAngelDetail, userInfoEntity: UserInfoEntity?) {
        mGuardAngelDetail = guardAngelDetail
        mUserInfoEntity = userInfoEntity
        findViewById<TextView>(R.id.content_tv).text = guardAngelDetail.content
        // A visit event is sent on every call, so calling setData twice reports two visits.
        val track = TrackBjChatguardPopVisit()
        track.peer_id = userInfoEntity?.uid.toString()
        if (guardAngelDetail.user != null && guardAngelDetail.user.uid != 0) { //已有守护者的情况
            track.had_guard = "1"
            TrackUtils.track(track)
            findViewById<FrameLayout>(R.id.no_angel_head).visibility = View.GONE
            findViewById<FrameLayout>(R.id.angel_head).visibility = View.VISIBLE
            findViewById<TextView>(R.id.nick_tv).visibility = View.VISIBLE
            // The nickname shown is the peer's, not the guardian's. portrait_1 shows the peer and
            // portrait_2 shows the current guardian.
            findViewById<TextView>(R.id.nick_tv).text = userInfoEntity?.nick
            ImageLoadUtils.loadMediumPic(
                userInfoEntity?.portrait,
                findViewById<SimpleDraweeView>(R.id.portrait_1),
                0
            )
            ImageLoadUtils.loadMediumPic(
                guardAngelDetail.user.portrait,
                findViewById<SimpleDraweeView>(R.id.portrait_2),
                0
            )
            findViewById<TextView>(R.id.guard_btn).text = "立即取代"
            findViewById<TextView>(R.id.cancel_btn).text = "选择放弃"
            // Posting runs after the container is attached and has layout params. The casts assume
            // the container sits in a FrameLayout and content_tv sits in a LinearLayout; any other
            // parent throws ClassCastException.
            findViewById<LinearLayout>(R.id.container).post(object : Runnable {
                override fun run() {
                    val layoutParams = findViewById<LinearLayout>(R.id.container).layoutParams as FrameLayout.LayoutParams
                    layoutParams.topMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 43.0f)
                    findViewById<LinearLayout>(R.id.container).layoutParams = layoutParams
                    val layoutParams1 = findViewById<TextView>(R.id.content_tv).layoutParams as LinearLayout.LayoutParams
                    layoutParams1.topMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 11.0f)
                    findViewById<TextView>(R.id.content_tv).layoutParams = layoutParams1
                }
            })
        } else { //尚无守护者
            // With no guardian, only the peer's portrait is loaded, into the single-portrait view,
            // and the button labels keep their layout defaults.
            ImageLoadUtils.loadMediumPic(
                userInfoEntity?.portrait,
                findViewById<SimpleDraweeView>(R.id.portrait),
                0
            )
            track.had_guard = "0"
            TrackUtils.track(track)
        }
    }

    //设置监听
    fun setGuardListener(guardListener: GuardListener) {
        // Replaces any earlier listener.
        this.mGuardListener = guardListener
    }


}
