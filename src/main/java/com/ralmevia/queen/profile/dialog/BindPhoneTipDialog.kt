/*
 * Runs a dialog that links a phone number to the signed-in user: the user picks a dial code, types
 * a number, requests an SMS code, types the code and submits. Two text watchers keep the
 * obtain_code and phone_bind buttons enabled only while their inputs are filled in. A code request
 * stores the returned sms_id in smsId, and the later bind request sends that id with the dial
 * code, number and code. When binding succeeds, the cached login result and user info are updated
 * and the dialog closes. Every method first asks PatchProxy and skips its own body when the proxy
 * reports it as supported.
 */
package com.ralmevia.queen.profile.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.login.areacode.ChooseCountryDialog
import com.ralmevia.queen.login.areacode.CountryInfo
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity
import com.ralmevia.queen.login.model.QueenLoginModel
import com.ralmevia.queen.login.widget.CountDownBtn
import com.ralmevia.queen.login.widget.DefaultEditText
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjWelcomeCodeClick
import com.ralmevia.track.codegen.TrackBjWelcomeLoginClick
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Bottom-style dialog using the DialogWithOutInAnimation theme; all views come from
 * bind_phone_tip_layout, so no findViewById call works before onCreate sets that layout.
 */
class BindPhoneTipDialog(context: Context) : AppCompatDialog(context, R.style.DialogWithOutInAnimation) {
    /**
     * Collects the Rx subscriptions of the code request and the bind request; each qualifying
     * click adds one more.
     */
    private var subscriptions: CompositeSubscription = CompositeSubscription()
    /**
     * Null until a code request succeeds, then holds its sms_id for the bind request; a later
     * successful request overwrites it.
     */
    private var smsId: String? = null

    /**
     * Created once and attached to tel_input in initView; it drives both buttons.
     */
    private val obtainCodeWatcher = ObtainCodeWatcher()

    /**
     * Created once and attached to tel_verify in initView; it drives only the bind button.
     */
    private val phoneBindWatcher = PhoneBindWatcher()

    companion object {
        // Shared by every PatchProxy.proxy call in this class and its inner and anonymous classes;
        // each call passes its own numeric id along with it.
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the proxy reports the call as supported, nothing below runs, including
        // super.onCreate and the layout setup.
        val proxy = PatchProxy.proxy(arrayOf(savedInstanceState), this, patchRedirect, false, 7761, arrayOf(Bundle::class.java), Void::class.java)

        if (proxy.isSupported) {
            return
        }

        super.onCreate(savedInstanceState)

        // The content view must be set before initView and the click wiring below, because those
        // look up views in this layout.
        setContentView(R.layout.bind_phone_tip_layout)
        // A tap outside the dialog dismisses it; any request already started keeps its
        // subscription in subscriptions.
        setCanceledOnTouchOutside(true)
        // 宽度撑满，高度自适应
        val attr = this.window.attributes
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The attributes are written back to the window; changing the copy alone would not resize
        // the dialog.
        this.window.attributes = attr

        initView()

        // The whole country code row opens the country chooser, not just the code text.
        findViewById<LinearLayout>(R.id.country_code_layout).setOnClickListener(AreaChooseClick())
    }

    /**
     * Gives the dial code used by both requests: the country_code text, or "+86" when it is empty.
     * For example, after a country with dial_code "+44" is chosen this returns "+44". If the proxy
     * is supported, its result is returned instead.
     */
    private fun getAreaCode(): String {
        val proxy = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 7760, emptyArray<Class<Any>>(), String::class.java)

        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.country_code).text)) {
                "+86"
            } else {
                findViewById<TextView>(R.id.country_code).text.toString()
            }
        }
    }

    private fun initView() {
        val proxy = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 7762, emptyArray<Class<Any>>(), Void::class.java)

        if (proxy.isSupported) {
            return
        }

        // The bind button starts inactive and unclickable; only the watchers turn it on, once both
        // fields have text.
        findViewById<LinearLayout>(R.id.phone_bind).isActivated = false
        findViewById<LinearLayout>(R.id.phone_bind).isClickable = false
        findViewById<LinearLayout>(R.id.phone_bind).clearFocus()

        // Sets the countdown length that startCountDown uses on this button.
        findViewById<CountDownBtn>(R.id.obtain_code).setTime(60)
        findViewById<DefaultEditText>(R.id.tel_input).addTextChangedListener(obtainCodeWatcher)
        findViewById<DefaultEditText>(R.id.tel_verify).addTextChangedListener(phoneBindWatcher)

        findViewById<CountDownBtn>(R.id.obtain_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val proxy = PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 7764, arrayOf(View::class.java), Void::class.java)

                if (proxy.isSupported) {
                    return
                }

                // Proceeds only when ClickUtils.isCommonClick accepts the click, and then only if
                // a phone number has been typed.
                if (ClickUtils.isCommonClick(v)) {
                    if (!TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_input).text.toString())) {
                        TrackUtils.track(TrackBjWelcomeCodeClick())
                        // The button is disabled and its countdown started before the request is
                        // sent, so further taps cannot send duplicate code requests while one is
                        // pending.
                        findViewById<CountDownBtn>(R.id.obtain_code).startCountDown()
                        findViewById<CountDownBtn>(R.id.obtain_code).isActivated = false
                        findViewById<CountDownBtn>(R.id.obtain_code).isClickable = false

                        // The purpose argument "bind" and the current dial code go with the
                        // number; the response is handled in doOnNext before DefaultSubscriber
                        // receives it.
                        val subscription = QueenLoginModel().getMsgCode(getAreaCode(), findViewById<DefaultEditText>(R.id.tel_input).text.toString(), "bind")
                                .doOnNext(object : Action1<RspQueenDefault<GetMsgCodeResultEntity>> {
                                    override fun call(rqd: RspQueenDefault<GetMsgCodeResultEntity>) {
                                        val proxy = PatchProxy.proxy(arrayOf(rqd), this, patchRedirect, false, 7776, arrayOf(RspQueenDefault::class.java), Void::class.java)

                                        if (proxy.isSupported) {
                                            return
                                        }

                                        // A failed or empty response shows the server message and
                                        // calls obtainReset so the user can request again; smsId
                                        // keeps any earlier value.
                                        if (!rqd.isSuccess || rqd.resultEntity == null) {
                                            ToastUtils.showToast(rqd.errorMessage)
                                            obtainReset()
                                            return
                                        }

                                        smsId = rqd.resultEntity?.sms_id
                                        // Moves the cursor to the code field so the user can type
                                        // the received code straight away.
                                        findViewById<DefaultEditText>(R.id.tel_verify).requestFocus()
                                    }
                                }).subscribe(DefaultSubscriber("getMsgCode"))

                        subscriptions.add(subscription)
                    }
                }
            }
        })

        findViewById<LinearLayout>(R.id.phone_bind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val proxy = PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 7758, arrayOf(View::class.java), Void::class.java)

                if (proxy.isSupported) {
                    return
                }

                if (ClickUtils.isCommonClick(v)) {
                    // Repeats the watchers' check at click time: both the number and the code must
                    // be non-empty, or the click does nothing.
                    if (!TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_input).text.toString()) && !TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_verify).text.toString())) {
                        TrackUtils.track(TrackBjWelcomeLoginClick())
                        val param = ProfileNetmanager.UserPhoneBindParam()
                        // Comes from the last successful code request and is null if none
                        // succeeded.
                        param.sms_id = smsId
                        param.dial_code = getAreaCode()
                        param.phone_number = findViewById<DefaultEditText>(R.id.tel_input).text.toString()
                        param.code = findViewById<DefaultEditText>(R.id.tel_verify).text.toString()
                        val subscription = ProfileNetmanager.bindPhone(param).doOnNext(object : Action1<RspQueenDefault<BaseEntity>> {
                            override fun call(rqd: RspQueenDefault<BaseEntity>) {
                                val proxy = PatchProxy.proxy(arrayOf(rqd), this, patchRedirect, false, 7773, arrayOf(RspQueenDefault::class.java), Void::class.java)

                                if (proxy.isSupported) {
                                    return
                                }

                                // On success the cached login result is changed on a clone, not in
                                // place, and then handed to doUpdateLoginResult; if there is no
                                // login result or the clone is null, this step is skipped.
                                if (rqd.isSuccess) {
                                    val loginResult = QueenUserManager.ins().loginResult
                                    val result = loginResult?.clone()
                                    if (loginResult != null && result != null) {
                                        result.phone_number = param.phone_number
                                        QueenUserManager.ins().doUpdateLoginResult(result)
                                    }

                                    val userInfo = QueenUserManager.ins().userInfo
                                    if (userInfo != null) {
                                        // Marks the user as bound with the value 1 and saves it
                                        // through updateUserInfo.
                                        userInfo.is_phone_bind = 1
                                        QueenUserManager.ins().updateUserInfo(userInfo)
                                    }

                                    ToastUtils.showToastNormal("绑定手机号成功")
                                    // The dialog closes only on success; on failure it stays open
                                    // with the server's message so the user can correct the code
                                    // and retry.
                                    this@BindPhoneTipDialog.dismiss()
                                } else {
                                    ToastUtils.showToastNormal(rqd.errorMessage)
                                }
                            }
                        }).subscribe(DefaultSubscriber("bindPhone"))

                        subscriptions.add(subscription)
                    }
                }
            }
        })
    }

    /**
     * Undoes the changes made when the code was requested: stops the countdown and makes the
     * button active and clickable again. It is called only when the code request fails.
     */
    private fun obtainReset() {
        val proxy = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 7763, emptyArray<Class<Any>>(), Void::class.java)

        if (proxy.isSupported) {
            return
        }

        findViewById<CountDownBtn>(R.id.obtain_code).resetCountDown()
        findViewById<CountDownBtn>(R.id.obtain_code).isActivated = true
        findViewById<CountDownBtn>(R.id.obtain_code).isClickable = true
    }

    /**
     * Opens ChooseCountryDialog and writes the chosen country's dial_code into country_code, which
     * getAreaCode then reads.
     */
    private inner class AreaChooseClick : View.OnClickListener {
        override fun onClick(v: View) {
            val proxy = PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 7759, arrayOf(View::class.java), Void::class.java)

            if (proxy.isSupported) {
                return
            }

            val dialog = ChooseCountryDialog(context)
            dialog.setOnCountryChosenListener(object : ChooseCountryDialog.OnCountryChosenListener {
                override fun onCountryChosen(info: CountryInfo?) {
                    val proxy = PatchProxy.proxy(arrayOf(info), this, patchRedirect, false, 7757, arrayOf(CountryInfo::class.java), Void::class.java)

                    if (proxy.isSupported) {
                        return
                    }

                    // A null choice or a country with an empty name leaves the current dial code
                    // unchanged.
                    if (null == info || TextUtils.isEmpty(info.name))
                        return
                    findViewById<TextView>(R.id.country_code).text = info.dial_code
                }
            })
            dialog.show()
        }
    }

    /**
     * Watches tel_verify; only onTextChanged does any work, where it recomputes whether the bind
     * button is enabled.
     */
    private inner class PhoneBindWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val proxy = PatchProxy.proxy(arrayOf(s), this, patchRedirect, false, 7772, arrayOf(Editable::class.java), Void::class.java)

            if (proxy.isSupported) {
                return
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            val proxy = PatchProxy.proxy(arrayOf(s, start, count, after), this, patchRedirect, false, 7770, arrayOf(CharSequence::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java)

            if (proxy.isSupported) {
                return
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val proxy = PatchProxy.proxy(arrayOf(s, start, before, count), this, patchRedirect, false, 7771, arrayOf(CharSequence::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java)

            if (proxy.isSupported) {
                return
            }

            // For example, number "5551234" with an empty code leaves the button off; typing a
            // first digit of the code turns it on, and deleting it turns it off again.
            if (!TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_input).text.toString()) && !TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_verify).text.toString())) {
                findViewById<LinearLayout>(R.id.phone_bind).isActivated = true
                findViewById<LinearLayout>(R.id.phone_bind).isClickable = true
            } else {
                findViewById<LinearLayout>(R.id.phone_bind).isActivated = false
                findViewById<LinearLayout>(R.id.phone_bind).isClickable = false
            }
        }
    }

    /**
     * Watches tel_input; it controls the obtain_code button and also rechecks the bind button,
     * because binding needs the number as well.
     */
    private inner class ObtainCodeWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val proxy = PatchProxy.proxy(arrayOf(s), this, patchRedirect, false, 7768, arrayOf(Editable::class.java), Void::class.java)

            if (proxy.isSupported) {
                return
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            val proxy = PatchProxy.proxy(arrayOf(s, start, count, after), this, patchRedirect, false, 7766, arrayOf(CharSequence::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java)

            if (proxy.isSupported) {
                return
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val proxy = PatchProxy.proxy(arrayOf(s, start, before, count), this, patchRedirect, false, 7767, arrayOf(CharSequence::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java)

            if (proxy.isSupported) {
                return
            }

            // While the countdown runs, editing the number does not re-enable the button;
            // otherwise the button follows whether tel_input (s here) has any text.
            if (!findViewById<CountDownBtn>(R.id.obtain_code).isCounting()) {
                findViewById<CountDownBtn>(R.id.obtain_code).isActivated = !TextUtils.isEmpty(s)
                findViewById<CountDownBtn>(R.id.obtain_code).isClickable = !TextUtils.isEmpty(s)
            }
            // Clearing the number disables binding even if a code is already typed, matching the
            // check in the bind click handler.
            if (!TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_input).text.toString()) && !TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_verify).text.toString())) {
                findViewById<LinearLayout>(R.id.phone_bind).isActivated = true
                findViewById<LinearLayout>(R.id.phone_bind).isClickable = true
            } else {
                findViewById<LinearLayout>(R.id.phone_bind).isActivated = false
                findViewById<LinearLayout>(R.id.phone_bind).isClickable = false
            }
        }
    }
}
