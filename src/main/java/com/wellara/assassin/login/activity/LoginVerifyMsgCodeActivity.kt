/*
 * Runs the screen where the user types a four-digit SMS code for a phone number; the number, dial
 * code, code id, action and registration status arrive as intent extras. A presenter does the
 * requests: a text watcher calls verifyMsgCode once four characters are present, and tapping the
 * countdown button calls getMsgCode. The presenter answers through verifyCodeResult and
 * getMsgCodeResult, which move on to the next screen, store a new code id, or give the button
 * back. The countdown button is disabled by obtainStart and enabled again here only in
 * obtainReset, after a failed code request.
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
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.library.util.KeyboardUtils
import com.ralmevia.track.codegen.TrackBjSmsQr
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.widget.FillBlankView
import com.ralmevia.queen.login.LoginContract
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.presenter.QueenLoginPresenter
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity
import com.ralmevia.queen.login.entity.VerifyCodeResultEntity
import com.wellara.assassin.login.widget.CountDownTextView
import com.ralmevia.queen.tracker_report.TrackUtils
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

/**
 * @Description : 登录验证码界面
 */

class LoginVerifyMsgCodeActivity : BaseActivity(), LoginContract.IVerifyMsgCodeView, View.OnClickListener {

    /**
     * Created when the activity is built so onCreate can attach the view at once. A non-null
     * presenter passed to setPresenter replaces it, but this class does not call
     * setVerifyMsgCodeView on the replacement.
     */
    private var mLoginPresenter: LoginContract.ILoginPresenter = QueenLoginPresenter()

    private var openId: String? = null           //手机号码
    private var dialCode: String? = null         //国家区号
    private var smsId: String? = null            //验证码id
    private var action: String? = null           //请求action
    /**
     * Read in verifyCodeResult: 3 marks the user as registered and enters the app, and any other
     * value, including the default 0 for a missing extra, leads to password setting.
     */
    private var registered: Int = 0             //注册状态

    private val mTextWatcher = SmsCodeTextWatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_verify_msg_code_layout)
        // Attaches the view before any request is made, so results have somewhere to go.
        mLoginPresenter.setVerifyMsgCodeView(this)

        openId = intent.getStringExtra("PHONE_NUM")
        dialCode = intent.getStringExtra("DIAL_CODE")
        smsId = intent.getStringExtra("SMS_ID")
        action = intent.getStringExtra("ACTION")
        registered = intent.getIntExtra("REGISTERED_STATUS", 0)

        findViewById<TextView>(R.id.tel_num).text = openId
        findViewById<TextView>(R.id.dial_code_txt).text = dialCode

        findViewById<CountDownTextView>(R.id.obtain_code).setTime(60)
        findViewById<CountDownTextView>(R.id.obtain_code).setOnClickListener(this) //获取验证码

        // Starts the countdown on entry without calling getMsgCode; the code id in use comes from
        // the SMS_ID extra until a later request replaces it.
        obtainStart()

        findViewById<FillBlankView>(R.id.msg_code_input).setOnClickListener(this)
        initFillBlankView(findViewById<FillBlankView>(R.id.msg_code_input))//初始化自定义textview

        //自动弹出键盘
        AndroidSchedulers.mainThread().createWorker().schedule({
            // Runs 500 ms later on the main thread, not directly inside onCreate.
            showInputMethod(findViewById<FillBlankView>(R.id.msg_code_input))
            findViewById<FillBlankView>(R.id.msg_code_input).activateInput()
        }, 500, TimeUnit.MILLISECONDS)

        findViewById<FillBlankView>(R.id.msg_code_input).addTextChangedListener(mTextWatcher)

        //track上报
        TrackUtils.track(TrackBjSmsQr())
    }

    /**
     * 初始化自定义输入控件
     */
    private fun initFillBlankView(view: FillBlankView) {
        view.setOriginalText("0000")
        view.setOnClickListener(this)

        // Match results are discarded; verification is driven only by SmsCodeTextWatcher.
        view.setOnTextMatchedListener(EmptyTextMatchedListener)
    }

    /**
     * 显示软键盘
     */
    private fun showInputMethod(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val inputManager: InputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(editText, 0)
    }

    private object EmptyTextMatchedListener : FillBlankView.OnTextMatchedListener {
        override fun onTextMatched(isMatched: Boolean, originalText: String?) {
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard each time the screen leaves the foreground.
        KeyboardUtils.hideSoftInputFromView(findViewById<FillBlankView>(R.id.msg_code_input), this)
    }

    override fun onClick(v: View) {
        when (v.id) {
        //获取验证码
            R.id.obtain_code -> {
                // Both requests go ahead only when ClickUtils.isCommonClick accepts the click.
                if (ClickUtils.isCommonClick(v)) {
                    // The countdown starts before the request, so the button stays disabled while
                    // it is pending; a failure calls obtainReset to undo this.
                    obtainStart()
                    mLoginPresenter.getMsgCode(dialCode, openId, action)
                }
            }

        //跳到输入栏
            R.id.msg_code_input -> if (ClickUtils.isCommonClick(v)) {
                showInputMethod(findViewById<FillBlankView>(R.id.msg_code_input))
            }
        }

    }

    /**
     * 开始获取验证码倒计时
     */
    private fun obtainStart() {
        findViewById<CountDownTextView>(R.id.obtain_code).start() //倒计时
        findViewById<CountDownTextView>(R.id.obtain_code).isEnabled = false
        findViewById<CountDownTextView>(R.id.obtain_code).setTextColor(resources.getColor(R.color.verify_sms_retry_unable))
    }

    /**
     * 校验验证码接口返回结果
     */
    override fun verifyCodeResult(isSuccess: Boolean, resultEntity: VerifyCodeResultEntity?, err_code: Int, err_msgs: String) {
        // Success needs a non-null entity; a success flag with a null entity falls to the error
        // branch and toasts err_msgs.
        if (isSuccess && null != resultEntity) {
            KeyboardUtils.hideSoftInputFromView(findViewById<FillBlankView>(R.id.msg_code_input), this)
            if (3 == registered) {
                QueenUserManager.getInstance().setRegister(true)
                LoginNavigator.enterWithPermissionCheck(this)
            } else {
                LoginNavigator.startPwSetting(this, resultEntity.token, action, dialCode, openId)
            }
        } else {
            // Code 700 only suppresses the toast; nothing else changes, so the user can edit the
            // code and verify again.
            if (err_code != 700) {//错误码为700时不提示
                ToastUtils.showToast(err_msgs)
            }
        }
    }

    /**
     * 获取验证码接口返回结果
     */
    override fun getMsgCodeResult(isSuccess: Boolean, resultEntity: GetMsgCodeResultEntity?, errorCode: Int, errorMessage: String) {
        if (isSuccess && null != resultEntity) {
            // Later calls to verifyMsgCode send this id, so the newest code is the one checked.
            smsId = resultEntity.sms_id
            //重新倒计时
            obtainStart()
        } else {
            //接受失败结果信息
            ToastUtils.showToast(errorMessage)
            //重置获取验证码恢复初始状态
            obtainReset()
        }
    }

    /**
     * 恢复获取验证码按钮初始状态
     */
    private fun obtainReset() {
        // Reverses each step of obtainStart: enables the button, restores its text, stops the
        // timer and sets the main colour.
        findViewById<CountDownTextView>(R.id.obtain_code).isEnabled = true
        //重新获取验证码
        findViewById<CountDownTextView>(R.id.obtain_code).setText(R.string.verify_sms_retry)
        //停止计时器
        findViewById<CountDownTextView>(R.id.obtain_code).reset()
        //获取验证码颜色
        findViewById<CountDownTextView>(R.id.obtain_code).setTextColor(resources.getColor(R.color.queen_main_color))
    }


    /**
     * A null presenter is ignored so the presenter created above stays in place.
     */
    override fun setPresenter(presenter: LoginContract.ILoginPresenter?) {
        // A null presenter is skipped and the current one is kept.
        if (presenter != null) {
            this.mLoginPresenter = presenter
        }
    }

    /**
     * 验证码输入框监听事件
     */
    private inner class SmsCodeTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // For example, typing 1, 2 and 3 sends nothing; typing 4 makes "1234", which is sent
            // with the current smsId. Any later edit that brings the length back to 4 sends the
            // code again.
            if (!TextUtils.isEmpty(s) && 4 == s.length) {//输入满4位时校验验证码
                mLoginPresenter.verifyMsgCode(s.toString(), smsId, dialCode, openId, action)
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * Returns false for BaseActivity's transition animation hook.
     */
    override fun needActivityTransitionAnim(): Boolean {
        return false
    }
}
