/*
 * Implements the login model by handing each request to LoginNetManager and returning its
 * Observable. The password update, password login and OAuth login calls attach a doOnNext side
 * effect. On a successful response it stamps login_mode on the user entity, passes the entity to
 * QueenUserManager.login and then refreshes the auto-track config. Because doOnNext runs before
 * the item reaches subscribers, a caller that sees a successful item finds the user already logged
 * in. Nothing runs until the Observable is subscribed. The registration check, SMS code and
 * reactivation calls pass through unchanged.
 */
package com.ralmevia.queen.login.model

import android.text.TextUtils
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.user.entity.LoginResultEntity
import com.ralmevia.common.user.entity.OAuthLoginResult
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.base.QueenAutoTrackManager
import com.ralmevia.queen.login.LoginContract
import com.ralmevia.queen.login.LoginNetManager
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity
import com.ralmevia.queen.login.entity.UserRegisteredEntity
import com.quavatro.ingkee.autotrack.AutoTrackManager
import com.quavatro.ingkee.base.utils.JsonUtils
import com.quavatro.ingkee.logger.Logger
import rx.Observable
import rx.functions.Action1

class QueenLoginModel : LoginContract.ILoginModel {
    override fun checkUserRegistered(dial_code: String?, open_id: String?): Observable<RspQueenDefault<UserRegisteredEntity>> {
        return LoginNetManager.checkRegistered(dial_code, open_id)
    }

    override fun updateLoginPw(dial_code: String?, open_id: String?, password: String?, action: String?, token: String?): Observable<RspQueenDefault<LoginResultEntity>> {
        // The action is passed on to the callback so that a plain password change can be told
        // apart from a flow that should end logged in.
        return LoginNetManager.updatePassword(dial_code, open_id, password, action, token).doOnNext(PwLoginCallback<RspQueenDefault<LoginResultEntity>>(action))
    }

    override fun pwUserLogin(dial_code: String?, open_id: String?, password: String?, token: String?): Observable<RspQueenDefault<LoginResultEntity>> {
        return LoginNetManager.loginWithPassword(dial_code, open_id, password, token).doOnNext(PhoneLoginCallback)
    }

    override fun oauthLogin(param: LoginNetManager.UserOAuthLoginParam): Observable<RspQueenDefault<OAuthLoginResult>> {
        return LoginNetManager.oauthLogin(param).doOnNext(OAuthLoginCallback<RspQueenDefault<OAuthLoginResult>>(param))
    }

    override fun getMsgCode(dial_code: String?, phone_num: String?, action: String?): Observable<RspQueenDefault<GetMsgCodeResultEntity>> {
        return LoginNetManager.sendSmsCode(dial_code, phone_num, action)
    }

    override fun reActive(open_id: String?): Observable<RspQueenDefault<BaseEntity>> {
        return LoginNetManager.reactivateUser(open_id)
    }

    /**
     * Examples: action "modify" changes nothing locally. Any other value, including null
     * (TextUtils.equals(null, "modify") is false), logs the user in with login_mode "tel". Failed
     * or empty responses are ignored silently.
     */
    class PwLoginCallback<T> internal constructor(private val action: String?) : Action1<RspQueenDefault<LoginResultEntity>?> {
        override fun call(t: RspQueenDefault<LoginResultEntity>?) {
            handlePwLoginResult(t)
        }

        private fun handlePwLoginResult(t: RspQueenDefault<LoginResultEntity>?) {
            if (t != null) {
                // Only a successful response that carries an entity is handled here.
                if (t.isSuccess && t.resultEntity != null) {
                    // a "modify" action only changes the password and does not log the user in
                    if (!TextUtils.equals(action, "modify")) {
                        t.resultEntity?.let {
                            it.login_mode = "tel"
                            QueenUserManager.getInstance().login(it)
                            // The auto-track refresh comes after login in this callback and in the
                            // other two.
                            AutoTrackManager.getInstance().refreshAutoTrackConfig(QueenAutoTrackManager.instance.getAutoTrackConfig())
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the phone callbacks, this one tags the session with the OAuth platform from the
     * request param. It also shows the server's errorMessage as a toast on any failure, including
     * a success flag with missing data.
     */
    class OAuthLoginCallback<T> internal constructor(private val param: LoginNetManager.UserOAuthLoginParam) : Action1<RspQueenDefault<OAuthLoginResult>> {
        override fun call(t: RspQueenDefault<OAuthLoginResult>) {
            handleOAuthResult(t)
        }

        private fun handleOAuthResult(t: RspQueenDefault<OAuthLoginResult>) {
            // Logged for every response, before the success check, so failed attempts appear in
            // the log too.
            Logger.info("oauthLogin: " + JsonUtils.toJson(t.resultEntity))
            if (t.isSuccess && t.resultEntity != null && t.resultEntity.data != null) {
                t.resultEntity.data.login_mode = this.param.platform
                // The server flag maps strictly: registered == 1 gives isRegister true, and any
                // other value (0, 2, …) gives false.
                QueenUserManager.getInstance().isRegister = t.resultEntity.data.registered == 1
                QueenUserManager.getInstance().login(t.resultEntity.data)
                AutoTrackManager.getInstance().refreshAutoTrackConfig(QueenAutoTrackManager.instance.getAutoTrackConfig())
            } else {
                ToastUtils.showToastNormal(t.errorMessage)
            }
        }

    }

    /**
     * This is a single shared object, because it keeps no per-request state, unlike the two
     * callback classes that hold action or param.
     */
    private object PhoneLoginCallback : Action1<RspQueenDefault<LoginResultEntity>?> {
        override fun call(t: RspQueenDefault<LoginResultEntity>?) {
            handleLoginResult(t)
        }

        private fun handleLoginResult(t: RspQueenDefault<LoginResultEntity>?) {
            t?.apply {
                // A failed response or a null entity leaves the user state untouched, with no
                // toast.
                if (isSuccess) {
                    resultEntity?.apply {
                        login_mode = "tel"
                        // A successful password login always marks the user as registered, whereas
                        // OAuth takes this from the response's registered field.
                        QueenUserManager.ins().isRegister = true
                        QueenUserManager.getInstance().login(this)
                        AutoTrackManager.getInstance().refreshAutoTrackConfig(QueenAutoTrackManager.instance.getAutoTrackConfig())
                    }
                }
            }
        }
    }
}
