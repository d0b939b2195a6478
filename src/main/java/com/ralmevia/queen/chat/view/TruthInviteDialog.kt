/*
 * Shows a bottom sheet whose invite button sends a truth-game invite to the peer whose id was
 * given to the constructor, and records every tap for tracking. The click listener built in init
 * starts the request through ChatNetManager and handles the response in a doOnNext step. On
 * success it notifies the optional TruthDialogCallBack set by setCallBack and closes the sheet.
 * Error 10010 closes the sheet and opens the withdraw module's gold dialog, and any other error
 * shows the server message as a toast.
 */
package com.ralmevia.queen.chat.view

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.ChatNetManager
import com.ralmevia.queen.chat.entity.TruthGameEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjChatTruthInvite
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.functions.Action1

class TruthInviteDialog(context: Context, peer_id: Int) : BottomSheetDialog(context) {

    companion object {

        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.truth_invite_layout, null)
        contentView.findViewById<View>(R.id.invite_btn).setOnClickListener(object :View.OnClickListener{

            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

            override fun onClick(v: View?) {
                // When PatchProxy reports the call as supported, it has already handled the tap
                // and the original body is skipped; the same guard opens each method here.
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 6900, arrayOf(View::class.java), Void::class.java).isSupported) {
                    return
                }
                // The bare subscribe() call is what starts the request, and all response handling
                // lives in this doOnNext action.
                ChatNetManager.inviteTruthGame(peer_id).doOnNext(object: Action1<RspQueenData<TruthGameEntity>>{

                    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

                    override fun call(data: RspQueenData<TruthGameEntity>) {
                        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 6901, arrayOf(RspQueenData::class.java), Void::class.java).isSupported) {
                            return
                        }
                        if (data.isSuccess) {
                            // callBack is read only when the response arrives, so a listener set
                            // after the tap but before the reply is still called; if none is set,
                            // the sheet just closes.
                            callBack?.truthDialogCallBackRst()
                            safeDismiss()
                        } else {
                            // error 10010 is handed over to the withdraw module
                            if (data.errorCode == 10010) {
                                safeDismiss()
                                WithDrawLauncher.dispatchGoldNoneDialog(context, 0)
                            } else {
                                ToastUtils.showToastNormal(data.errorMessage)
                            }
                        }
                    }
                }).subscribe()
                // This runs on every tap whatever the invite outcome, and the peer id is sent as
                // text.
                val trackBjChatTruthInvite = TrackBjChatTruthInvite()
                trackBjChatTruthInvite.peer_id = peer_id.toString()
                TrackUtils.track(trackBjChatTruthInvite)
            }
        })
        setContentView(contentView)
        // This must follow setContentView because contentView has no parent before then; a null or
        // non-ViewGroup parent throws, the error is printed, and the default background stays.
        try {
            // make the bottom sheet container translucent
            (contentView.parent as ViewGroup).setBackgroundResource(R.color.translucent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface TruthDialogCallBack {
        fun truthDialogCallBackRst()
    }

    private var callBack: TruthDialogCallBack? = null

    fun setCallBack(callBack: TruthDialogCallBack) {
        if (PatchProxy.proxy(arrayOf(callBack), this, changeQuickRedirect, false, 6908, arrayOf(TruthDialogCallBack::class.java), Void::class.java).isSupported) {
            return
        }
        this.callBack = callBack
    }

    /**
     * Any exception from dismiss is printed here instead of propagating into the response callback
     * that calls this method.
     */
    fun safeDismiss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6909, arrayOf(), Void::class.java).isSupported) {
            return
        }
        try {
            this.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
