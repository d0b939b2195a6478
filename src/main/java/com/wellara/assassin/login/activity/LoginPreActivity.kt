/*
 * Serves as the login entry screen, offering a phone button, QQ and WeChat login, and a one-tap
 * phone-number login through the JVerification SDK. With phone-state permission granted, initJveri
 * initializes the SDK and pre-logs in, and only success sets isFastLoginPre. When the phone button
 * is tapped, startLoginOverTime reads that flag, then either fetches the remote switches to choose
 * between the one-tap page (fastLogin) and LoginActivity, or opens LoginActivity directly. Every
 * third-party result is sent to mLoginPresenter.oauthLogin, and the presenter answers through
 * oAuthLoginResult, reActiveSuccess or reActiveFail, which route by the server's registered value
 * and the request platform.
 */
package com.wellara.assassin.login.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.RequestCallback
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.common.user.entity.LoginResultEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.track.codegen.TrackBjFirstpagePhoneClick
import com.ralmevia.track.codegen.TrackBjFirstpageVisit
import com.ralmevia.track.codegen.TrackBjQqLoginClick
import com.ralmevia.track.codegen.TrackBjShanyanAuthorityResult
import com.ralmevia.track.codegen.TrackBjShanyanLoginClick
import com.ralmevia.track.codegen.TrackBjShanyanSwitchphoneClick
import com.ralmevia.track.codegen.TrackBjShanyanVisit
import com.ralmevia.track.codegen.TrackBjWxAuthorityLoginPop
import com.ralmevia.track.codegen.TrackBjWxLoginClick
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.base.SwitchManager
import com.ralmevia.queen.base.UrlOpener
import com.wellara.assassin.base.dialog.DialogTwoButton
import com.ralmevia.queen.login.LoginContract
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.LoginNetManager
import com.ralmevia.queen.login.WeChatLoginHelper
import com.ralmevia.queen.login.event.LoginEvent
import com.ralmevia.queen.login.presenter.QueenLoginPresenter
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.queen.util.PermissionUtils
import com.quavatro.ingkee.base.utils.ResourceUtils
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.qq.tencent.IUiListener
import com.umeng.qq.tencent.Tencent
import com.umeng.qq.tencent.UiError
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 *    login pre page, judge if need one-tap login
 */
class LoginPreActivity : BaseActivity(), LoginContract.ILoginOAuthView, QueenPermission.PermissionCallbacks {

    /**
     * Assigned a fresh instance on every qqLogin call; it is only kept so that login has an
     * instance to run on.
     */
    private var mTencent: Tencent? = null
    /**
     * Set true only from the preLogin callback and never reset; while it is false, for example
     * when the phone button is tapped before preLogin answers, the phone button skips the one-tap
     * attempt.
     */
    private var isFastLoginPre = false
    /**
     * Holds the switch-entity request; cleared in onDestroy so that a late response cannot start
     * activities from a destroyed screen.
     */
    private val mSubscription = CompositeSubscription()
    private val mLoginPresenter = QueenLoginPresenter()
    /**
     * Holds at most one pending 2-second LoginActivity fallback; it is cleared before each new
     * schedule and in onPause.
     */
    private val mOverTimeSub = CompositeSubscription()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_pre_layout)
        val lineTxt = findViewById<TextView>(R.id.line_txt)
        val paint = lineTxt.paint
        // Assigning flags replaces whatever flags the paint had, so the text keeps only the
        // underline flag.
        paint.apply { flags=Paint.UNDERLINE_TEXT_FLAG }//添加下划线
        mLoginPresenter.setOAuthView(this)
        // EventBus throws when the same subscriber is registered twice, so the check guards a
        // repeated onCreate path; registration must happen before the WeChat flow can post its
        // LoginEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        JVerificationInterface.setDebugMode(false)

        // The SDK is initialized only when all phone-state permissions are held; otherwise only
        // the missing ones are requested, and onPermissionsGranted starts initialization later; if
        // the filtered list is null or empty nothing is requested and initialization does not
        // start here.
        if (QueenPermission.hasPermissions(PermissionUtils.phoneStatePermissions)) {
            initJveri()
        } else {
            val request = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.phoneStatePermissions)
            if (request != null && request.isNotEmpty()) {
                QueenPermission.requestPermissions(this, ResourceUtils.getString(R.string.apply_for_permission), 100, *request)
            }
        }

        findViewById<LinearLayout>(R.id.law).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?)
            {
                // The privacy link uses the same PRIVACY_H5 URL as the privacy entry on the
                // one-tap auth page.
                val url = ServiceInfoManager.getInstance().getUrl("PRIVACY_H5")
                UrlOpener.openUrl(this@LoginPreActivity, url, getString(R.string.privacy))

            }
        })
        findViewById<LinearLayout>(R.id.tel_login_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?)
            {
                //Event:用户点击手机验证码登录按钮
                val click: TrackBjFirstpagePhoneClick = TrackBjFirstpagePhoneClick()
                TrackUtils.track(click)
                // The phone button never opens LoginActivity itself; startLoginOverTime picks
                // between one-tap and the manual phone screen.
                startLoginOverTime()
            }
        })
        findViewById<LinearLayout>(R.id.qq_login_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?)
            {
                //Event:用户点击QQ登录
                val click: TrackBjQqLoginClick = TrackBjQqLoginClick()
                // from is "2" for taps on this page, while the icons on the one-tap auth page
                // report "1".
                val str: String = 2.toString()
                click.from = str
                TrackUtils.track(click)
                qqLogin()
            }
        })
        // Sends a WeChat auth request; the authorization code comes back later as a LoginEvent
        // handled in onEventMainThread, not through this listener.
        findViewById<LinearLayout>(R.id.wx_login_btn).setOnClickListener { view ->
            //Event:用户点击微信图标进入微信登陆流程
            val wxLoginClick: TrackBjWxLoginClick = TrackBjWxLoginClick()
            val str: String = 2.toString()
            wxLoginClick.from = str
            TrackUtils.track(wxLoginClick)
            val from: TrackBjWxAuthorityLoginPop = TrackBjWxAuthorityLoginPop()
            from.result = 1.toString()
            TrackUtils.track(from)
            val api = WXAPIFactory.createWXAPI(view.context, WeChatLoginHelper.wxAppId, false)
            if (api.isWXAppInstalled) {
                api.registerApp(WeChatLoginHelper.wxAppId)
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "login"
                api.sendReq(req)
                // Returning here skips the not-installed toast, which is reached only when the
                // WeChat app is missing.
                return@setOnClickListener
            }
            ToastUtils.showToast("请安装Wx客户端")
        }
    }

    /**
     * Initialization and pre-login run as two chained async calls: pre-login is attempted only
     * when init reports 8000, and the flag is set only when pre-login reports 7000 within its 5000
     * ms timeout. Any other code is only logged or ignored, leaving isFastLoginPre false.
     */
    private fun initJveri() {
        Logger.logFormat("initJveriPre:", System.currentTimeMillis().toString())
        // 初始化
        JVerificationInterface.init(ResourceUtils.getAppContext(), object : RequestCallback<String> {
            override fun onResult(initCode: Int, initMessage: String?) {
                Logger.logFormat("initJveriSuc: %s code: %s", System.currentTimeMillis().toString(), initCode)
                if (initCode == 8000) {
                    //SDK预登录接口
                    JVerificationInterface.preLogin(this@LoginPreActivity, 5000, object : PreLoginListener {
                        override fun onResult(code: Int, content: String?) {
                            if (code == 7000) {
                                Logger.logFormat("initJveriPreSuc: %s code: %s", System.currentTimeMillis().toString(), initCode)
                                isFastLoginPre = true
                            }
                        }
                    })
                }
            }

        })

    }

    /**
     * On the one-tap path the switch request and a 2000 ms fallback start together. Opening the
     * auth page or LoginActivity pauses this activity, and onPause clears the timer, so the
     * fallback fires only if nothing covers this screen within 2 s, for example when the switch
     * request errors or hangs. Example: switches arrive at 500 ms, fastLogin opens the auth page,
     * onPause cancels the timer.
     */
    private fun startLoginOverTime() {
        if (isFastLoginPre) {
            tryOpenFastLogin()
            // Clearing first keeps repeated taps from stacking several delayed LoginActivity
            // launches.
            mOverTimeSub.clear()
            val postDelay = AndroidSchedulers.mainThread().createWorker().schedule({ val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent) }, 2000, TimeUnit.MILLISECONDS)
            mOverTimeSub.add(postDelay)
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }

    }

    /**
     * Routes on the remote switches once they arrive on the main thread: phone_quick_login equal
     * to 1 opens the one-tap page, any other value opens LoginActivity. An error never reaches
     * doOnNext, so then only the fallback timer from startLoginOverTime navigates.
     */
    private fun tryOpenFastLogin() {
        Logger.log("LoginPreActivity", "SwitchManager_pre")
        SwitchManager.getInstance().let {
            mSubscription.add(it.getSwitchEntity()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { entity ->
                        entity?.let {
                            run {
                                // Handles the case where switches are present; the block below
                                // covers a null entity or null switches, so each emission starts
                                // exactly one navigation.
                                if (it.switches != null) {
                                    if (it.switches.phone_quick_login != 1) {
                                        Logger.log("LoginPreActivity", "LoginActivity_pre")
                                        val intent = Intent(this, LoginActivity::class.java)
                                        startActivity(intent)
                                    } else {
                                        Logger.log("LoginPreActivity", "fastLogin_pre")
                                        fastLogin()
                                    }
                                }
                            }
                        }
                        if (entity?.switches == null) {
                            Logger.log("LoginPreActivity", "SwitchManager_null")
                            val intent = Intent(this, LoginActivity::class.java)
                            startActivity(intent)
                        }

                    }.subscribe(DefaultSubscriber("getSwitchEntity")))

        }
    }

    /**
     * Builds three custom views for the SDK auth page, applies the page config, then opens the
     * page with loginAuth, whose callback tracks the result and either logs in with the token,
     * closes the page, or falls back to LoginActivity.
     */
    private fun fastLogin() {

        //Event:用户浏览闪验拉起页
        val shanyanVisit: TrackBjShanyanVisit = TrackBjShanyanVisit()
        TrackUtils.track(shanyanVisit)
        //自定义控件
        //        重新封装其他手机号登录按钮
        val tv = TextView(this)
        tv.text = "其他手机号登录"
        tv.textSize = 13f
        tv.setTextColor(Color.parseColor("#27E3DD"))
        tv.gravity = Gravity.CENTER
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 318f)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        tv.layoutParams = layoutParams

        // This value is the full screen width in pixels. Half of it minus 70dp places the QQ
        // icon's left edge 70dp left of centre and the WeChat icon's right edge 70dp right of
        // centre. Example: 1080 px wide at density 3 gives 540 − 210 = 330 px, so the 132 px icons
        // span 330–462 and 618–750.
        val margin = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext())
        val padding = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 70f)

//        QQ
        val qqLogin = ImageView(this)
        qqLogin.setImageResource(R.drawable.login_qq_selector)
        val layoutParamsQQ = RelativeLayout.LayoutParams(ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 44f), ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 44f))
        layoutParamsQQ.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Both icons sit 84dp above the bottom of the auth page, with mirrored side margins.
        layoutParamsQQ.setMargins(margin / 2 - padding, 0, 0, ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 84f))
        qqLogin.layoutParams = layoutParamsQQ

//       WX
        val wxLogin = ImageView(this)
        wxLogin.setImageResource(R.drawable.login_wx_selector)
        val layoutParamsWX = RelativeLayout.LayoutParams(ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 44f), ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 44f))
        layoutParamsWX.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParamsWX.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParamsWX.setMargins(0, 0, margin / 2 - padding, ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 84f))
        wxLogin.layoutParams = layoutParamsWX

        JVerificationInterface.setCustomUIWithConfig(JVerifyUIConfig.Builder()
                .setNavColor(Color.WHITE)
                .setNavText("")
                .setNavTextColor(Color.WHITE)
                .setNavReturnImgPath("")
                .setLogoWidth((ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 30f)))
                .setLogoHeight((ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 30f)))
                .setLogoHidden(true)
                .setNumberColor(resources.getColor(R.color.dark_black))
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setAppPrivacyOne(getString(R.string.privacy), ServiceInfoManager.getInstance().getUrl("PRIVACY_H5"))
                .setAppPrivacyColor(resources.getColor(R.color.light_grey), resources.getColor(R.color.colorPrimary))
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setSloganTextColor(0xFF999999.toInt())
                .setLogoOffsetY(50)
                .setLogoImgPath("logo_cm")
                .setNumFieldOffsetY(170)
                .setSloganOffsetY(200)
                .setLogBtnOffsetY(254)
                .setPrivacyState(true)
                .addCustomView(tv, false, object : JVerifyUIClickCallback {
                    override fun onClicked(context: Context, view: View) {
                        //Event:用户点击其他手机登录完成验证流程
                        val shanyanSwitchphoneClick: TrackBjShanyanSwitchphoneClick = TrackBjShanyanSwitchphoneClick()
                        TrackUtils.track(shanyanSwitchphoneClick)
                        // Opens the manual phone screen on top of the auth page, which is not
                        // dismissed here.
                        val intent = Intent(this@LoginPreActivity, LoginActivity::class.java)
                        startActivity(intent)
                    }
                })
                .addCustomView(qqLogin, true, object : JVerifyUIClickCallback {
                    override fun onClicked(context: Context, view: View) {
                        val qqLoginClick: TrackBjQqLoginClick = TrackBjQqLoginClick()
                        val str: String = 1.toString()
                        qqLoginClick.from = str
                        TrackUtils.track(qqLoginClick)
                        // The qualifier makes the call refer to the activity's method rather than
                        // the local ImageView that is also named qqLogin.
                        this@LoginPreActivity.qqLogin()
                    }
                })
                .addCustomView(wxLogin, true, JVerifyUIClickCallback { context, _ ->
                    //Event:用户点击微信图标进入微信登陆流程
                    val wxLoginClick: TrackBjWxLoginClick = TrackBjWxLoginClick()
                    val str: String = 1.toString()
                    wxLoginClick.from = str
                    TrackUtils.track(wxLoginClick)
                    val from: TrackBjWxAuthorityLoginPop = TrackBjWxAuthorityLoginPop()
                    from.result = 1.toString()
                    TrackUtils.track(from)
                    // Same WeChat request as on the main page, but with from "1" and the
                    // callback's context, because it is tapped on the auth page.
                    val api = WXAPIFactory.createWXAPI(context, WeChatLoginHelper.wxAppId, false)
                    if (api.isWXAppInstalled) {
                        api.registerApp(WeChatLoginHelper.wxAppId)
                        val req = SendAuth.Req()
                        req.scope = "snsapi_userinfo"
                        req.state = "login"
                        api.sendReq(req)
                        return@JVerifyUIClickCallback
                    }
                    ToastUtils.showToast("请安装Wx客户端")
                }).build())


        // The result callback runs for every auth outcome; the page-event listener passed last
        // ignores all events.
        JVerificationInterface.loginAuth(this@LoginPreActivity, false, { code, content, operator ->
            run {
                Logger.log("LoginPreActivity", "loginAuth" + code)
                Logger.logFormat("jiguang_code=" + code + " ,operator=" + operator)
                // The default of 1 means the first auth result after install is tracked with
                // isFirstInstall "1"; set(0) below makes every later result report "0".
                val sp = PreferenceUtils.intPref("first_install", 1)
                sp.get()
                //Event:闪验SDK鉴权结果
                val shanyanAuthorityResult: TrackBjShanyanAuthorityResult = TrackBjShanyanAuthorityResult()
                shanyanAuthorityResult.isFirstInstall = sp.get().toString()
                shanyanAuthorityResult.result = code.toString()
                shanyanAuthorityResult.operator = operator?.toString()
                TrackUtils.track(shanyanAuthorityResult)
                sp.set(0)
                when (code) {
                    6002//点击关闭按钮或者点击除授权页面之外的地方返回
                    -> JVerificationInterface.dismissLoginAuthActivity()

                    6000//点击登录按钮，获取token成功
                    -> {
                        //Event:用户点击一键登录完成闪验流程
                        val shanyanLoginClick: TrackBjShanyanLoginClick = TrackBjShanyanLoginClick()
                        TrackUtils.track(shanyanLoginClick)
                        // On this code content is the SDK login token, which authLogin sends as a
                        // "phone" platform login.
                        authLogin(content)
                    }
                    else//点击其他登录选项或者SDK内部发生错误
                    -> {
                        // Any other code, including SDK errors, falls back to the manual phone
                        // login screen.
                        val intent = Intent(this, LoginActivity::class.java)
                        startActivity(intent)
                    }
                }

            }
        }, object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String?) {
            }
        })
    }

    /**
     * Creates a new QQ client on each tap and starts login with the get_simple_userinfo scope; the
     * result reaches listener, partly through onActivityResult forwarding.
     */
    private fun qqLogin() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ResourceUtils.getAppContext())
        mTencent!!.login(this, "get_simple_userinfo", this.listener)
    }

    /**
     * Turns a QQ login response into a "qq" OAuth request for the presenter. A null or empty
     * response is ignored, a malformed one is only printed, and optString gives "" for any missing
     * key, so an absent unionid is sent as an empty string.
     */
    var listener: IUiListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            if (response == null || TextUtils.isEmpty(response.toString())) {
                return
            }
            try {
                val jsonObject = JSONObject(response.toString())
                val openId = jsonObject.optString("openid")
                val token = jsonObject.optString("access_token")
                val unionid = jsonObject.optString("unionid")
                val param = LoginNetManager.UserOAuthLoginParam()
                param.platform = "qq"
                param.openid = openId
                param.access_token = token
                param.unionid = unionid
                mLoginPresenter.oauthLogin(param)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        override fun onError(uiError: UiError?) {
            ToastUtils.showToast(uiError?.errorMessage, 1)
        }

        // Cancelling QQ login leaves the user on this page with no message.
        override fun onCancel() {
        }
    }

    /**
     * The "phone" platform set here is what reActiveFail and the dialog's right button check
     * before opening LoginActivity.
     */
    private fun authLogin(token: String) {
        val param = LoginNetManager.UserOAuthLoginParam()
        param.platform = "phone"
        param.login_token = token
        mLoginPresenter.oauthLogin(param)
    }

    /**
     * The request code is ignored, and the whole permission set is checked again, so
     * initialization starts only once every phone-state permission is held.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
        if (QueenPermission.hasPermissions(PermissionUtils.phoneStatePermissions)) {
            initJveri()
        }
    }

    /**
     * After a denial the SDK stays uninitialized, isFastLoginPre stays false, and the phone button
     * opens LoginActivity directly.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {
    }

    /**
     * Hands the system result to QueenPermission with this activity as the callback receiver,
     * which leads to onPermissionsGranted or onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun commonStatusBar(): Boolean {
        return false
    }

    /**
     * The page-visit event is tracked on every resume, including returns from LoginActivity or the
     * auth page.
     */
    override fun onResume() {
        super.onResume()
        //Event:用户浏览一键登录首页
        val firstpageVisit: TrackBjFirstpageVisit = TrackBjFirstpageVisit()
        TrackUtils.track(firstpageVisit)
        Logger.logFormat("LoginPreActivity", "onResume")
    }

    override fun onPause() {
        super.onPause()
        Logger.logFormat("LoginPreActivity", "onPause")
        mOverTimeSub.clear()
    }

    /**
     * Closes the auth page if it is still open, so it does not outlive this screen. mOverTimeSub
     * needs no clearing here because onPause runs before onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        JVerificationInterface.dismissLoginAuthActivity()
        EventBus.getDefault().unregister(this)
        mSubscription.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQ login returns through activity results, so forwarding them is what lets listener
        // receive the QQ response.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener)
    }

    @Subscribe
    fun onEventMainThread(event: LoginEvent?) {
        event ?: return
        // A "get_weixin_code" event carries the WeChat authorization code in data, which is sent
        // as a "weixin" OAuth request.
        if (event.type == "get_weixin_code") {
            val param = LoginNetManager.UserOAuthLoginParam()
            param.platform = "weixin"
            param.code = event.data
            mLoginPresenter.oauthLogin(param)
        }
        if (TextUtils.isEmpty(event.data)) {
            ToastUtils.showToast("微信登录失败")
        }
    }

    override fun needActivityTransitionAnim(): Boolean {
        return false
    }

    /**
     * Common sink for QQ, phone and WeChat logins; a failed request does nothing here. A uid of 0
     * or an empty sid only shows a toast. registered 1 checks permissions and closes this screen,
     * 0 opens profile editing, 3 enters with a permission check, and any other value does nothing.
     * For 2, WeChat goes to LoginActivity carrying open_id, and other platforms get the
     * reactivation dialog.
     */
    override fun oAuthLoginResult(isSuccess: Boolean, resultEntity: LoginResultEntity?, errorCode: Int, errorMessage: String, param: LoginNetManager.UserOAuthLoginParam?) {
        if (isSuccess && resultEntity != null) {
            if (resultEntity.uid == 0 || TextUtils.isEmpty(resultEntity.sid)) {
                ToastUtils.showToastNormal("第三方登录出错，请重试")
                return
            }
            if (resultEntity.registered == 1) {
                LoginNavigator.checkFirstPermission(this)
                finish()
            } else if (resultEntity.registered == 0) {
                LoginNavigator.startOriginProfileEdit(this, resultEntity)
            } else if (resultEntity.registered == 2) {
                if (param != null && param.platform == "weixin") {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("open_id", resultEntity.open_id)
                    startActivity(intent)
                } else {
                    showAccountInvalidDialog(resultEntity.open_id, param)
                }
            } else if (resultEntity.registered == 3) {
                LoginNavigator.enterWithPermissionCheck(this)
            }
        }

    }

    /**
     * Handled the same way as a registered value of 1: check permissions, then close this screen.
     */
    override fun reActiveSuccess(param: LoginNetManager.UserOAuthLoginParam?) {
        LoginNavigator.checkFirstPermission(this)
        finish()
    }

    /**
     * Only a phone login falls back to LoginActivity; a failed QQ reactivation leaves the user on
     * this page.
     */
    override fun reActiveFail(param: LoginNetManager.UserOAuthLoginParam?) {
        if (param != null && !TextUtils.isEmpty(param.platform) && param.platform == "phone") {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * The left button asks the presenter to reactivate the account with open_id and the original
     * param, and the reply arrives in reActiveSuccess or reActiveFail. The right button dismisses
     * the dialog and sends only phone logins on to LoginActivity.
     */
    private fun showAccountInvalidDialog(open_id: String?, param: LoginNetManager.UserOAuthLoginParam?) {
        val twoButton = DialogTwoButton(this)
        twoButton.setTitle("此账户已失效，是否重新激活账户？")
        twoButton.setLeftText("重新激活")
        twoButton.setLeftTextColor(resources.getColor(R.color.colorPrimary2))
        twoButton.setRightText("暂不")
        twoButton.setRightTextColor(resources.getColor(R.color.dark_black))
        twoButton.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
            override fun onLeftClick(dialog: DialogTwoButton?) {
                dialog?.dismiss()
                mLoginPresenter.reActive(open_id, param)
            }

            override fun onRightClick(dialog: DialogTwoButton?) {
                dialog?.dismiss()
                if (param != null && !TextUtils.isEmpty(param.platform) && param.platform == "phone") {
                    val intent = Intent(dialog?.context, LoginActivity::class.java)
                    startActivity(intent)
                }
            }

        })
        twoButton.show()
    }

}
