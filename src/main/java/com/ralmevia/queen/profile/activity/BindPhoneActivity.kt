/*
 * Runs the screen where the user binds a phone number: they pick a dial code, type a number,
 * request an SMS code, type that code and submit the bind. Two text watchers keep the code button
 * and the bind button enabled only when their inputs allow it. The code button's request stores
 * the returned sms id in smsId, and the bind button later sends that id with the number and code.
 * On success the bind updates the locally cached login result and user info, then shows a dialog
 * whose confirm closes the activity. Both requests are added to one CompositeSubscription that is
 * released in onDestroy.
 */
package com.ralmevia.queen.profile.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.dialog.DialogOneButton
import com.ralmevia.queen.login.areacode.ChooseCountryDialog
import com.ralmevia.queen.login.areacode.CountryInfo
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity
import com.ralmevia.queen.login.model.QueenLoginModel
import com.ralmevia.queen.login.widget.CountDownBtn
import com.ralmevia.queen.login.widget.DefaultEditText
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.push.BadgeManager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjWelcome
import com.ralmevia.track.codegen.TrackBjWelcomeCodeClick
import com.ralmevia.track.codegen.TrackBjWelcomeLoginClick
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class BindPhoneActivity : BaseActivity() {

    /**
     * Set only when a getMsgCode response succeeds, and overwritten by each later successful
     * request; the bind click reads it into UserPhoneBindParam.sms_id, and it is null until the
     * first success.
     */
    private var smsId: String? = null

    /**
     * Holds both the code-request and bind-request subscriptions so that onDestroy can cancel them
     * together; their callbacks use findViewById and dialogs, which need a live activity.
     */
    private var mSubscription: CompositeSubscription = CompositeSubscription()

    /**
     * Opens a fresh ChooseCountryDialog on each tap of country_code_layout; the chosen dial code
     * is written into the country_code TextView, which is the only place areaCode reads from.
     */
    private inner class AreaChooseClick : View.OnClickListener {

        override fun onClick(v: View) {
            // When a patch is installed for this method, the patched version runs instead and the
            // body here is skipped; most methods in this class begin with the same check.
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 7630, arrayOf(View::class.java), Void::class.java).isSupported) {
                return
            }
            val dialog = ChooseCountryDialog(this@BindPhoneActivity)
            dialog.setOnCountryChosenListener(object : ChooseCountryDialog.OnCountryChosenListener {

                override fun onCountryChosen(info: CountryInfo?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 7714, arrayOf(CountryInfo::class.java), Void::class.java).isSupported) {
                        return
                    }
                    // A null choice or one with an empty name leaves the shown code unchanged. The
                    // check is on name, but the value written is dial_code.
                    if (info == null || TextUtils.isEmpty(info.name)) return
                    (findViewById<View>(R.id.country_code) as TextView).text = info.dial_code
                }
            })
            dialog.show()
        }
    }

    /**
     * Attached to tel_input. It drives the obtain_code button, the input_clear icon and the
     * phone_bind button from the phone number's text.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(s, start, count, after), this, changeQuickRedirect, false, 7711, arrayOf(CharSequence::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
                return
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(s, start, before, count), this, changeQuickRedirect, false, 7712, arrayOf(CharSequence::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
                return
            }
            // While CountDownBtn reports isCounting, typing must not re-enable it, or a second
            // code could be requested mid-countdown; obtainReset is what re-enables it early.
            if (!(findViewById<View>(R.id.obtain_code) as CountDownBtn).isCounting) {
                (findViewById<View>(R.id.obtain_code) as CountDownBtn).isActivated = !TextUtils.isEmpty(s)
                (findViewById<View>(R.id.obtain_code) as CountDownBtn).isClickable = !TextUtils.isEmpty(s)
            }
            // INVISIBLE rather than GONE, so the clear icon keeps its space and the row layout
            // does not shift as the field empties.
            if (!TextUtils.isEmpty(s)) {
                (findViewById<View>(R.id.input_clear) as ImageView).visibility = View.VISIBLE
            } else {
                (findViewById<View>(R.id.input_clear) as ImageView).visibility = View.INVISIBLE
            }
            // phone_bind is usable only when both fields are non-empty. Example: number "138",
            // code "" gives disabled; typing "5" into the code field then enables it through
            // mMsgWatcher, which repeats this same check.
            if (!TextUtils.isEmpty((findViewById<View>(R.id.tel_input) as DefaultEditText).text.toString()) && !TextUtils.isEmpty((findViewById<View>(R.id.tel_verify) as DefaultEditText).text.toString())) {
                (findViewById<View>(R.id.phone_bind) as LinearLayout).isActivated = true
                (findViewById<View>(R.id.phone_bind) as LinearLayout).isClickable = true
            } else {
                (findViewById<View>(R.id.phone_bind) as LinearLayout).isActivated = false
                (findViewById<View>(R.id.phone_bind) as LinearLayout).isClickable = false
            }
        }

        override fun afterTextChanged(s: Editable) {
            if (PatchProxy.proxy(arrayOf<Any>(s), this, changeQuickRedirect, false, 7713, arrayOf(Editable::class.java), Void::class.java).isSupported) {
                return
            }
        }
    }

    /**
     * Attached to tel_verify. It only refreshes phone_bind, because the code field has no effect
     * on obtain_code or the clear icon.
     */
    private val mMsgWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(s, start, count, after), this, changeQuickRedirect, false, 7626, arrayOf(CharSequence::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
                return
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(s, start, before, count), this, changeQuickRedirect, false, 7627, arrayOf(CharSequence::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
                return
            }
            if (!TextUtils.isEmpty((findViewById<View>(R.id.tel_input) as DefaultEditText).text.toString()) && !TextUtils.isEmpty((findViewById<View>(R.id.tel_verify) as DefaultEditText).text.toString())) {
                (findViewById<View>(R.id.phone_bind) as LinearLayout).isActivated = true
                (findViewById<View>(R.id.phone_bind) as LinearLayout).isClickable = true
            } else {
                (findViewById<View>(R.id.phone_bind) as LinearLayout).isActivated = false
                (findViewById<View>(R.id.phone_bind) as LinearLayout).isClickable = false
            }
        }

        override fun afterTextChanged(s: Editable) {
            if (PatchProxy.proxy(arrayOf<Any>(s), this, changeQuickRedirect, false, 7628, arrayOf(Editable::class.java), Void::class.java).isSupported) {
                return
            }
        }
    }

    /**
     * Read again on every access rather than cached, so both the code request and the bind use
     * whatever dial code is shown at that moment. Example: an empty country_code gives "+86", and
     * a chosen "+1" gives "+1".
     */
    private val areaCode: String
        get() {
            // A patched implementation supplies the value directly; its result is cast to String.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7666, arrayOfNulls<Class<*>>(0), String::class.java)
            if (result.isSupported) {
                return result.result as String
            }
            return if (TextUtils.isEmpty((findViewById<View>(R.id.country_code) as TextView).text)) {
                "+86"
            } else {
                (findViewById<View>(R.id.country_code) as TextView).text.toString()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7667, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // setContentView must come before initView, because initView and the listeners below all
        // look views up by id.
        setContentView(R.layout.bind_phone_layout)
        initView()
        (findViewById<View>(R.id.country_code_layout) as LinearLayout).setOnClickListener(AreaChooseClick())
        // Clearing with setText("") fires mTextWatcher. When no countdown is running this disables
        // obtain_code, and in every case it hides this icon and disables phone_bind.
        findViewById<View>(R.id.input_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 7661, arrayOf(View::class.java), Void::class.java).isSupported) {
                    return
                }
                (findViewById<View>(R.id.tel_input) as DefaultEditText).setText("")
            }
        })
        // Opening this screen clears the push badge and sends one tracking event.
        BadgeManager.getInstance().clearBadge()
        TrackUtils.track(TrackBjWelcome())
    }

    /**
     * Sets the starting state: phone_bind is off until both fields have text. The countdown length
     * is 60, in CountDownBtn's own units, and the watchers and click handlers are attached.
     * obtain_code keeps its layout-defined state until the first edit to the number.
     */
    private fun initView() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7668, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
            return
        }
        (findViewById<View>(R.id.phone_bind) as LinearLayout).isActivated = false
        (findViewById<View>(R.id.phone_bind) as LinearLayout).isClickable = false
        (findViewById<View>(R.id.phone_bind) as LinearLayout).clearFocus()
        (findViewById<View>(R.id.obtain_code) as CountDownBtn).setTime(60)
        (findViewById<View>(R.id.tel_input) as DefaultEditText).addTextChangedListener(mTextWatcher)
        (findViewById<View>(R.id.tel_verify) as DefaultEditText).addTextChangedListener(mMsgWatcher)
        (findViewById<View>(R.id.obtain_code) as CountDownBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A click that ClickUtils.isCommonClick rejects is dropped before any work is
                // done.
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 7629, arrayOf(View::class.java), Void::class.java).isSupported || !ClickUtils.isCommonClick(v)) {
                    return
                }
                // The button can be clickable from an earlier state, so an empty number is checked
                // again here and ignored.
                if (TextUtils.isEmpty((findViewById<View>(R.id.tel_input) as DefaultEditText).text.toString())) return
                TrackUtils.track(TrackBjWelcomeCodeClick())
                (findViewById<View>(R.id.obtain_code) as CountDownBtn).startCountDown()
                (findViewById<View>(R.id.obtain_code) as CountDownBtn).isActivated = false
                (findViewById<View>(R.id.obtain_code) as CountDownBtn).isClickable = false

                val loginModel = QueenLoginModel()
                // The "bind" argument is passed with the dial code and the raw, untrimmed number
                // text.
                val subscription = loginModel.getMsgCode(areaCode, (findViewById<View>(R.id.tel_input) as DefaultEditText).text.toString(), "bind")
                        .doOnNext(object : Action1<RspQueenDefault<GetMsgCodeResultEntity>> {
                            override fun call(rsp: RspQueenDefault<GetMsgCodeResultEntity>) {
                                if (PatchProxy.proxy(arrayOf<Any>(rsp), this, changeQuickRedirect, false, 7660, arrayOf(RspQueenDefault::class.java), Void::class.java).isSupported) {
                                    return
                                }
                                // A failed response, or one without a body, shows the server
                                // message and calls obtainReset so the user can retry at once
                                // instead of waiting out the countdown.
                                if (!rsp.isSuccess || rsp.resultEntity == null) {
                                    ToastUtils.showToast(rsp.errorMessage)
                                    obtainReset()
                                } else {
                                    // The id is kept for the bind request, and focus moves to the
                                    // code field so the user can type the code next.
                                    smsId = rsp.resultEntity.sms_id
                                    (findViewById<View>(R.id.tel_verify) as DefaultEditText).requestFocus()
                                }
                            }
                        })
                        .subscribe(DefaultSubscriber<Any>("getMsgCode"))
                // Added to the composite so onDestroy can cancel a request that is still pending.
                mSubscription.add(subscription)
            }
        })

        (findViewById<View>(R.id.phone_bind) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 7640, arrayOf(View::class.java), Void::class.java).isSupported || !ClickUtils.isCommonClick(v)) {
                    return
                }
                // Both fields are checked again at click time, whatever state the watchers left
                // the button in.
                if (TextUtils.isEmpty((findViewById<View>(R.id.tel_input) as DefaultEditText).text.toString())) return
                if (TextUtils.isEmpty((findViewById<View>(R.id.tel_verify) as DefaultEditText).text.toString())) return
                TrackUtils.track(TrackBjWelcomeLoginClick())

                // Every field is read at click time. If the dial code is changed after the code
                // was requested, the new dial code is the one sent with the old smsId.
                val param = ProfileNetmanager.UserPhoneBindParam()
                param.sms_id = smsId
                param.dial_code = areaCode
                param.phone_number = (findViewById<View>(R.id.tel_input) as DefaultEditText).text.toString()
                param.code = (findViewById<View>(R.id.tel_verify) as DefaultEditText).text.toString()

                val subscription = ProfileNetmanager.bindPhone(param)
                        .doOnNext(object : Action1<RspQueenDefault<BaseEntity>> {
                            override fun call(rsp: RspQueenDefault<BaseEntity>) {
                                if (PatchProxy.proxy(arrayOf<Any>(rsp), this, changeQuickRedirect, false, 7721, arrayOf(RspQueenDefault::class.java), Void::class.java).isSupported) {
                                    return
                                }
                                if (rsp.isSuccess) {
                                    // 本地更新下数据
                                    val loginResultEntity = QueenUserManager.ins().loginResult
                                    // The cached login result is cloned, the clone gets the new
                                    // number, and the clone is handed to doUpdateLoginResult; this
                                    // code does not change the original object. If either value is
                                    // null, this update is skipped.
                                    val newLoginResultEntity = loginResultEntity?.clone()
                                    if (loginResultEntity != null && newLoginResultEntity != null) {
                                        newLoginResultEntity.phone_number = param.phone_number
                                        QueenUserManager.ins().doUpdateLoginResult(newLoginResultEntity)
                                    }
                                    // Unlike the login result, the user info object is changed in
                                    // place and then passed back through updateUserInfo so the
                                    // manager stores the bound flag.
                                    val userInfo = QueenUserManager.ins().userInfo
                                    if (userInfo != null) {
                                        userInfo.is_phone_bind = 1
                                        QueenUserManager.ins().updateUserInfo(userInfo)
                                    }
                                    // The success dialog is the only way off the screen from this
                                    // path: confirming it dismisses the dialog and finishes the
                                    // activity.
                                    val dialog = DialogOneButton(this@BindPhoneActivity)
                                    dialog.setTitle("绑定手机号成功")
                                    dialog.setButtonText("OK")
                                    dialog.setOnConfirmListener(object : DialogOneButton.OnConfirmListener {
                                        override fun onConfirm(confirmedDialog: Dialog?) {
                                            if (PatchProxy.proxy(arrayOf<Any?>(confirmedDialog), this, changeQuickRedirect, false, 7625, arrayOf(Dialog::class.java), Void::class.java).isSupported) {
                                                return
                                            }
                                            dialog.dismiss()
                                            finish()
                                        }
                                    })
                                    dialog.show()
                                } else {
                                    // On failure the form is left as it is, so the user can
                                    // correct the code and press bind again.
                                    ToastUtils.showToastNormal(rsp.errorMessage)
                                }
                            }
                        })
                        .subscribe(DefaultSubscriber<Any>("bindPhone"))
                mSubscription.add(subscription)
            }
        })
    }

    /**
     * Called only from the failed-code-request path. It stops the countdown and makes obtain_code
     * active and clickable again, whatever text is in the number field.
     */
    private fun obtainReset() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7669, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
            return
        }
        (findViewById<View>(R.id.obtain_code) as CountDownBtn).resetCountDown()
        (findViewById<View>(R.id.obtain_code) as CountDownBtn).isActivated = true
        (findViewById<View>(R.id.obtain_code) as CountDownBtn).isClickable = true
    }

    override fun onDestroy() {
        // Unsubscribing before super.onDestroy stops pending request callbacks from touching views
        // or showing dialogs on a destroyed activity. This method has no patch check.
        mSubscription.unsubscribe()
        super.onDestroy()
    }

    companion object {
        /**
         * Every PatchProxy.proxy call in this class, including those in the nested listeners,
         * passes this one shared field.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
