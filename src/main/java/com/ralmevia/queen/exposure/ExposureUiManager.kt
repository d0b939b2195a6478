/*
 * Opens the exposure page, and fetches invite-friend data before showing the share dialog. The
 * dialog is built only when the request emits a successful response that carries data. Otherwise
 * nothing is shown and the callback is never reached.
 */
package com.ralmevia.queen.exposure

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.util.Log
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.exposure.dialog.ShareExposureDialog
import com.ralmevia.queen.exposure.entity.ExposureShareResult
import com.quavatro.ingkee.network.http.DefaultSubscriber

object ExposureUiManager {
    fun openExposurePage(context: Context) {
        context.startActivity(Intent(context, MyExposureActivity::class.java))
    }

    fun openExposureShareDialog(context: FragmentActivity, callback: ShareExposureDialog.OnShareSuccess?) {
        // The dialog is created inside doOnNext, so it appears only when this request emits a
        // response.
        ExposureNetManager.getInviteFriendInfo()
                .doOnNext { rqd: RspQueenDefault<ExposureShareResult> ->
                    Log.i("openExposureShareDialog", "openExposureShareDialog")
                    if (rqd.isSuccess) {
                        if (rqd.resultEntity != null && rqd.resultEntity.data != null) {
                            val dialog = ShareExposureDialog(context, rqd.resultEntity.data, "")
                            // The callback may be null and is handed to the dialog unchanged.
                            dialog.setCallback(callback)
                            dialog.showDialog()
                        }
                    }
                }
                .subscribe(DefaultSubscriber("openExposureShareDialog"))
    }
}
