/*
 * Adapts the CtAuth and PreCodeClient SDKs to OperatorProvider as a lazily created singleton,
 * covering pre-login, pre-code fetching and the login screen. preGetPhoneInfo runs
 * CtAuth.requestPreLogin, and PreLoginResultListener caches a successful result. loginAuth reuses
 * that cache to open CtLoginActivity directly, or first runs pre-login with a
 * LoginPreLoginListener. pendingRequest ties loginAuth to requestLogin and to setStyle, which
 * finishes and clears it under lock. requestLogin also posts a delayed 2005 message to handler.
 */
package cn.jiguang.verifysdk.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.jiguang.verifysdk.AuthListener;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.model.AuthRequest;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.telecom.PreCodeClient;
import cn.jiguang.verifysdk.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class CtccAuth implements OperatorProvider {
    /**
     * Held weakly so this singleton does not keep the listener alive; isOriginChecked clears it.
     */
    private WeakReference<AuthListener> authListenerRef;
    private static CtccAuth instance;
    private PreCodeClient preCodeClient;
    /**
     * Last successful pre-login result; a non-null value lets loginAuth skip pre-login, and
     * put(null) invalidates it.
     */
    ValueCache<AuthResult> cache = new CtCacheHolder();
    private CtAuth ctAuth;
    private String logoName;
    // CT result codes that are reported as 2017
    static final List<Integer> ERROR_CODES = new ErrorCodeList();
    /**
     * Guards pendingRequest and verifyListener inside setStyle.
     */
    final Object lock = new Object();
    /**
     * Request of the login in progress. requestLogin and startLoginActivity dereference it, so
     * loginAuth must set it first.
     */
    AuthRequest pendingRequest;
    VerifyListener verifyListener;
    /**
     * Main-looper handler that receives the delayed 2005 message posted by requestLogin.
     */
    Handler handler = new LoginTimeoutHandler(this, Looper.getMainLooper());

    private CtccAuth() {
    }

    /**
     * On failure the exception is logged and null is returned; instance stays null, so a later
     * call tries again.
     */
    public static CtccAuth getInstance() {
        if (instance == null) {
            synchronized (CtccAuth.class) {
                if (instance == null) {
                    PreCodeClient client;
                    CtAuth auth;
                    try {
                        client = PreCodeClient.getInstance();
                        auth = CtAuth.getInstance();
                        CtccAuth ctccAuth = new CtccAuth();
                        ctccAuth.preCodeClient = client;
                        ctccAuth.ctAuth = auth;
                        instance = ctccAuth;
                    } catch (Throwable e) {
                        Logger.warn("JVerificationInterface", "init ctcc sdk failed:" + e);
                    }
                }
            }
        }

        return instance;
    }

    public void setLogoName(String name) {
        this.logoName = name;
    }

    @Override
    public void setAuthListener(AuthListener listener) {
        this.authListenerRef = new WeakReference<>(listener);
    }

    /**
     * Closes the listener only while the weakly held AuthListener is still reachable, then drops
     * the reference through isOriginChecked.
     */
    @Override
    public void performLoginClick() {
        if (authListenerRef != null && authListenerRef.get() != null) {
            authListenerRef.get().close();
            this.isOriginChecked();
        }

    }

    /**
     * Empties the pre-login cache so the next loginAuth or preGetPhoneInfo runs pre-login again.
     */
    @Override
    public void performNavReturnClick() {
        this.cache.put(null);
    }

    /**
     * Passes the cached pre-login result to CtLoginActivity, including mobile, operator and the
     * token as accessCode, along with the credentials. A failure is only logged, so the request is
     * not finished here.
     */
    private void startLoginActivity(Context context, String appId, String appSecret, AuthResult result) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, CtLoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mobile", result.mobile);
            intent.putExtra("operator", result.operator);
            intent.putExtra("appId", appId);
            intent.putExtra("accessCode", result.token);
            intent.putExtra("appSecret", appSecret);
            // Reads pendingRequest, which loginAuth sets before calling this method.
            intent.putExtra("autoFinish", pendingRequest.autoFinish);
            if (this.logoName != null) {
                intent.putExtra("logo", this.logoName);
            }

            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.error("JVerificationInterface", "CT startLoginActivity failed:" + e);
        }

    }

    /**
     * Finishes the pending request with the given code and a CT result carrying error 6010, then
     * clears pendingRequest and verifyListener under lock. Codes 6002 and 6003 also set
     * request.value to a matching message; other codes leave value as it was. With no pending
     * request, only the clearing happens.
     */
    @Override
    public void setStyle(int code) {
        synchronized (lock) {
            if (pendingRequest != null) {
                String message;
                if (code == 6002) {
                    message = "用户取消登录";
                    pendingRequest.value = message;
                } else if (code == 6003) {
                    message = "UI 资源加载异常";
                    pendingRequest.value = message;
                }

                pendingRequest.operator = "CT";
                AuthResult result = new AuthResult("CT");
                result.setError("CT", 6010, "用户取消登录", null);
                pendingRequest.resultHolder.ctResult = result;
                pendingRequest.finish(code);
            }

            this.pendingRequest = null;
            this.verifyListener = null;
        }

    }

    /**
     * An empty appId or appSecret sets code 2006 and finishes with 3. Otherwise PreCodeClient is
     * initialised and PreCodeCallback finishes the request. An exception stores its text in
     * result.message and finishes with 3.
     */
    public void getPreCode(Context context, String appId, String appSecret, AuthRequest request) {
        AuthResult result = new AuthResult("CT");

        try {
            request.resultHolder.ctResult = result;
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
                Logger.verbose("JVerificationInterface", "start ct getPreCode");
                this.preCodeClient.init(context, appId, appSecret);
                this.preCodeClient.getPreCode(new PreCodeCallback(this, result, request));
            } else {
                result.code = 2006;
                result.message = "fetch config failed";
                request.finish(3);
            }
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", "ctcc getPreCode e:" + e);
            result.message = e.toString();
            request.finish(3);
        }

    }

    /**
     * Clears and drops the listener reference; a second call finds it null and does nothing.
     */
    @Override
    public void isOriginChecked() {
        if (authListenerRef != null) {
            authListenerRef.clear();
            authListenerRef = null;
        }
    }

    /**
     * A cached result finishes at once with 7000. Otherwise CtAuth is initialised with
     * TraceLoggerAdapter and pre-login runs with CtSetting(10000, 10000, 20000). A null listener
     * falls back to PreLoginResultListener, which caches on success.
     */
    public void preGetPhoneInfo(Context context, String appId, String appSecret, AuthRequest request, ResultListener listener) {
        Logger.debug("JVerificationInterface", "CT start preGetPhoneInfo");
        if (this.cache.get() != null) {
            request.resultHolder.ctResult = this.cache.get();
            request.operator = "CT";
            request.finish(7000);
        } else {
            request.resultHolder.ctResult = new AuthResult("CT");
            this.ctAuth.init(context, appId, appSecret, new TraceLoggerAdapter(this));
            CtSetting setting = new CtSetting(10000, 10000, 20000);
            ResultListener resultListener = listener == null ? new PreLoginResultListener(this, request) : listener;
            this.ctAuth.requestPreLogin(setting, resultListener);
        }

    }

    /**
     * Needs pendingRequest already set by loginAuth. Attaches a fresh result, posts message 2005
     * to handler after 15000 ms and keeps listener in verifyListener before calling
     * CtAuth.requestLogin; LoginResultListener fills in the result.
     */
    public void requestLogin(String accessCode, VerifyListener listener) {
        AuthResult result = new AuthResult("CT");
        this.pendingRequest.resultHolder.ctResult = result;
        CtSetting setting = new CtSetting(6000, 6000, 12000);
        this.handler.sendEmptyMessageDelayed(2005, 15000L);
        this.verifyListener = listener;
        this.ctAuth.requestLogin(accessCode, setting, new LoginResultListener(this, result));
    }

    /**
     * Stores request as pendingRequest before anything else. With a cached pre-login result, it
     * reports 2005, returns if the request was cancelled and otherwise opens CtLoginActivity.
     * Without a cache, it runs preGetPhoneInfo with a LoginPreLoginListener that carries the
     * context and credentials.
     */
    public void loginAuth(Context context, String appId, String appSecret, AuthRequest request) {
        Logger.debug("JVerificationInterface", "CT start loginAuth");
        this.pendingRequest = request;
        AuthResult result = this.cache.get();
        if (result != null) {
            request.report(2005);
            if (request.cancelled) {
                return;
            }

            this.startLoginActivity(context, appId, appSecret, result);
        } else {
            this.preGetPhoneInfo(context, appId, appSecret, request, new LoginPreLoginListener(this, request, context, appId, appSecret));
        }

    }
}
