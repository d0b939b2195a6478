/*
 * Runs the login screen: phone number plus SMS code login, a password-login shortcut, and QQ and
 * WeChat OAuth login, all handed to a QueenLoginPresenter that reports back through the three
 * LoginContract view callbacks this activity implements. Phone login follows a fixed order:
 * getMsgCode stores smsId in getMsgCodeResult, and the later verifyMsgCode call sends it back.
 * Typing an 11-character number triggers checkUserRegistered, whose answer in isRegistered sets
 * registeredEntity and registered; the password-login link uses both. QQ results come back through
 * the listener, fed by onActivityResult. WeChat codes come back as a LoginEvent over EventBus,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package com.wellara.assassin.login.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.user.entity.LoginResultEntity
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.library.util.KeyboardUtils
import com.ralmevia.track.codegen.TrackBjQqLoginClick
import com.ralmevia.track.codegen.TrackBjWelcome
import com.ralmevia.track.codegen.TrackBjWelcomeCodeClick
import com.ralmevia.track.codegen.TrackBjWelcomeLoginClick
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.UrlOpener
import com.wellara.assassin.base.dialog.DialogOneButton
import com.wellara.assassin.base.dialog.DialogTwoButton
import com.ralmevia.queen.login.LoginContract
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.LoginNetManager
import com.ralmevia.queen.login.event.LoginEvent
import com.ralmevia.queen.login.areacode.ChooseCountryDialog
import com.ralmevia.queen.login.areacode.CountryInfo
import com.ralmevia.queen.login.presenter.QueenLoginPresenter
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity
import com.ralmevia.queen.login.entity.UserRegisteredEntity
import com.ralmevia.queen.login.entity.VerifyCodeResultEntity
import com.wellara.assassin.login.widget.CountDownBtn
import com.wellara.assassin.login.widget.DefaultEditText
import com.ralmevia.queen.push.PushRegisterManager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.base.utils.ResourceUtils
import com.quavatro.ingkee.logger.Logger
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.qq.tencent.IUiListener
import com.umeng.qq.tencent.Tencent
import com.umeng.qq.tencent.UiError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : BaseActivity(), LoginContract.ILoginOAuthView, LoginContract.IPhoneInputView
    , LoginContract.IVerifyMsgCodeView {

    private val loginPresenter: QueenLoginPresenter = QueenLoginPresenter()

    private val phoneInputWatcher = PhoneInputWatcher()
    private val verifyCodeWatcher = VerifyCodeWatcher()

    private var smsId: String? = null // 验证码id
    private var registeredEntity: UserRegisteredEntity? = null
    // Last isRegisteredResult from the presenter, starting at 0; it is forwarded unchanged to
    // password login.
    private var registered = 0 // 状态
    // Replaced by a new instance on every QQ button click.
    private var tencent: Tencent? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_layout)
        // The presenter must know all three views before any click can reach it, so they are
        // attached before initView wires the listeners.
        loginPresenter.setOAuthView(this)
        loginPresenter.setPhoneInputView(this as LoginContract.IPhoneInputView)
        loginPresenter.setVerifyMsgCodeView(this as LoginContract.IVerifyMsgCodeView)

        initView()

        findViewById<LinearLayout>(R.id.country_code_layout).setOnClickListener(AreaChooseClick())
        findViewById<View>(R.id.input_clear).setOnClickListener {
            findViewById<DefaultEditText>(R.id.tel_input).setText("")
        }

        PushRegisterManager.registerAll()
        TrackUtils.track(TrackBjWelcome())
        // The guard avoids registering twice, which EventBus rejects; onDestroy undoes this
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // An "open_id" extra opens the reactivation dialog at once, with no OAuth param, so
        // reActive gets only the id.
        if (intent.hasExtra("open_id")) {
            showAccountInvalidDialog(intent.getStringExtra("open_id"), null)
        }
        // Only a login_from value of exactly 1 shows the deletion notice; a missing extra reads as
        // 0 and shows nothing.
        if (intent.hasExtra("login_from") && intent.getIntExtra("login_from", 0) == 1) {
            showAccountDeletedDialog()
        }
    }

    private fun showAccountDeletedDialog() {
        val dialog = DialogOneButton(this).apply {
            setTitle("您已成功删除账户")
            setConfirmText("好的")
        }
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        val phoneLoginBtn: LinearLayout = findViewById(R.id.phone_login)
        // The login button stays inactive and unclickable until both the phone and code fields
        // hold text; the two watchers toggle it after that.
        phoneLoginBtn.isActivated = false
        phoneLoginBtn.isClickable = false
        phoneLoginBtn.clearFocus()

        val countDownBtn: CountDownBtn = findViewById(R.id.obtain_code)
        countDownBtn.setTime(60)
        val phoneInput: DefaultEditText = findViewById(R.id.tel_input)
        phoneInput.addTextChangedListener(phoneInputWatcher)
        val verifyView: DefaultEditText = findViewById(R.id.tel_verify)
        verifyView.addTextChangedListener(verifyCodeWatcher)

        findViewById<CountDownBtn>(R.id.obtain_code).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (ClickUtils.isCommonClick(v)) {
                    val phoneInput: DefaultEditText = findViewById(R.id.tel_input)
                    if (!TextUtils.isEmpty(phoneInput.text.toString())) {
                        TrackUtils.track(TrackBjWelcomeCodeClick())
                        // The countdown starts and the button is disabled before the request goes
                        // out; only a failed getMsgCodeResult, through resetObtainButton, enables
                        // it again early.
                        findViewById<CountDownBtn>(R.id.obtain_code).start()
                        findViewById<CountDownBtn>(R.id.obtain_code).isActivated = false
                        findViewById<CountDownBtn>(R.id.obtain_code).isClickable = false

                        val areaCode = getAreaCode()

                        loginPresenter.getMsgCode(areaCode, findViewById<DefaultEditText>(R.id.tel_input).text.toString(), "login")
                    }
                }
            }
        })

        findViewById<LinearLayout>(R.id.phone_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickUtils.isCommonClick(v)) {
                    val phoneInput: DefaultEditText = findViewById(R.id.tel_input)
                    if (!TextUtils.isEmpty(phoneInput.text.toString())) {
                        val verifyCode: DefaultEditText = findViewById(R.id.tel_verify)
                        if (!TextUtils.isEmpty(verifyCode.text.toString())) {
                            TrackUtils.track(TrackBjWelcomeLoginClick())
                            // smsId is whatever the last successful getMsgCodeResult stored, so it
                            // is null if no code request has succeeded yet.
                            loginPresenter.verifyMsgCode(
                                findViewById<DefaultEditText>(R.id.tel_verify).text.toString(),
                                smsId, getAreaCode(), findViewById<DefaultEditText>(R.id.tel_input).text.toString(),
                                "login")
                        }
                    }
                }
            }
        })

        findViewById<TextView>(R.id.password_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickUtils.isCommonClick(v)) {
                    // registeredEntity and registered hold the result of the latest isRegistered
                    // call, so open_id and token are null until an 11-character number has been
                    // checked.
                    LoginNavigator.toPasswordLogin(this@LoginActivity, getAreaCode(), registeredEntity?.open_id, registeredEntity?.token, registered)
                }
            }
        })

        findViewById<LinearLayout>(R.id.wx_login_btn).setOnClickListener(WeixinLoginClick)

        findViewById<LinearLayout>(R.id.qq_login_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!ClickUtils.isCommonClick(v)) {
                    return
                }

                val track = TrackBjQqLoginClick()
                track.from = 0.toString()
                TrackUtils.track(track)

                // The instance is kept in the field so it can carry on the login flow; the same
                // listener object must later reach Tencent.onActivityResultData for the result to
                // be delivered.
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", ResourceUtils.getAppContext())
                tencent!!.login(this@LoginActivity, "get_simple_userinfo", listener)
            }
        })

        // Assigning the flags replaces every other paint flag on that TextView with the underline
        // flag.
        findViewById<TextView>(R.id.line_txt).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<LinearLayout>(R.id.law).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val url = ServiceInfoManager.getInstance().getUrl("PRIVACY_H5")
                UrlOpener.openUrl(this@LoginActivity, url, resources.getString(R.string.privacy))
            }
        })

    }

    private fun getAreaCode(): String {
        // An empty country code field falls back to "+86"; otherwise the chosen dial code text is
        // sent as is.
        return if (TextUtils.isEmpty(findViewById<TextView>(R.id.country_code).text)) "+86" else findViewById<TextView>(R.id.country_code).text.toString()
    }

    private inner class PhoneInputWatcher : TextWatcher {

        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // While the countdown runs, edits to the number never re-enable the obtain button, so
            // a user can't request a second code early.
            if (!findViewById<CountDownBtn>(R.id.obtain_code).isCounting()) {
                findViewById<CountDownBtn>(R.id.obtain_code).isActivated = !TextUtils.isEmpty(s)
                findViewById<CountDownBtn>(R.id.obtain_code).isClickable = !TextUtils.isEmpty(s)
            }
            if (!TextUtils.isEmpty(s)) {
                findViewById<ImageView>(R.id.input_clear).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.input_clear).visibility = View.INVISIBLE
            }
            // The registration lookup fires only when the length is exactly 11. For example,
            // typing the 11th digit sends one checkUserRegistered call, and deleting a digit hides
            // the password link again; a 12th character hides it too.
            if (!TextUtils.isEmpty(s) && s?.length == 11) {
                loginPresenter.checkUserRegistered(getAreaCode(), findViewById<DefaultEditText>(R.id.tel_input).text.toString())
            } else {
                findViewById<TextView>(R.id.password_login).visibility = View.GONE
            }

            // This repeats the VerifyCodeWatcher check, so the login button follows whichever
            // field changed last.
            if (!TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_input).text.toString()) &&
                    !TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_verify).text.toString())
            ) {
                findViewById<LinearLayout>(R.id.phone_login).isActivated = true
                findViewById<LinearLayout>(R.id.phone_login).isClickable = true
            } else {
                findViewById<LinearLayout>(R.id.phone_login).isActivated = false
                findViewById<LinearLayout>(R.id.phone_login).isClickable = false
            }
        }

    }

    private inner class VerifyCodeWatcher : TextWatcher {

        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_input).text.toString()) &&
                    !TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_verify).text.toString())
            ) {
                findViewById<LinearLayout>(R.id.phone_login).isActivated = true
                findViewById<LinearLayout>(R.id.phone_login).isClickable = true
            } else {
                findViewById<LinearLayout>(R.id.phone_login).isActivated = false
                findViewById<LinearLayout>(R.id.phone_login).isClickable = false
            }
        }

    }

    // Ends a running countdown and makes the obtain button usable again so the user can retry
    // right away.
    private fun resetObtainButton() {
        findViewById<CountDownBtn>(R.id.obtain_code).reset()
        findViewById<CountDownBtn>(R.id.obtain_code).isActivated = true
        findViewById<CountDownBtn>(R.id.obtain_code).isClickable = true
    }

    override fun isRegistered(
        isRegisteredResult: Int, registeredEntity: UserRegisteredEntity?, err_code: Int,
        err_msg: String
    ) {
        // The entity is stored even when null, which clears an earlier result for a different
        // number.
        this.registeredEntity = registeredEntity
        this.registered = isRegisteredResult
        // Results 0 and 2 hide the password link; any other value, such as 1 or 3, shows it.
        if (isRegisteredResult == 0 || isRegisteredResult == 2) {
            findViewById<TextView>(R.id.password_login).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.password_login).visibility = View.VISIBLE
        }
    }

    override fun verifyCodeResult(
        isSuccess: Boolean, resultEntity: VerifyCodeResultEntity?,
        err_code: Int, err_msgs: String
    ) {
        if (isSuccess && resultEntity != null) {
            // The keyboard is hidden only on success; failures leave it open so the user can
            // correct the code.
            KeyboardUtils.hideSoftInputFromView(findViewById<DefaultEditText>(R.id.tel_verify), this)
            when (resultEntity?.registered) {
                1 -> {
                    LoginNavigator.checkFirstPermission(this)
                    finish()
                }
                // Unregistered numbers go to password setting in "register" mode, carrying the
                // server token, dial code and phone number.
                0 -> { //未注册，去注册
                    LoginNavigator.startPwSetting(this@LoginActivity, resultEntity.token,
                        "register", resultEntity.dial_code, resultEntity.phone_number)
                    finish()
                }
                3 -> {
                    // Result 3 marks the user as registered locally before entering, and the
                    // activity finishes as it does for 1.
                    QueenUserManager.getInstance().setRegister(true)
                    LoginNavigator.enterWithPermissionCheck(this)
                    finish()
                }
                // Unlike the other branches, this one does not finish: the activity stays open
                // behind the reactivation dialog, with the phone number passed as the id.
                2 -> { // 账户失效
                    showAccountInvalidDialog(resultEntity.phone_number, null)
                }
                else -> {
                    LoginNavigator.checkFirstPermission(this)
                    finish()
                }
            }
        } else {
            when (err_code) {
                // Error code 700 is ignored without a toast; every other failure shows the server
                // message.
                700 -> {
                }
                else -> ToastUtils.showToast(err_msgs)
            }
        }
    }

    override fun getMsgCodeResult(
        isSuccess: Boolean, resultEntity: GetMsgCodeResultEntity?,
        errorCode: Int, errorMsg: String
    ) {
        if (isSuccess && resultEntity != null) {
            // This id must be kept for the later verifyMsgCode call; a newer request overwrites
            // it.
            smsId = resultEntity.sms_id
            // Focus moves to the code field so the user can type the SMS code straight away.
            findViewById<DefaultEditText>(R.id.tel_verify).requestFocus()
        } else {
            ToastUtils.showToast(errorMsg)
            resetObtainButton()
        }
    }


    private inner class AreaChooseClick : View.OnClickListener {

        override fun onClick(v: View?) {
            val dialog = ChooseCountryDialog(this@LoginActivity)
            dialog.setOnCountryChosenListener(object : ChooseCountryDialog.OnCountryChosenListener {
                override fun onCountryChosen(info: CountryInfo?) {
                    // A null pick or a country with an empty name leaves the current code
                    // unchanged; otherwise its dial_code becomes the prefix used by getAreaCode.
                    if (info == null || TextUtils.isEmpty(info.name)) {
                        return
                    }
                    findViewById<TextView>(R.id.country_code).setText(info.dial_code)
                }
            })
            dialog.show()
        }

    }

    // Starts the WeChat authorization; the code comes back as a LoginEvent
    private object WeixinLoginClick : View.OnClickListener {
        /**
         * As a singleton object it has no activity reference, so it takes its context from the
         * clicked view; a null view returns early.
         */
        override fun onClick(v: View?) {
            if (v == null || !ClickUtils.isCommonClick(v)) {
                return
            }
            val api = WXAPIFactory.createWXAPI(v.context, "YOUR_WEIXIN_APP_ID")
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            api.sendReq(req)
        }
    }


    var listener: IUiListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            Logger.log("qqLogin", "onComplete")
            // A null or empty response ends here without feedback, and so does one that JSONObject
            // can't parse.
            if (response == null || TextUtils.isEmpty(response.toString())) {
                return
            }
            try {
                val jsonResponse = JSONObject(response.toString())
                // optString returns an empty string for missing keys, so absent fields reach the
                // presenter as empty values, not null.
                val openid: String = jsonResponse.optString("openid")
                val accessToken: String = jsonResponse.optString("access_token")
                val unionId: String = jsonResponse.optString("unionid")

                val param = LoginNetManager.UserOAuthLoginParam()
                // Unlike the WeChat path, which sends a code, QQ sends openid, access_token and
                // unionid directly.
                param.platform = "qq"
                param.openid = openid
                param.access_token = accessToken
                param.unionid = unionId

                loginPresenter.oauthLogin(param)

            } catch (e: JSONException) {
            }
        }

        override fun onCancel() {
            Logger.log("qqLogin", "onCancel")
        }

        override fun onError(e: UiError?) {
            Logger.log("qqLogin", "onError")
            ToastUtils.showToast(e?.errorMessage, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Feeds the QQ SDK's result to the shared listener; other request codes are passed along
        // too and left to the SDK.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener)

    }

    @Subscribe
    fun onEventMainThread(event: LoginEvent?) {
        if (event == null) {
            return
        }
        // A "get_weixin_code" event turns its data into a WeChat OAuth request; the result arrives
        // in oAuthLoginResult.
        if (event.type == "get_weixin_code") {
            val param = LoginNetManager.UserOAuthLoginParam()
            param.platform = "weixin"
            param.code = event.data
            loginPresenter.oauthLogin(param)
        }
        // This check runs for every event type, so any LoginEvent with empty data shows the WeChat
        // failure toast, including a WeChat one that was already sent to oauthLogin.
        if (TextUtils.isEmpty(event.data)) {
            ToastUtils.showToast("微信登录失败")
        }
    }

    override fun oAuthLoginResult(
        isSuccess: Boolean, loginResultEntity: LoginResultEntity?, errorCode: Int,
        errorMsg: String, param: LoginNetManager.UserOAuthLoginParam?
    ) {
        //第三方登录接口
        if (isSuccess && loginResultEntity != null) {
            // Even a reported success is rejected if uid is 0 or sid is empty, and no navigation
            // happens.
            if (loginResultEntity.uid == 0 || TextUtils.isEmpty(loginResultEntity.sid)) {
                ToastUtils.showToast("第三方登录出错，请重试")
                return
            }
            // None of these branches finish the activity, and registered values outside 0 to 3, or
            // a failed result, do nothing at all.
            if (loginResultEntity.registered == 1) {
                LoginNavigator.checkFirstPermission(this)
            } else if (loginResultEntity.registered == 0) {
                LoginNavigator.startOriginProfileEdit(this, loginResultEntity)
            } else if (loginResultEntity.registered == 2) {
                // The OAuth param is passed on so that reactivating can reuse the same third-party
                // credentials.
                showAccountInvalidDialog(loginResultEntity.open_id, param)
            } else if (loginResultEntity.registered == 3) {
                LoginNavigator.enterWithPermissionCheck(this)
            }
        }
    }

    override fun reActiveSuccess(param: LoginNetManager.UserOAuthLoginParam?) {
        // Reactivation success goes through the same permission check as an active login and then
        // closes this screen.
        LoginNavigator.checkFirstPermission(this)
        finish()
    }

    override fun reActiveFail(param: LoginNetManager.UserOAuthLoginParam?) {
    }

    override fun requestFailed(errorCode: Int, errorMsg: String) {
    }

    // openId may be an OAuth open_id, an intent extra or a phone number, depending on the caller;
    // param is non-null only on the OAuth path.
    private fun showAccountInvalidDialog(openId: String?, param: LoginNetManager.UserOAuthLoginParam?) {
        val dialog = DialogTwoButton(this).apply {
            setTitle("此账户已失效，是否重新激活账户？")
            setLeftText("重新激活")
            setRightText("暂不")
            setLeftTextColor(resources.getColor(R.color.colorPrimary2))
            setRightTextColor(resources.getColor(R.color.dark_black))
            setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
                override fun onLeftClick(button: DialogTwoButton?) {
                    button?.dismiss()
                    // The outcome comes back through reActiveSuccess or reActiveFail.
                    loginPresenter.reActive(openId, param)
                }

                override fun onRightClick(button: DialogTwoButton?) {
                    button?.dismiss()
                }
            })
        }
        dialog.show()
    }

    // The presenter is created by this activity itself, so an injected one is ignored.
    override fun setPresenter(presenter: LoginContract.ILoginPresenter?) {
    }

    override fun needActivityTransitionAnim(): Boolean {
        return false
    }

}
