/*
 * Drives the login screens by turning each user action into a network request on one of two models
 * and sending the reply to the screen callback that handles it. Screens attach themselves through
 * the five setters. A request whose screen was never set still runs, but the null-safe calls drop
 * its result. Every public method and every response or error callback first asks PatchProxy
 * whether a patch handles it, and returns early if so. Each request's subscription is kept in one
 * CompositeSubscription until release clears them all.
 */
package com.ralmevia.queen.login.presenter

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.login.LoginContract
import com.ralmevia.queen.login.LoginNetManager
import com.ralmevia.queen.login.entity.UserRegisteredEntity
import com.ralmevia.queen.login.model.QueenLoginModel
import com.ralmevia.queen.login.model.QueenVerifyModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.subscriptions.CompositeSubscription

/**
 * One presenter serves several login screens at once, so each setter fills only its own slot and
 * leaves the others as they are.
 */
class QueenLoginPresenter : LoginContract.ILoginPresenter {
    /**
     * The five view slots start as null and are only ever replaced, never cleared. A screen stays
     * referenced until another instance of the same kind is set.
     */
    private var pwSettingView: LoginContract.IPWSettingView? = null
    private var verifyMsgCodeView: LoginContract.IVerifyMsgCodeView? = null
    private var loginPwView: LoginContract.ILoginPwView? = null
    private var phoneInputView: LoginContract.IPhoneInputView? = null
    private var oAuthView: LoginContract.ILoginOAuthView? = null
    /**
     * Every request goes through loginModel except verifyMsgCode, which is the only user of
     * verifyModel.
     */
    private val loginModel = QueenLoginModel()
    private val verifyModel = QueenVerifyModel()

    /**
     * Holds every request's subscription so that release can cancel requests still in flight in
     * one call.
     */
    private val subscriptions = CompositeSubscription()


    override fun setLoginPwView(loginPwView: LoginContract.ILoginPwView) {
        // When PatchProxy reports the call as supported, the patch has already handled it and the
        // original body is skipped. The object and class arrays mirror this method's parameters,
        // so a changed signature needs both updated.
        if (PatchProxy.proxy(arrayOf<Any>(loginPwView), this, changeQuickRedirect, false, 8960, arrayOf<Class<*>>(LoginContract.ILoginPwView::class.java), Void::class.java).isSupported) {
            return
        }
        this.loginPwView = loginPwView
    }

    override fun setPhoneInputView(view: LoginContract.IPhoneInputView) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 8961, arrayOf<Class<*>>(LoginContract.IPhoneInputView::class.java), Void::class.java).isSupported) {
            return
        }
        phoneInputView = view
    }

    override fun setPWSettingView(PWSettingView: LoginContract.IPWSettingView) {
        if (PatchProxy.proxy(arrayOf<Any>(PWSettingView), this, changeQuickRedirect, false, 8962, arrayOf<Class<*>>(LoginContract.IPWSettingView::class.java), Void::class.java).isSupported) {
            return
        }
        this.pwSettingView = PWSettingView
    }

    override fun setVerifyMsgCodeView(verifyMsgCodeView: LoginContract.IVerifyMsgCodeView) {
        if (PatchProxy.proxy(arrayOf<Any>(verifyMsgCodeView), this, changeQuickRedirect, false, 8963, arrayOf<Class<*>>(LoginContract.IVerifyMsgCodeView::class.java), Void::class.java).isSupported) {
            return
        }
        this.verifyMsgCodeView = verifyMsgCodeView
    }

    override fun setOAuthView(OAuthView: LoginContract.ILoginOAuthView) {
        if (PatchProxy.proxy(arrayOf<Any>(OAuthView), this, changeQuickRedirect, false, 8964, arrayOf<Class<*>>(LoginContract.ILoginOAuthView::class.java), Void::class.java).isSupported) {
            return
        }
        this.oAuthView = OAuthView
    }


    /**
     * Asks for a message code to be sent to the number. The raw response goes to the verification
     * screen whether it succeeded or not.
     */
    override fun getMsgCode(dial_code: String?, phone_num: String?, action: String?) {
        // The arrays are typed Any? because every argument of this method may be null.
        if (PatchProxy.proxy(arrayOf<Any?>(dial_code, phone_num, action), this, changeQuickRedirect, false, 8965, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        // doOnNext runs before the DefaultSubscriber sees the item, so the view is told first; the
        // string only labels the subscriber.
        val subscription = loginModel.getMsgCode(dial_code, phone_num, action)
                .doOnNext { rqd ->
                    if (PatchProxy.proxy(arrayOf<Any>(rqd), this, changeQuickRedirect, false, 8980, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
                        return@doOnNext
                    }
                    verifyMsgCodeView?.getMsgCodeResult(rqd.isSuccess, rqd.resultEntity, rqd.errorCode, rqd.errorMessage)
                }
                .subscribe(DefaultSubscriber("getMsgCode"))
        subscriptions.add(subscription)
    }

    /**
     * Password login. Server replies and transport errors both end in loginResult, so the screen
     * has one place to handle the outcome.
     */
    override fun pwUserLogin(dial_code: String?, open_id: String?, password: String?, token: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(dial_code, open_id, password, token), this, changeQuickRedirect, false, 8966, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        val subscription = loginModel.pwUserLogin(dial_code, open_id, password, token)
                .doOnNext { rqd ->
                    if (PatchProxy.proxy(arrayOf<Any>(rqd), this, changeQuickRedirect, false, 8975, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
                        return@doOnNext
                    }
                    loginPwView?.loginResult(rqd.isSuccess, rqd.resultEntity, rqd.errorCode, rqd.errorMessage)
                }
                .doOnError { e ->
                    if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 8976, arrayOf<Class<*>>(Throwable::class.java), Void::class.java).isSupported) {
                        return@doOnError
                    }
                    // A transport error has no server code, so a fixed code of -1 and a
                    // network-failure message stand in for the reply fields.
                    loginPwView?.loginResult(false, null, -1, "网络请求失败")
                }
                .subscribe(DefaultSubscriber("pwUserLogin"))
        subscriptions.add(subscription)
    }

    /**
     * Logs in with third-party credentials and hands the original param back with every result, so
     * the screen knows which attempt answered.
     */
    override fun oauthLogin(param: LoginNetManager.UserOAuthLoginParam) {
        if (PatchProxy.proxy(arrayOf<Any>(param), this, changeQuickRedirect, false, 8967, arrayOf<Class<*>>(LoginNetManager.UserOAuthLoginParam::class.java), Void::class.java).isSupported) {
            return
        }
        val subscription = loginModel.oauthLogin(param)
                .doOnNext { rqd ->
                    if (PatchProxy.proxy(arrayOf<Any>(rqd), this, changeQuickRedirect, false, 8982, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
                        return@doOnNext
                    }
                    // The data is passed on only when the call succeeded and both resultEntity and
                    // its data exist. For example, a success with null data reaches the view as
                    // isSuccess true with null data.
                    if (rqd.isSuccess() && rqd.resultEntity != null && rqd.resultEntity.data != null) {
                        oAuthView?.oAuthLoginResult(rqd.isSuccess, rqd.resultEntity.data, rqd.errorCode, rqd.errorMessage, param)
                    } else {
                        oAuthView?.oAuthLoginResult(rqd.isSuccess, null, rqd.errorCode, rqd.errorMessage, param)
                    }
                }
                .doOnError { e ->
                    if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 8981, arrayOf<Class<*>>(Throwable::class.java), Void::class.java).isSupported) {
                        return@doOnError
                    }
                    oAuthView?.oAuthLoginResult(false, null, -1, "网络请求失败", param)
                }
                .subscribe(DefaultSubscriber("oauthLogin"))
        subscriptions.add(subscription)
    }

    /**
     * Checks whether the phone number already has an account and reports either isRegistered or
     * requestFailed to the phone input screen.
     */
    override fun checkUserRegistered(dial_code: String, open_id: String) {
        if (PatchProxy.proxy(arrayOf<Any>(dial_code, open_id), this, changeQuickRedirect, false, 8968, arrayOf<Class<*>>(String::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        val subscription = loginModel.checkUserRegistered(dial_code, open_id)
                .doOnNext { rqd ->
                    if (PatchProxy.proxy(arrayOf<Any>(rqd), this, changeQuickRedirect, false, 8978, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
                        return@doOnNext
                    }
                    // A success without a body counts as a failure here and goes to requestFailed
                    // with the server's code and message.
                    if (rqd.isSuccess() && rqd.resultEntity != null) {
                        val userRegisteredEntity: UserRegisteredEntity = rqd.resultEntity
                        // The caller's open_id is written onto the returned entity before it is
                        // handed on, so the view gets the entity and that id together.
                        userRegisteredEntity.open_id = open_id
                        phoneInputView?.isRegistered(userRegisteredEntity.registered, userRegisteredEntity, rqd.errorCode, rqd.errorMessage)
                    } else {
                        phoneInputView?.requestFailed(rqd.errorCode, rqd.errorMessage)
                    }
                }
                .doOnError { e ->
                    if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 8974, arrayOf<Class<*>>(Throwable::class.java), Void::class.java).isSupported) {
                        return@doOnError
                    }
                    // Uses the same -1 code and network-failure message as the other error
                    // callbacks, but sends it through requestFailed.
                    phoneInputView?.requestFailed(-1, "网络请求失败")
                }
                .subscribe(DefaultSubscriber("checkUserRegistered"))
        subscriptions.add(subscription)
    }

    /**
     * Sets or resets the login password. On success the screen gets no code or message, only
     * settingPwSuccess.
     */
    override fun updateLoginPw(dial_code: String?, open_id: String?, password: String?, action: String?, token: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(dial_code, open_id, password, action, token), this, changeQuickRedirect, false, 8969, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        val subscription = loginModel.updateLoginPw(dial_code, open_id, password, action, token)
                .doOnNext { rqd ->
                    if (PatchProxy.proxy(arrayOf<Any>(rqd), this, changeQuickRedirect, false, 8983, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
                        return@doOnNext
                    }
                    // Once this check passes, the later null-safe calls always reach the screen,
                    // since the slot is never set back to null.
                    if (pwSettingView != null) {
                        if (rqd.isSuccess) {
                            pwSettingView?.settingPwSuccess()
                        } else {
                            pwSettingView?.settingPwFailed(rqd.errorCode, rqd.errorMessage)
                        }
                    }
                }
                .subscribe(DefaultSubscriber("updateLoginPw"))
        subscriptions.add(subscription)
    }

    /**
     * Checks the code the user typed against the verification model, with the SMS id and number
     * that identify the earlier request.
     */
    override fun verifyMsgCode(code: String?, sms_id: String?, dial_code: String?, phone_num: String?, action: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(code, sms_id, dial_code, phone_num, action), this, changeQuickRedirect, false, 8970, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        val subscription = verifyModel.verifyMsgCode(code, sms_id, dial_code, phone_num, action)
                .doOnNext { rqd ->
                    if (PatchProxy.proxy(arrayOf<Any>(rqd), this, changeQuickRedirect, false, 8973, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
                        return@doOnNext
                    }
                    if (verifyMsgCodeView != null) {
                        // As with the OAuth login, a success with no entity reaches the view as
                        // isSuccess true with a null entity.
                        if (rqd.isSuccess() && rqd.resultEntity != null) {
                            verifyMsgCodeView?.verifyCodeResult(rqd.isSuccess, rqd.resultEntity, rqd.errorCode, rqd.errorMessage)
                        } else {
                            verifyMsgCodeView?.verifyCodeResult(rqd.isSuccess, null, rqd.errorCode, rqd.errorMessage)
                        }
                    }
                }
                .doOnError { e ->
                    if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 8977, arrayOf<Class<*>>(Throwable::class.java), Void::class.java).isSupported) {
                        return@doOnError
                    }
                    verifyMsgCodeView?.verifyCodeResult(false, null, -1, "网络请求失败")
                }
                .subscribe(DefaultSubscriber("verifyMsgCode"))
        subscriptions.add(subscription)
    }

    /**
     * Only open_id goes to the server. param is passed through unchanged to reActiveSuccess or
     * reActiveFail, so the OAuth screen can go on with the same login attempt.
     */
    override fun reActive(open_id: String?, param: LoginNetManager.UserOAuthLoginParam?) {
        if (PatchProxy.proxy(arrayOf<Any?>(open_id, param), this, changeQuickRedirect, false, 8971, arrayOf<Class<*>>(String::class.java, LoginNetManager.UserOAuthLoginParam::class.java), Void::class.java).isSupported) {
            return
        }
        val subscription = loginModel.reActive(open_id)
                .doOnNext { rqd: RspQueenDefault<BaseEntity> ->
                    if (PatchProxy.proxy(arrayOf<Any>(rqd), this, changeQuickRedirect, false, 8979, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
                        return@doOnNext
                    }
                    if (oAuthView != null) {
                        // Success needs both the flag and a non-null resultEntity. Any other reply
                        // takes the failure branch.
                        if (rqd.isSuccess && rqd.resultEntity != null) {
                            oAuthView?.reActiveSuccess(param)
                        } else {
                            oAuthView?.reActiveFail(param)
                            // The toast is shown only when an OAuth screen is attached, because it
                            // sits inside the null check above.
                            ToastUtils.showToast(rqd.errorMessage)
                        }
                    }
                }
                .subscribe(DefaultSubscriber("reActive"))
        subscriptions.add(subscription)
    }

    /**
     * Call this when the login screens go away, so that replies arriving later do not reach views
     * that are already gone.
     */
    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8972, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // clear unsubscribes every held subscription but leaves the composite usable, so requests
        // made after release are still tracked.
        subscriptions.clear()
    }

    /**
     * Static so that a single redirect value covers every instance of this presenter.
     */
    companion object {

        // Hot-patch redirect checked before each method body runs
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
