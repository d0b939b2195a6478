/*
 * Shows a screen that checks an SMS code sent to a phone number and hands the typed code to a
 * login presenter. onCreate reads the number, dial code, sms id and action from the intent extras.
 * It sets up the resend countdown and the code input, and for the "modify" action it asks the
 * presenter for a fresh code. The presenter answers through getMsgCodeResult, which stores the new
 * smsId and restarts or resets the countdown, and through verifyCodeResult, which moves on to
 * password setting with the returned token. openId, dialCode, smsId and requestAction are filled
 * in onCreate before the text watcher is attached, and both the watcher and onClick read them.
 */
package com.wellara.assassin.login.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.library.util.KeyboardUtils
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.widget.FillBlankView
import com.ralmevia.queen.login.LoginContract
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.presenter.QueenLoginPresenter
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity
import com.ralmevia.queen.login.entity.VerifyCodeResultEntity
import com.ralmevia.queen.login.widget.CountDownTextView

import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class VerifyMsgCodeActivity: BaseActivity(), View.OnClickListener, LoginContract.IVerifyMsgCodeView {

    // Verifies the code as soon as all four digits have been entered
    private val mTextWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Only a length of exactly 4 sends a request, so typing the fourth digit of "1234"
        // verifies once, while deleting back to three characters does nothing.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!TextUtils.isEmpty(s) && s.length == 4) {
                // smsId comes from the SMS_ID extra until a successful getMsgCodeResult replaces
                // it.
                mLoginPresenter.verifyMsgCode(s.toString(), smsId, dialCode, openId, requestAction)
            }
        }
    }
    private var openId: String? = null
    private var dialCode: String? = null
    private var smsId: String? = null
    private var action: String? = null
    /**
     * Stays null unless action is "modify" or "modify_login", and both of those map to "modify".
     */
    private var requestAction: String? = null
    /**
     * Created with the activity and replaced only by a non-null setPresenter call.
     */
    private var mLoginPresenter: LoginContract.ILoginPresenter = QueenLoginPresenter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_msg_code_layout)

        // Registers this view before any presenter call, so the results of the getMsgCode call
        // below can reach it.
        mLoginPresenter.setVerifyMsgCodeView(this)
        openId = intent.getStringExtra("PHONE_NUM")
        dialCode = intent.getStringExtra("DIAL_CODE")
        smsId = intent.getStringExtra("SMS_ID")
        action = intent.getStringExtra("ACTION")
        // For "modify_login" requestAction becomes "modify", but the getMsgCode call below runs
        // only for exactly "modify", so that case verifies against the smsId from the extras.
        if (TextUtils.equals(action, "modify") || TextUtils.equals(action, "modify_login")) {
            requestAction = "modify"
        }
        findViewById<TextView>(R.id.tel_num).apply {
            text = openId
        }
        findViewById<TextView>(R.id.dial_code_txt).apply {
            text = dialCode
        }
        findViewById<CountDownTextView>(R.id.obtain_code)!!.apply {
            // The time must be set before obtainStart below starts the countdown.
            setTime(60)
        }.apply {
            setOnClickListener(this@VerifyMsgCodeActivity)
        }
        // Starts the countdown and disables the resend button at once, as if a code had just been
        // sent.
        obtainStart()

        // modify 类型 请求发送验证码 获取smsId
        if (TextUtils.equals(action, "modify")) {
            mLoginPresenter.getMsgCode(dialCode, openId, requestAction)
        }

        findViewById<FillBlankView>(R.id.msg_code_input)!!.apply {
            setOnClickListener(this@VerifyMsgCodeActivity)
        }
        findViewById<FillBlankView>(R.id.msg_code_input)!!.apply {
            initFillBlanView(this)
        }
        // The task runs on the main thread 500 ms after onCreate, focusing the input, showing the
        // soft keyboard and then calling activateInput.
        AndroidSchedulers.mainThread().createWorker().schedule(Action0 {findViewById<FillBlankView>(R.id.msg_code_input)!!.apply {
            this.showInputMethod()
        }
            findViewById<FillBlankView>(R.id.msg_code_input)!!.apply {
                activateInput()
            }
        }, 500, TimeUnit.MILLISECONDS)

        findViewById<FillBlankView>(R.id.msg_code_input)!!.apply {
            addTextChangedListener(mTextWatcher)
        }
    }

    /**
     * Sets "0000" as the original text and a listener that ignores match results, so verification
     * depends only on the text watcher.
     */
    private fun initFillBlanView(view: FillBlankView) {
        view.apply {
            setOriginalText("0000")
            setOnClickListener(this@VerifyMsgCodeActivity)
            setOnTextMatchedListener(EmptyTextMatchedListener)
        }
    }


    /**
     * Makes the field focusable and asks the input method service to show the keyboard, passing no
     * flags.
     */
    private fun EditText.showInputMethod() {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(this, 0)
    }

    private object EmptyTextMatchedListener : FillBlankView.OnTextMatchedListener {
        override fun onTextMatched(isMatched: Boolean, originalText: String?) {
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen loses the foreground.
        KeyboardUtils.hideSoftInputFromView(findViewById<FillBlankView>(R.id.msg_code_input), this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.msg_code_input -> {
                if (ClickUtils.isCommonClick(v)) findViewById<FillBlankView>(R.id.msg_code_input)!!.apply {
                    showInputMethod()
                }
            }
            R.id.obtain_code -> {
                if (ClickUtils.isCommonClick(v)) {
                    // Starts the countdown before the presenter answers, and a failed answer
                    // undoes it through obtainReset.
                    obtainStart()
                    mLoginPresenter.getMsgCode(dialCode, openId, requestAction)
                }
            }
        }
    }


    private fun obtainStart() {
        findViewById<CountDownTextView>(R.id.obtain_code)!!.apply {
            startCountDown()
        }.apply {
            this.isEnabled = false
        }.apply {
            setTextColor(resources.getColor(R.color.verify_sms_retry_unable))
        }
    }

    /**
     * Success needs both the flag and a non-null entity. Any other result shows err_msgs as a
     * toast, except when err_code is 700, which shows nothing.
     */
    override fun verifyCodeResult(isSuccess: Boolean, resultEntity: VerifyCodeResultEntity?, err_code: Int, err_msgs: String) {
        if (isSuccess && resultEntity != null) {
            KeyboardUtils.hideSoftInputFromView(findViewById<FillBlankView>(R.id.msg_code_input), this@VerifyMsgCodeActivity)
            LoginNavigator.startPwSetting(this@VerifyMsgCodeActivity, resultEntity.token, action, dialCode, openId)
        } else if (err_code != 700) {
            ToastUtils.showToast(err_msgs)
        }
    }

    override fun getMsgCodeResult(isSuccess: Boolean, resultEntity: GetMsgCodeResultEntity?, errorCode: Int, errorMessage: String) {
        if (isSuccess && resultEntity != null) {
            smsId = resultEntity.sms_id
            // Restarts the countdown for the newly sent code, so the next verification uses the
            // new sms_id.
            obtainStart()
        } else {
            ToastUtils.showToast(errorMessage)
            obtainReset()
        }
    }

    /**
     * Re-enables the resend button, shows the retry label, resets the countdown and restores the
     * main color, undoing obtainStart.
     */
    private fun obtainReset() {
        findViewById<CountDownTextView>(R.id.obtain_code)!!.apply {
            isEnabled = true
        }.apply {
            setText(R.string.verify_sms_retry)
        }.apply {
            this.resetCountDown()
        }.apply {
            setTextColor(resources.getColor(R.color.queen_main_color))
        }
    }

    override fun setPresenter(presenter: LoginContract.ILoginPresenter?) {
        // A null presenter is ignored, keeping the QueenLoginPresenter created with the activity.
        presenter?.let {
            this.mLoginPresenter = it
        }
    }

    override fun needActivityTransitionAnim(): Boolean {
        // Opts this screen out of the base activity's transition animation.
        return false
    }
}
