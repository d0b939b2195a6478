/*
 * Runs the first login screen: it gates every action behind the user-agreement dialog, gets
 * phone-state permission, and pre-warms JVerification one-tap login. The phone button then opens
 * either the one-tap authorization page or LoginActivity, depending on that warm-up and a server
 * switch. QQ, WeChat and one-tap results all become a UserOAuthLoginParam for
 * QueenLoginPresenter.oauthLogin, which reports back through oAuthLoginResult. That method routes
 * the user by the account's registered state. Two subscription containers hold the server-switch
 * request and a fallback timer, which are cancelled in onDestroy and onPause.
 */
package com.ralmevia.queen.login.activity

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
import android.widget.Toast
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.RequestCallback
import cn.jiguang.verifysdk.api.VerifyListener
import com.ralmevia.common.network.atom.PhoneUtil
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.user.entity.LoginResultEntity
import com.ralmevia.common.util.ActivityCollector
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.base.SwitchManager
import com.ralmevia.queen.base.UrlOpener
import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.login.AppIdConfig
import com.ralmevia.queen.login.LoginContract
import com.ralmevia.queen.login.LoginNetManager
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.WeChatLoginHelper
import com.ralmevia.queen.login.event.LoginEvent
import com.ralmevia.queen.login.presenter.QueenLoginPresenter
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.PermissionUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.track.codegen.TrackBjFirstpagePhoneClick
import com.ralmevia.track.codegen.TrackBjFirstpageVisit
import com.ralmevia.track.codegen.TrackBjQqLoginClick
import com.ralmevia.track.codegen.TrackBjShanyanAuthorityResult
import com.ralmevia.track.codegen.TrackBjShanyanLoginClick
import com.ralmevia.track.codegen.TrackBjShanyanSwitchphoneClick
import com.ralmevia.track.codegen.TrackBjShanyanVisit
import com.ralmevia.track.codegen.TrackBjWxLoginClick
import com.wellara.assassin.login.activity.LoginActivity
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.base.utils.PrefsUtils
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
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

class LoginPreActivity : BaseActivity(), QueenPermission.PermissionCallbacks, LoginContract.ILoginOAuthView {
    /**
     * Set to true only when preLogin returns 7000, and nothing shown sets it back;
     * startLoginOverTime reads it to choose between one-tap login and LoginActivity.
     */
    private var isFastLoginPre = false
    private var mTencent: Tencent? = null
    /**
     * Holds the server-switch request from tryOpenFastLogin and is cleared in onDestroy.
     */
    private val mSubscription: CompositeSubscription = CompositeSubscription()
    private val mLoginPresenter = QueenLoginPresenter()
    /**
     * Holds at most one pending fallback timer from startLoginOverTime; it is cleared before each
     * new timer and in onPause.
     */
    private val mOverTimeSub = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_pre_layout)
        // Closes every other tracked activity, so this screen becomes the only one left in the
        // collector.
        ActivityCollector.INST.removeAllExceptActivity(this)
        findViewById<TextView>(R.id.user_agreement).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.user_privacy).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Runs the agreement gate at startup; once agreed, it goes on to the permission request
        // and JVerification warm-up.
        checkLoginAgreement()
        // Binds this activity as the presenter's view before any button can start oauthLogin, so
        // every result reaches oAuthLoginResult.
        mLoginPresenter.setOAuthView(this)

        // The guard keeps register from being called twice for this instance, which EventBus would
        // otherwise reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        JVerificationInterface.setDebugMode(false)

        // Each click handler below shares one gate: without a stored agreement it shows the dialog
        // again and does nothing else.
        findViewById<TextView>(R.id.user_agreement).setOnClickListener{
            val queenUserManager = QueenUserManager.ins()
            if (queenUserManager.isLoginAgree.not()){
                checkLoginAgreement()
                return@setOnClickListener
            }
            val url = ServiceInfoManager.getInstance().getUrl("USER_SERVICES_AGREEMENT")
            UrlOpener.openUrl(this, url, "")
        }
        findViewById<TextView>(R.id.user_privacy).setOnClickListener{
            val queenUserManager = QueenUserManager.ins()
            if (queenUserManager.isLoginAgree.not()){
                checkLoginAgreement()
                return@setOnClickListener
            }
            val url = ServiceInfoManager.getInstance().getUrl("USER_PRIVACY_AGREEMENT")
            UrlOpener.openUrl(this, url, "")
        }
        // Phone login goes through startLoginOverTime, so the screen it opens depends on
        // isFastLoginPre.
        findViewById<LinearLayout>(R.id.tel_login_btn).setOnClickListener {
            val queenUserManager = QueenUserManager.ins()
            if (queenUserManager.isLoginAgree.not()){
                checkLoginAgreement()
                return@setOnClickListener
            }

            TrackUtils.trackWithRepair(TrackBjFirstpagePhoneClick(), true)

            startLoginOverTime()
        }
        findViewById<LinearLayout>(R.id.qq_login_btn).setOnClickListener {
            val queenUserManager = QueenUserManager.ins()
            if (queenUserManager.isLoginAgree.not()){
                checkLoginAgreement()
                return@setOnClickListener
            }
            val qqLoginType = TrackBjQqLoginClick()
            // from is "2" for clicks on this screen; the QQ icon on the one-tap page reports "1".
            qqLoginType.from = 2.toString()
            TrackUtils.trackWithRepair(qqLoginType, true)

            qqLogin()
        }
        findViewById<LinearLayout>(R.id.wx_login_btn).setOnClickListener {
            val queenUserManager = QueenUserManager.ins()
            if (queenUserManager.isLoginAgree.not()){
                checkLoginAgreement()
                return@setOnClickListener
            }
            val weiXinType = TrackBjWxLoginClick()
            weiXinType.from = 2.toString()
            TrackUtils.trackWithRepair(weiXinType, true)
            // The WeChat result does not come back here; it arrives later as a LoginEvent handled
            // in onEventMainThread.
            WeChatLoginHelper.sendAuthRequest()
        }
    }

    override fun commonStatusBar(): Boolean {
        return false
    }

    override fun needActivityTransitionAnim(): Boolean {
        return false
    }


    /**
     * Checks the whole phone-state set again instead of trusting perms, so a partial grant does
     * not start JVerification.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>?) {
        if (QueenPermission.hasPermissions(PermissionUtils.phoneStatePermissions)) {
            initJveri()
            PhoneUtil.initPhoneSetting()
        }
    }

    /**
     * Nothing happens on denial, so isFastLoginPre stays false and the phone button goes straight
     * to LoginActivity.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>?) {
    }

    /**
     * Reached only after the agreement is accepted; it starts JVerification at once if permission
     * is already held.
     */
    private fun checkJveri() {
        if (QueenPermission.hasPermissions(PermissionUtils.phoneStatePermissions)) {
            initJveri()
        } else {
            // Requests only the permissions not yet granted, under request code 100; an empty or
            // null result requests nothing.
            val permission = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.phoneStatePermissions)
            if (!permission.isNullOrEmpty()) {
                QueenPermission.requestPermissions(this, AppContextHolder.getString(R.string.apply_for_permission),
                        100, *permission)
            }

        }
    }

    /**
     * Passes the raw result to QueenPermission with this activity as the callback target for
     * onPermissionsGranted and onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        QueenPermission.handleResult(requestCode, permissions, grantResults, this)
    }

    /**
     * A stored agreement skips the dialog. Cancel leaves everything uninitialised until the user
     * taps a gated control, which shows the dialog again.
     */
    private fun checkLoginAgreement() {
        val queenUserManager = QueenUserManager.ins()
        if (queenUserManager.isLoginAgree) {
            checkJveri()
        } else {
            val dialog = LoginAgreementDialog(this)
            dialog.setAgreementListener(object : LoginAgreementDialog.AgreementListener {
                override fun agree() {
                    checkJveri()
                }

                override fun cancel() {
                }

            })
            dialog.show()
        }


    }

    /**
     * Works in two stages: init, and only on code 8000 a preLogin with a 5000 timeout. Only
     * preLogin code 7000 sets isFastLoginPre; every other code is only logged.
     */
    private fun initJveri() {
        Logger.i("initJveriPre:", System.currentTimeMillis().toString())
        JVerificationInterface.init(AppContextHolder.getContext(),
                object : RequestCallback<String> {
                    override fun onResult(code: Int, content: String?) {
                        Logger.i("initJveriSuc: %s code: %s", System.currentTimeMillis().toString(), code)
                        if (code == 8000) {
                            JVerificationInterface.preLogin(this@LoginPreActivity, 5000, PreLoginListener() { codePre, result ->
                                if (codePre == 7000) {
                                    Logger.i("initJveriPreSuc: %s codePre: %s", System.currentTimeMillis().toString(), codePre)
                                    isFastLoginPre = true
                                } else {
                                    Logger.i("initJveFiPrefalse: %s codePre: %s", System.currentTimeMillis().toString(), codePre)

                                }
                            })
                        }
                    }

                })
    }

    /**
     * With pre-login ready, it asks the server switch and also arms a 2000 ms timer that opens
     * LoginActivity. The timer is cancelled only if this activity pauses first, for example when
     * the auth page covers it. Without pre-login it opens LoginActivity directly.
     */
    private fun startLoginOverTime() {
        if (isFastLoginPre) {
            tryOpenFastLogin()

            // Clearing first means repeated taps replace the pending timer, so only one can fire.
            mOverTimeSub.clear()
            val subscription = AndroidSchedulers.mainThread().createWorker()
                    .schedule({
                        val loginIntent = Intent(this@LoginPreActivity, LoginActivity::class.java)
                        startActivity(loginIntent)
                    }, 2000, TimeUnit.MILLISECONDS)
            mOverTimeSub.add(subscription)
        } else {
            startActivity(Intent(this, LoginActivity::class.java))

        }

    }

    /**
     * Each emitted switch entity leads to exactly one screen. If phone_quick_login is 1, fastLogin
     * runs. Any other value, null switches or a null entity all start LoginActivity.
     */
    private fun tryOpenFastLogin() {
        Logger.d("LoginPreActivity", "SwitchManager_pre")
        val subscription = SwitchManager.getInstance().switchEntity
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext({
                    if (it != null && it.switches != null) {
                        if (it.switches!!.phone_quick_login != 1) {
                            Logger.d("LoginPreActivity", "LoginActivity_pre")
                            val loginIntent = Intent(this@LoginPreActivity, LoginActivity::class.java)
                            startActivity(loginIntent)
                        } else {
                            Logger.d("LoginPreActivity", "fastLogin_pre")
                            fastLogin()
                        }
                    }
                    // This covers both a null entity and an entity whose switches are null,
                    // because the first block skips both cases.
                    if (it?.switches == null) {
                        Logger.d("LoginPreActivity", "SwitchManager_null")
                        val loginIntent = Intent(this@LoginPreActivity, LoginActivity::class.java)
                        startActivity(loginIntent)
                    }
                })
                .subscribe(DefaultSubscriber("getSwitchEntity"))
        // Kept so onDestroy can cancel the request if the activity goes away first.
        mSubscription.add(subscription)
    }

    /**
     * Builds three custom views, installs them in the JVerification authorization UI, then opens
     * that UI with loginAuth. The results are handled in the VerifyListener below.
     */
    private fun fastLogin() {

        TrackUtils.track(TrackBjShanyanVisit())

        // Text link on the auth page that leaves one-tap login for the regular phone login screen.
        val loginButton = TextView(this)
        //自定义textView文字内容
        loginButton.text = "其他手机号登录"
        //自定义textView文字大小
        loginButton.textSize = 13.0F
        //自定义textView文字颜色
        loginButton.setTextColor(Color.parseColor("#27E3DD"))
        //自定义textView文字位置
        loginButton.gravity = Gravity.CENTER
        val loginLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Positions the link 318 dp below the top of its parent, centred horizontally.
        loginLayoutParams?.topMargin = ScreenUtils.dpToPx(AppContextHolder.getContext(), 318f)
        loginLayoutParams?.addRule(RelativeLayout.CENTER_HORIZONTAL)
        loginButton.layoutParams = loginLayoutParams

        // Offset that places the QQ and WeChat icons symmetrically about the centre. For example,
        // on a 1080 px screen where dpToPx(70f) is 210, left is 540 - 210 = 330. The QQ icon then
        // starts 330 px from the left edge and the WeChat icon ends 330 px from the right edge.
        val left = ScreenUtils.getScreenWidth(AppContextHolder.getContext()) / 2 - ScreenUtils
                .dpToPx(AppContextHolder.getContext(), 70f)
        val qqLoginButton = ImageView(this)
        qqLoginButton.setImageResource(R.drawable.login_qq_selector)
        val layoutParamsqq = RelativeLayout.LayoutParams(ScreenUtils.dpToPx(AppContextHolder.getContext(), 44f), ScreenUtils
                .dpToPx(AppContextHolder.getContext(), 44f))
        // The QQ icon is bottom-aligned 84 dp up and measured from the left edge using left.
        layoutParamsqq?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParamsqq?.leftMargin = left
        layoutParamsqq?.bottomMargin = ScreenUtils.dpToPx(AppContextHolder.getContext(), 84f)
        qqLoginButton.layoutParams = layoutParamsqq

        val weChatLoginButton = ImageView(this)
        weChatLoginButton.setImageResource(R.drawable.login_wx_selector)

        val layoutParamswx = RelativeLayout.LayoutParams(ScreenUtils.dpToPx(AppContextHolder.getContext(), 44f), ScreenUtils
                .dpToPx(AppContextHolder.getContext(), 44f))
        // The WeChat icon mirrors the QQ icon, measured from the right edge with the same offset.
        layoutParamswx?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParamswx?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParamswx?.rightMargin = left
        layoutParamswx?.bottomMargin = ScreenUtils.dpToPx(AppContextHolder.getContext(), 84f)
        weChatLoginButton.layoutParams = layoutParamswx

        //自定义授权界面UI
        JVerificationInterface.setCustomUIWithConfig(JVerifyUIConfig.Builder()
                .setNavColor(0xffffffff.toInt())//顶部导航栏颜色
                .setNavText("")//顶部导航栏标题
                .setNavTextColor(0xffffffff.toInt())//顶部导航栏标题颜色
                .setNavReturnImgPath("")//顶部导航栏左侧返回按钮图片路径
                .setLogoWidth(ScreenUtils.dpToPx(AppContextHolder.getContext(), 30f))//logo宽度
                .setLogoHeight(ScreenUtils.dpToPx(AppContextHolder.getContext(), 30f))//logo高度
                .setLogoHidden(true)//隐藏logo
                .setNumberColor(resources.getColor(R.color.dark_black))//手机号码字体颜色
                .setLogBtnText("一键登录")//登录按钮文字

                .setLogBtnTextColor(0xffffffff.toInt())//登录按钮文字颜色
                .setLogBtnImgPath("umcsdk_login_btn_bg")//登录按钮图片
                .setAppPrivacyOne("用户协议", ServiceInfoManager.getInstance().getUrl("USER_SERVICES_AGREEMENT"))//用户协议1
                .setAppPrivacyTwo("隐私协议", ServiceInfoManager.getInstance().getUrl("USER_PRIVACY_AGREEMENT"))//用户协议2
                .setAppPrivacyColor(resources.getColor(R.color.light_grey), resources.getColor(R.color.colorPrimary))//协议1、2字体颜色
                .setUncheckedImgPath("umcsdk_uncheck_image")//复选框未选中图片
                .setCheckedImgPath("umcsdk_check_image")//复选框选中图片
                .setSloganTextColor(0xff999999.toInt())//标语文字颜色
                .setLogoOffsetY(50)//logo相对标题栏下边缘y偏移
                .setLogoImgPath("logo_cm")//logo图片
                .setNumFieldOffsetY(170)//号码栏相对标题栏下边缘y偏移
                .setSloganOffsetY(200)//标语相对标题栏下边缘y偏移
                .setLogBtnOffsetY(254)//登录按钮相对标题栏下边缘y偏移
                .setPrivacyState(true)
                .addCustomView(loginButton, false, object : JVerifyUIClickCallback {
                    // Leaves the auth page for the regular phone login screen and tracks the
                    // switch.
                    override fun onClicked(context: Context?, view: View?) {
                        TrackUtils.track(TrackBjShanyanSwitchphoneClick())
                        val loginIntent = Intent(this@LoginPreActivity, LoginActivity::class.java)
                        startActivity(loginIntent)

                    }

                })
                .addCustomView(qqLoginButton, true, object : JVerifyUIClickCallback {
                    // Uses the same qqLogin path as this screen, so the result also arrives at
                    // listener.
                    override fun onClicked(context: Context?, view: View?) {
                        val qqLoginType = TrackBjQqLoginClick()
                        qqLoginType.from = 1.toString()
                        TrackUtils.trackWithRepair(qqLoginType, true)
                        qqLogin()

                    }

                })
                .addCustomView(weChatLoginButton, true, WxLoginClickListener.instance)
                .build())

        //请求授权
        JVerificationInterface.loginAuth(this, false, object : VerifyListener {
            override fun onResult(code: Int, content: String?, operator: String?) {
                Logger.d("LoginPreActivity", "loginAuth" + code)
                Logger.i("jiguang_code=" + code + " ,operator=" + operator)
                // A missing preference reads as 1. Saving 0 afterwards means only the first
                // authorization result after install reports 1.
                val isFirstInstall = PrefsUtils.PreferenceHelper.get("first_install", 1)
                isFirstInstall.get()
                val trackBjShanyanResult = TrackBjShanyanAuthorityResult()
                trackBjShanyanResult.isFirstInstall = isFirstInstall.get().toString()
                trackBjShanyanResult.result = code.toString()
                trackBjShanyanResult.operator = operator?.toString()
                TrackUtils.track(trackBjShanyanResult)
                isFirstInstall.save(0)
                when (code) {

                    6000 -> {
                        TrackUtils.track(TrackBjShanyanLoginClick())

                        // content is force-unwrapped, so a 6000 result without content throws
                        // here.
                        authLogin(content!!)
                    }
                    6002 -> {

                        JVerificationInterface.dismissLoginAuthActivity()

                    }
                    else -> {
                        val loginIntent = Intent(this@LoginPreActivity, LoginActivity::class.java)
                        startActivity(loginIntent)
                    }


                }
            }

        }, FastLoginListener())
    }

    /**
     * Creates a new Tencent instance on every call. The result reaches listener either directly or
     * through onActivityResult.
     */
    private fun qqLogin() {
        mTencent = Tencent.createInstance(AppIdConfig.appId, AppContextHolder.getContext())

        mTencent!!.login(this, "get_simple_userinfo", listener)
    }

    /**
     * Turns the QQ login response into a platform "qq" oauth request for the presenter.
     */
    var listener: IUiListener = object : IUiListener {
        override fun onComplete(`object`: Any?) {
            // A null or blank response is ignored without any message to the user.
            if (`object` == null || TextUtils.isEmpty(`object`.toString()))
                return
            try {
                val json = JSONObject(`object`.toString())
                // optString returns an empty string for a missing key, so absent fields are sent
                // as empty values instead of failing.
                val openId = json.optString("openid")
                val accessToken = json.optString("access_token")
                val unionId = json.optString("unionid")
                val param = LoginNetManager.UserOAuthLoginParam()
                param.platform = "qq"
                param.openid = openId
                param.access_token = accessToken
                param.unionid = unionId
                mLoginPresenter.oauthLogin(param)
            } catch (e: JSONException) {
                e.printStackTrace()

            }

        }


        override fun onError(e: UiError?) {
            ToastUtils.showToast(e?.errorMessage, Toast.LENGTH_LONG)
        }

        override fun onCancel() {}
    }

    /**
     * login_token here is the content string from a 6000 loginAuth result.
     */
    private fun authLogin(login_token: String) {
        val param = LoginNetManager.UserOAuthLoginParam()
        param.platform = "phone"
        param.login_token = login_token
        mLoginPresenter.oauthLogin(param)
    }


    /**
     * Only successful results are handled; isSuccess false does nothing here. registered chooses
     * the route: 1 checks permissions and finishes, 0 opens profile editing, 2 handles an invalid
     * account, and 3 enters after a permission check. Any other value does nothing.
     */
    override fun oAuthLoginResult(isSuccess: Boolean, resultEntity: LoginResultEntity?, errorCode: Int, errorMessage: String, param: LoginNetManager.UserOAuthLoginParam?) {
        if (isSuccess && resultEntity != null) {
            // A result with uid 0 or an empty sid is treated as a failed third-party login, even
            // when isSuccess is true.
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
                // A WeChat account in state 2 goes to LoginActivity with its open_id. Phone and QQ
                // accounts get the reactivation dialog instead.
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

    override fun onResume() {
        super.onResume()
        val queenUserManager = QueenUserManager.getInstance()
        // The visit is tracked only after the agreement has been accepted.
        if (queenUserManager.isLoginAgree){
            TrackUtils.trackWithRepair(TrackBjFirstpageVisit(), true)
        }
        Logger.i("LoginPreActivity", "onResume")
    }

    override fun onPause() {
        super.onPause()
        Logger.i("LoginPreActivity", "onPause")

        // Cancels the fallback timer once another screen covers this one, so LoginActivity is not
        // opened on top of it.
        mOverTimeSub.clear()

    }


    /**
     * Closes any open auth page, stops EventBus delivery and cancels the switch request. The
     * fallback timer was already cleared in onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        JVerificationInterface.dismissLoginAuthActivity()
        EventBus.getDefault().unregister(this)
        mSubscription.clear()
    }

    /**
     * Forwards every activity result to the Tencent SDK so the QQ result reaches listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener)
    }

    /**
     * Handles only "get_weixin_code" events from the WeChat flow. An empty code shows a failure
     * toast; otherwise the code is sent as a "weixin" oauth request.
     */
    @Subscribe
    fun onEventMainThread(event: LoginEvent?) {
        if (event == null) {
            return
        }
        if (event.type == "get_weixin_code") {
            if (TextUtils.isEmpty(event.data)) {
                ToastUtils.showToast("微信登录失败")
                return
            }
            val param = LoginNetManager.UserOAuthLoginParam()
            param.platform = "weixin"
            param.code = event.data
            mLoginPresenter.oauthLogin(param)
        }
    }

    /**
     * Successful reactivation ends the same way as registered 1: a permission check, then finish.
     */
    override fun reActiveSuccess(param: LoginNetManager.UserOAuthLoginParam?) {
        LoginNavigator.checkFirstPermission(this)
        finish()
    }

    /**
     * Only a phone-login reactivation failure falls back to LoginActivity; for QQ nothing happens.
     */
    override fun reActiveFail(param: LoginNetManager.UserOAuthLoginParam?) {
        if (param != null && !TextUtils.isEmpty(param.platform) && param.platform == "phone") {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * Reached for registered 2 with phone or QQ, since WeChat is routed elsewhere. The left button
     * asks the presenter to reactivate, with the outcome coming back through reactiveSuccess or
     * reActiveFail. The right button declines, and only phone login then opens LoginActivity.
     */
    private fun showAccountInvalidDialog(open_id: String?, param: LoginNetManager.UserOAuthLoginParam?) {
        val dialog = DialogTwoButton(this)
        dialog.setTitle("此账户已失效，是否重新激活账户？")
        dialog.setLeftText("重新激活")
        dialog.setLeftTextColor(resources.getColor(R.color.colorPrimary2))
        dialog.setRightText("暂不")
        dialog.setRightTextColor(resources.getColor(R.color.dark_black))
        dialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
            override fun onLeftClick(button: DialogTwoButton?) {
                button?.dismiss()
                mLoginPresenter.reActive(open_id, param)
            }

            override fun onRightClick(button: DialogTwoButton?) {
                button?.dismiss()
                if (param != null && !TextUtils.isEmpty(param.platform) && param.platform == "phone") {
                    val intent = Intent(button?.context, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
        })
        dialog.show()

    }
}
