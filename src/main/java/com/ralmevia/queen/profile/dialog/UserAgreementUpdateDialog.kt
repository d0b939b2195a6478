/*
 * Shows an update notice for the user agreement that outside touches cannot close. Agree calls
 * ProfileNetmanager.getUserProPass and dismisses only on success; disagree just opens a one-button
 * notice. Two fixed ranges of a string resource become coloured links to agreement URLs from
 * ServiceInfoManager, and request subscriptions are held in ms until dismiss.
 */
package com.ralmevia.queen.profile.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.UrlOpener
import com.ralmevia.queen.base.dialog.DialogOneButton
import com.ralmevia.queen.base.util.Clickable
import com.ralmevia.queen.base.util.SpanRange
import com.ralmevia.queen.profile.ProfileNetmanager

import rx.subscriptions.CompositeSubscription

class UserAgreementUpdateDialog(context: Context) : AppCompatDialog(context, R.style.DialogWithOutInAnimation) {

    /**
     * Several agree taps add several subscriptions; all are unsubscribed together in dismiss.
     */
    val ms = CompositeSubscription()

    // The back key is consumed on its first press so the dialog stays open
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Repeated events from holding the key fall through to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_agreement_update)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        setCanceledOnTouchOutside(false)

        (findViewById<TextView>(R.id.disagree) as TextView).setOnClickListener {
            // A fresh notice dialog is created on each tap; this dialog itself stays showing.
            val dialog = DialogOneButton(context)
            dialog.setTitle("您需要同意用户更新协议，才可继续使用app")
            dialog.setButtonText("知道了")
            dialog.show()
        }
        (findViewById<TextView>(R.id.agree) as TextView).setOnClickListener {
            // The dialog closes only on a successful response. On failure or error it stays open,
            // and errors are ignored.
            val subscription = ProfileNetmanager.getUserProPass()
                    .doOnNext { data: RspQueenData<BaseEntity> ->
                        if (data.isSuccess) {
                            dismiss()
                        }
                    }
                    .subscribe({}, {})
            ms.add(subscription)
        }

        val privacyString = context.getString(R.string.p_user_agreement_update_03)
        val spanAgreementText = SpannableString(privacyString)

        // Indices are fixed positions in the resource text with an exclusive end: 6 and 14 link
        // characters 6 through 13, so rewording the string means moving them.
        val spanAgreement = SpanRange(Clickable(View.OnClickListener {
            val url = ServiceInfoManager.getInstance().getUrl("USER_SERVICES_AGREEMENT")
            UrlOpener.open(context, url!!, "")
        }, "#30E9E4"), 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Covers indices 15 through 20, leaving index 14 between the two links unlinked.
        val spanPrivacy = SpanRange(Clickable(View.OnClickListener {
            val url = ServiceInfoManager.getInstance().getUrl("USER_PRIVACY_AGREEMENT")
            UrlOpener.open(context, url!!, "")

        }, "#30E9E4"), 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanAgreementText.setSpan(spanAgreement.span, spanAgreement.start, spanAgreement.end, spanAgreement.flag)
        spanAgreementText.setSpan(spanPrivacy.span, spanPrivacy.start, spanPrivacy.end, spanPrivacy.flag)
        (findViewById<TextView>(R.id.click_text) as TextView).apply {
            text = spanAgreementText
            // A translucent highlight hides the press highlight that LinkMovementMethod draws over
            // a tapped span.
            highlightColor = this@UserAgreementUpdateDialog.context.resources.getColor(R.color.translucent)
            // Without this movement method, taps on the clickable spans would not reach their
            // listeners.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing unsubscribes any request still in flight, so a late response cannot call
        // dismiss again.
        ms.clear()
    }
}
