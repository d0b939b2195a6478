/*
 * Runs a screen where the user enters a phone number, requests an SMS code and binds that number
 * to the current account. Two text watchers keep the code-request button and the bind button
 * enabled only while the fields they need are non-empty. A successful code request stores the
 * returned sms_id, which the bind request later sends together with the dial code, the number and
 * the typed code. After a successful bind, the cached login result and user info in
 * QueenUserManager are updated, and a one-button dialog closes the screen. Both network
 * subscriptions go into one CompositeSubscription, which is unsubscribed in onDestroy.
 */
package com.wellara.assassin.profile.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.View.OnClickListener
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.track.codegen.TrackBjWelcome
import com.ralmevia.track.codegen.TrackBjWelcomeCodeClick
import com.ralmevia.track.codegen.TrackBjWelcomeLoginClick
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.wellara.assassin.base.dialog.DialogOneButton
import com.ralmevia.queen.login.areacode.ChooseCountryDialog
import com.ralmevia.queen.login.areacode.CountryInfo
import com.ralmevia.queen.login.model.QueenLoginModel
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.push.BadgeManager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import kotlinx.android.synthetic.main.bind_phone_layout.*
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * 手机号绑定流程
 */
class BindPhoneActivity : BaseActivity() {

    /**
     * Stays null until a code request succeeds, so pressing bind before that sends a null sms_id.
     */
    private var smsId: String? = null
    /**
     * Holds the code-request and bind subscriptions so that onDestroy can cancel any that are
     * still pending.
     */
    private var mSubscription = CompositeSubscription()
    private val mTextWatcher = PhoneInputWatcher()
    private val mMsgWatcher = VerifyInputWatcher()

    // 未选择国家时默认 +86
    private val areaCode: String
        get() = if (TextUtils.isEmpty(country_code.text)) "+86" else country_code.text.toString()

    /**
     * setContentView must run before initView, because the synthetic view properties are resolved
     * from the inflated bind_phone_layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bind_phone_layout)
        initView()
        country_code_layout.setOnClickListener(AreaChooseClick())
        // Emptying tel_input fires PhoneInputWatcher, which in turn disables the bind button and,
        // unless obtain_code reports counting, the code button.
        findViewById<View>(R.id.clear_input).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                tel_input.setText("")
            }
        })

        // Runs once per screen creation, clearing the badge and recording the screen-view track
        // event.
        BadgeManager.getInstance().clearBadge()
        TrackUtils.track(TrackBjWelcome())
    }

    private fun initView() {
        // The bind button starts disabled, and only the two watchers enable it once both fields
        // have text.
        phone_bind.isActivated = false
        phone_bind.isClickable = false
        phone_bind.clearFocus()

        // Passes 60 to obtain_code before any click.
        obtain_code.setTime(60)
        tel_input.addTextChangedListener(mTextWatcher)
        tel_verify.addTextChangedListener(mMsgWatcher)
        obtain_code.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isCommonClick(v)) {
                    val phoneNums = tel_input.getText()
                    // An empty number returns before tracking, starting the countdown or sending
                    // any request.
                    if (TextUtils.isEmpty(phoneNums.toString())) {
                        return
                    }
                    TrackUtils.track(TrackBjWelcomeCodeClick())
                    // The button is disabled before the request goes out, so repeated taps cannot
                    // send a second request. It is enabled again by obtainReset on failure, or by
                    // PhoneInputWatcher on a later edit once isCounting() is false.
                    obtain_code.startCountDown()
                    obtain_code.isActivated = false//防止连续点击
                    obtain_code.isClickable = false

                    var loginModel = QueenLoginModel()
                    // The number is read again from tel_input, and "bind" is passed as the third
                    // argument with the dial code from areaCode.
                    var subscription = loginModel.getMsgCode(areaCode, tel_input.getText().toString(), "bind")
                            .doOnNext(object : Action1<RspQueenDefault<GetMsgCodeResultEntity>> {
                                override fun call(rqd: RspQueenDefault<GetMsgCodeResultEntity>) {
                                    // Success requires both the success flag and a non-null
                                    // entity. Otherwise the error is shown and obtainReset lets
                                    // the user request a new code at once.
                                    if (rqd.isSuccess && rqd.resultEntity != null) {
                                        smsId = rqd.resultEntity.sms_id
                                        tel_verify.requestFocus()
                                    } else {
                                        ToastUtils.showToast(rqd.errorMessage)
                                        obtainReset()
                                    }
                                }

                            }).subscribe(DefaultSubscriber("getMsgCode"))
                    mSubscription.add(subscription)
                }
            }
        })
        phone_bind.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isCommonClick(v)) {
                    val phoneNums = tel_input.getText()
                    val phoneCode = tel_verify.getText()
                    // Both fields must be non-empty, which repeats the watchers' check in case a
                    // click reaches here while the button is disabled.
                    if (TextUtils.isEmpty(phoneNums.toString())
                            || TextUtils.isEmpty(phoneCode.toString())) {
                        return
                    }
                    TrackUtils.track(TrackBjWelcomeLoginClick())
                    // For example, with no country chosen, dial_code is "+86" from areaCode, and
                    // phone_number and code are taken from the current field text.
                    val b = ProfileNetmanager.UserPhoneBindParam()
                    b.sms_id=smsId
                    b.dial_code=areaCode
                    b.phone_number=tel_input.getText().toString()
                    b.code=tel_verify.getText().toString()

                    val subscription = ProfileNetmanager.bindPhone(b)
                            .doOnNext(object : Action1<RspQueenDefault<BaseEntity>> {
                                override fun call(rqd: RspQueenDefault<BaseEntity>) {
                                    if (rqd.isSuccess) {

                                        // The cached login result is cloned, the bound number is
                                        // set on the clone, and the clone is passed to
                                        // doUpdateLoginResult. This happens only when both the
                                        // cached result and its clone are non-null.
                                        var mUserManager= QueenUserManager.ins()
                                        var loginResultEntity = mUserManager.getLoginResult()
                                        val clone = if (loginResultEntity != null) loginResultEntity!!.clone() else null
                                        if (loginResultEntity != null && clone != null) {
                                            clone!!.phone_number = b.phone_number
                                            mUserManager.doUpdateLoginResult(clone)
                                        }
                                        // The user info object is changed in place to mark the
                                        // phone as bound, then passed to updateUserInfo.
                                        val userInfo = mUserManager.getUserInfo()
                                        if (userInfo != null) {
                                            userInfo!!.is_phone_bind = 1
                                            mUserManager.updateUserInfo(userInfo)
                                        }
                                        // The screen stays open until the user confirms the
                                        // dialog, and confirming both dismisses the dialog and
                                        // finishes the activity.
                                        var dialog=DialogOneButton(this@BindPhoneActivity)
                                        dialog.setTitle("绑定手机号成功")
                                        dialog.setConfirmText("OK")
                                        dialog.setOnConfirmListener(object : DialogOneButton.OnConfirmListener{
                                            override fun onConfirm(confirmDialog: Dialog?) {
                                               dialog.dismiss()
                                                finish()
                                            }

                                        })
                                        dialog.show()

                                    } else {
                                        // On failure only a toast is shown, and the entered number
                                        // and code are kept so that bind can be tapped again.
                                        ToastUtils.showToastNormal(rqd.errorMessage)
                                    }
                                }
                            })
                            .subscribe(DefaultSubscriber("bindPhone"))
                    mSubscription.add(subscription)
                }
            }
        })
    }

    /**
     * Called only after a failed code request, so the user can ask again without waiting.
     */
    private fun obtainReset() {
        obtain_code.resetCountDown()
        obtain_code.isActivated = true
        obtain_code.isClickable = true
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops pending doOnNext callbacks from later touching
        // this activity's views or showing its dialog.
        mSubscription.unsubscribe()
        super.onDestroy()
    }

    /**
     * Watches tel_input and updates the code button, the input_clear visibility and the bind
     * button.
     */
    internal inner class PhoneInputWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // While obtain_code reports counting, its state is left alone. For example, editing
            // the number mid-count keeps the code button disabled.
            if (!obtain_code.isCounting()) {
                obtain_code.isActivated = !TextUtils.isEmpty(s)
                obtain_code.isClickable = !TextUtils.isEmpty(s)
            }
            if (!TextUtils.isEmpty(s)) {
                input_clear.setVisibility(View.VISIBLE)
            } else {
                input_clear.setVisibility(View.INVISIBLE)
            }

            // The same two-field check is in VerifyInputWatcher, because either field can change
            // last and both must be non-empty.
            if ((!TextUtils.isEmpty(tel_input.getText().toString()))
                    && (!TextUtils.isEmpty(tel_verify.getText().toString()))) {
                phone_bind.isActivated = true
                phone_bind.isClickable = true
            } else {
                phone_bind.isActivated = false
                phone_bind.isClickable = false
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * Watches tel_verify and only updates the bind button.
     */
    internal inner class VerifyInputWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if ((!TextUtils.isEmpty(tel_input.getText().toString()))
                    && (!TextUtils.isEmpty(tel_verify.getText().toString()))) {
                phone_bind.isActivated = true
                phone_bind.isClickable = true
            } else {
                phone_bind.isActivated = false
                phone_bind.isClickable = false
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * Writes the chosen country's dial_code into country_code, which is the text areaCode reads
     * for both requests.
     */
    private inner class AreaChooseClick : OnClickListener {
        override fun onClick(v: View) {
            val dialog = ChooseCountryDialog(this@BindPhoneActivity)
            dialog.setOnCountryChosenListener(object : ChooseCountryDialog.OnCountryChosenListener {
                override fun onCountryChosen(info: CountryInfo?) {
                    if (info != null) {
                        // A null choice, or a country with an empty name, leaves the current code
                        // unchanged.
                        if (TextUtils.isEmpty(info!!.name)) {
                            return
                        }
                        country_code.setText(info!!.dial_code)
                    }
                }
            })
            dialog.show()
        }
    }

}
