/*
 * Runs a screen where the user types a four-digit SMS code sent to a dialing code and number
 * passed in through the launching intent. onCreate reads the extras and starts the resend
 * countdown. For the "modify" action it also asks the presenter for a code at once; the presenter
 * then calls back getMsgCodeResult, which stores the new smsId or re-enables the resend button.
 * When the typed text reaches four characters, the text watcher calls verifyMsgCode with that
 * smsId, and a successful verifyCodeResult hands the returned token to the password-setting
 * screen. Every method first calls PatchProxy.proxy with changeQuickRedirect and returns early
 * when that call reports isSupported.
 */
package com.ralmevia.queen.login.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.library.util.KeyboardUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.widget.FillBlankView
import com.ralmevia.queen.login.LoginContract
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity
import com.ralmevia.queen.login.entity.VerifyCodeResultEntity
import com.ralmevia.queen.login.presenter.QueenLoginPresenter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.verify_msg_code_layout.*
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class VerifyMsgCodeActivity : BaseActivity(), View.OnClickListener, LoginContract.IVerifyMsgCodeView {
    /**
     * Read from the PHONE_NUM extra and sent as the number in every presenter request; it is null
     * if the extra is absent.
     */
    private var openId: String? = null
    private var dialCode: String? = null
    /**
     * Starts from the SMS_ID extra and is replaced whenever getMsgCodeResult succeeds, so
     * verification uses the most recently returned id.
     */
    private var smsId: String? = null
    private var action: String? = null
    /**
     * Becomes "modify" only when action is "modify" or "modify_login"; otherwise it stays null and
     * every request carries a null action.
     */
    private var requestAction: String? = null

    /**
     * Defaults to a QueenLoginPresenter, but setPresenter can swap in any non-null presenter.
     */
    private var mLoginPresenter: LoginContract.ILoginPresenter = QueenLoginPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {

        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 8848, arrayOf<Class<*>>(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_msg_code_layout)
        // Registered before any request is made, so the presenter's callbacks reach this activity.
        mLoginPresenter.setVerifyMsgCodeView(this)
        openId = intent.getStringExtra("PHONE_NUM")
        dialCode = intent.getStringExtra("DIAL_CODE")
        smsId = intent.getStringExtra("SMS_ID")
        action = intent.getStringExtra("ACTION")
        if (TextUtils.equals(action, "modify") || TextUtils.equals(action, "modify_login")) {
            requestAction = "modify"
        }
        tel_num.text = openId
        dial_code_txt.text = dialCode
        // The countdown length is 60, and obtainStart below disables the button while it runs, so
        // no resend is possible until obtainReset.
        obtain_code!!.setTime(60)
        obtain_code!!.setOnClickListener(this)
        obtainStart()
        // Only plain "modify" requests a code on open; "modify_login" and other actions verify
        // against the SMS_ID extra until a resend succeeds.
        if (TextUtils.equals(action, "modify")) {
            mLoginPresenter.getMsgCode(dialCode, openId, requestAction)
        }
        msg_code_input!!.setOnClickListener(this)
        initFillBlanView(msg_code_input!!)
        // Half a second after creation, focuses the code field, raises the soft keyboard and
        // activates the field's input.
        AndroidSchedulers.mainThread().createWorker().schedule({
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 8802, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                return@schedule
            }
            showInputMethod(msg_code_input!!)
            msg_code_input!!.activateInput()
        }, 500, TimeUnit.MILLISECONDS)
        // mTextWatcher is a property initializer, so it already exists here even though it is
        // declared below onCreate.
        msg_code_input!!.addTextChangedListener(mTextWatcher)
    }

    /**
     * Only onTextChanged does any work; it sends a verification each time the text is exactly four
     * characters long.
     */
    private val mTextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(s, start, count, after), this, changeQuickRedirect, false, 8901, arrayOf<Class<*>>(CharSequence::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
                return
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            if (PatchProxy.proxy(arrayOf<Any?>(s, start, before, count), this, changeQuickRedirect, false, 8902, arrayOf<Class<*>>(CharSequence::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
                return
            }

            // For example, "12" or "12345" return here, while "1234" sends a request; deleting a
            // character and retyping back to four sends another.
            if (TextUtils.isEmpty(s) || s.length != 4) {
                return
            }
            mLoginPresenter.verifyMsgCode(s.toString(), smsId, dialCode, openId, requestAction)
        }

        override fun afterTextChanged(s: Editable) {

            if (PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 8903, arrayOf<Class<*>>(Editable::class.java), Void::class.java).isSupported) {
                return
            }
        }
    }

    /**
     * Gives the field "0000" as its original text and routes its clicks to onClick; the match
     * listener is empty, so matching plays no part in verification.
     */
    private fun initFillBlanView(view: FillBlankView) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 8849, arrayOf<Class<*>>(FillBlankView::class.java), Void::class.java).isSupported) {
            return
        }
        view.setOriginalText("0000")
        view.setOnClickListener(this)
        view.setOnTextMatchedListener(object : FillBlankView.OnTextMatchedListener {
            public override fun onTextMatched(isMatched: Boolean, originalText: String?) {
            }
        })
    }

    /**
     * Makes the field focusable in touch mode, requests focus, then asks InputMethodManager to
     * show the keyboard with no flags.
     */
    private fun showInputMethod(text: EditText) {
        if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 8850, arrayOf<Class<*>>(EditText::class.java), Void::class.java).isSupported) {
            return
        }
        text.isFocusable = true
        text.isFocusableInTouchMode = true
        text.requestFocus()
        val imm = text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(text, 0)
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 8851, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideSoftInputFromView(msg_code_input, this)

    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 8852, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
            return
        }
        // Both branches are guarded by ClickUtils.isCommonClick, so clicks it rejects do nothing.
        when (v.id) {
            com.wellara.assassin.R.id.obtain_code -> {
                if (ClickUtils.isCommonClick(v)) {
                    obtainStart()
                    // The countdown restarts before the request, so the button stays disabled
                    // while the request is pending; a failed request brings it back through
                    // obtainReset.
                    mLoginPresenter.getMsgCode(dialCode, openId, requestAction)
                }
            }
            com.wellara.assassin.R.id.msg_code_input -> {
                if (ClickUtils.isCommonClick(v)) {
                    showInputMethod(msg_code_input!!)
                }
            }
        }
    }

    /**
     * Starts the countdown, then disables the resend button and gives it the unavailable color.
     */
    private fun obtainStart() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 8853, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        obtain_code!!.startCountDown()
        obtain_code!!.isEnabled = false
        obtain_code!!.setTextColor(resources.getColor(R.color.verify_sms_retry_unable))
    }


    override fun verifyCodeResult(isSuccess: Boolean, resultEntity: VerifyCodeResultEntity?, err_code: Int, err_msgs: String) {

        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, resultEntity, err_code, err_msgs), this, changeQuickRedirect, false, 8854, arrayOf<Class<*>>(Boolean::class.javaObjectType, VerifyCodeResultEntity::class.java, Int::class.javaObjectType, String::class.java), Void::class.java).isSupported) {
            return
        }
        // Success needs both the flag and a non-null entity; the keyboard is then hidden, and the
        // token, action, dialing code and number go to the password-setting screen.
        if (isSuccess && resultEntity != null) {
            KeyboardUtils.hideSoftInputFromView(msg_code_input, this)
            LoginNavigator.startPwSetting(this, resultEntity.token, action, dialCode, openId)
            return
        }
        // Any failure except error code 700 shows err_msgs as a toast; a 700 fails silently.
        if (err_code != 700) {
            ToastUtils.showToast(err_msgs)
        }
    }

    override fun getMsgCodeResult(isSuccess: Boolean, resultEntity: GetMsgCodeResultEntity?, errorCode: Int, errorMessage: String) {

        if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, resultEntity, errorCode, errorMessage), this, changeQuickRedirect, false, 8855, arrayOf<Class<*>>(Boolean::class.javaObjectType, GetMsgCodeResultEntity::class.java, Int::class.javaObjectType, String::class.java), Void::class.java).isSupported) {
            return
        }
        // On success, sms_id replaces smsId for the next verify call and obtainStart runs again.
        if (isSuccess && resultEntity != null) {
            smsId = resultEntity.sms_id
            obtainStart()
            return
        }
        // On failure, shows errorMessage and re-enables the resend button so the user can retry
        // immediately.
        ToastUtils.showToast(errorMessage)
        obtainReset()
    }

    /**
     * Reverses obtainStart: it enables the button, sets the retry text, resets the countdown and
     * restores the main color.
     */
    private fun obtainReset() {

        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 8856, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        obtain_code!!.isEnabled = true
        obtain_code!!.setText(R.string.verify_sms_retry)
        obtain_code!!.resetCountDown()
        obtain_code!!.setTextColor(resources.getColor(R.color.queen_main_color))
    }

    /**
     * Ignores null, so mLoginPresenter keeps its current value rather than becoming null.
     */
    override fun setPresenter(presenter: LoginContract.ILoginPresenter?) {
        if (presenter != null) {
            mLoginPresenter = presenter
        }
    }

    /**
     * Reports false to BaseActivity's transition-animation check for this screen.
     */
    override fun needActivityTransitionAnim(): Boolean {
        return false
    }

    companion object {

        /**
         * A single static field passed to every PatchProxy.proxy call in this class, including the
         * calls inside the text watcher and the scheduled task.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
