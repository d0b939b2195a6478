/*
 * Wraps the AuthnHelper SDK behind OperatorProvider as a lazily created singleton and drives its
 * pre-fetch, token and one-click login flows for an AuthRequest. Each flow starts an SDK call and
 * passes the request to a TokenListener class, which writes into request.resultHolder.cmResult and
 * calls request.finish. The cache holds the AuthResult of a successful phone-info call, so
 * startLoginAuth and getPhoneInfo(true, ...) can skip a new phone-info round trip.
 * performNavReturnClick empties that cache. currentRequest links startLoginAuth to a later
 * performLoginClick or LoginTokenListener, and both of those clear it.
 */
package cn.jiguang.verifysdk.login;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.jiguang.verifysdk.AuthListener;
import cn.jiguang.verifysdk.model.AuthRequest;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.utils.Logger;
import cn.jiguang.verifysdk.utils.ResourceUtils;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class CmccAuth implements OperatorProvider {
    /**
     * Set once by getInstance and package-visible, so LoginTokenListener can reset currentRequest
     * through it.
     */
    static CmccAuth instance;
    /**
     * Application context kept from a getInstance call with a non-null context; startLoginAuth
     * later uses it to look up UI configs.
     */
    private static Context appContext;
    AuthnHelper authHelper;
    /**
     * Last successful phone-info result; a non-null value lets login skip getPhoneInfo, and
     * put(null) invalidates it.
     */
    ValueCache<AuthResult> cache = new CmCacheHolder();
    private String uiConfigName;
    /**
     * Request of the login started by startLoginAuth; performLoginClick uses it to report a
     * cancel.
     */
    AuthRequest currentRequest;

    private CmccAuth() {
    }

    /**
     * Double-checked lazy creation. If AuthnHelper.getInstance throws, null is returned and
     * instance stays null, so a later call tries again. With a null context, the appContext from
     * an earlier call is passed on, or null if there was none.
     */
    public static CmccAuth getInstance(Context context) {
        if (instance == null) {
            synchronized (CmccAuth.class) {
                if (instance == null) {
                    AuthnHelper helper;
                    try {
                        if (context != null) {
                            appContext = context.getApplicationContext();
                        }

                        helper = AuthnHelper.getInstance(appContext);
                        CmccAuth auth = new CmccAuth();
                        auth.authHelper = helper;
                        instance = auth;
                    } catch (Throwable e) {
                        Logger.warn("JVerificationInterface", "init cmcc sdk failed:" + e);
                        return null;
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Calls the static SDK switch only once a helper exists, meaning after a successful
     * getInstance.
     */
    public void setDebugMode(boolean debug) {
        if (this.authHelper != null) {
            AuthnHelper.setDebugMode(debug);
        }

    }

    @Override
    public void setAuthListener(AuthListener listener) {

    }

    @Override
    public void setStyle(int code) {
    }

    public JSONObject getNetworkType(Context context) {
        return this.authHelper != null && context != null ? this.authHelper.getNetworkType(context.getApplicationContext()) : null;
    }

    /**
     * If a LoginAuth request is pending, finishes it with 6002 and a CM result carrying error 6010
     * and the cancel message. Then it closes the SDK auth screen and clears currentRequest.
     */
    @Override
    public void performLoginClick() {
        AuthRequest request = this.currentRequest;
        if (request != null && request.type == AuthRequest.RequestType.LoginAuth) {
            String message = "用户取消登录";
            request.value = message;
            AuthResult result = new AuthResult("CM");
            result.setError("CM", 6010, message, null);
            this.currentRequest.resultHolder.cmResult = result;
            this.currentRequest.finish(6002);
        }

        this.authHelper.quitAuthActivity();
        this.currentRequest = null;
    }

    /**
     * Invalidates the cached phone info and, when the helper exists, calls delScrip, so the next
     * login fetches phone info again.
     */
    @Override
    public void performNavReturnClick() {
        this.cache.put(null);
        if (this.authHelper != null) {
            this.authHelper.delScrip();
        }

    }

    /**
     * Always queries the SDK (useCache false); on success MobileAuthTokenListener chains on to
     * mobileAuth.
     */
    public void preGetPhoneInfo(String appId, String appSecret, AuthRequest request) {
        this.getPhoneInfo(false, appId, appSecret, request, new MobileAuthTokenListener(this, request, appId, appSecret));
    }

    /**
     * LoginTokenListener maps the outcome of this SDK login to request.finish codes.
     */
    final void loginAuth(String appId, String appSecret, AuthRequest request) {
        this.authHelper.loginAuth(appId, appSecret, new LoginTokenListener(this, request));
    }

    public void startLoginAuth(String appId, String appSecret, AuthRequest request) {
        Logger.verbose("JVerificationInterface", "start cm loginAuth");
        this.currentRequest = request;
        this.authHelper.SMSAuthOn(false);

        // Tries the configured UI resource first. If no name was set or it throws
        // NotFoundException, falls back to ResourceUtils.defaultUiConfig; if that also yields an
        // empty name, the request finishes with 6003.
        boolean applied = false;
        if (!TextUtils.isEmpty(this.uiConfigName)) {
            try {
                ResourceUtils.applyUiConfig(appContext, this.uiConfigName);
                applied = true;
            } catch (Resources.NotFoundException e) {
                // falls back to the default UI config below
            }
        }
        if (!applied) {
            this.uiConfigName = ResourceUtils.defaultUiConfig(appContext);
        }

        if (TextUtils.isEmpty(this.uiConfigName)) {
            request.report(2005);
            request.value = "UI 资源加载异常";
            request.finish(6003);
        } else {
            // With cached phone info, reports 2005 and stops if the request is now cancelled.
            // Otherwise it attaches a fresh CM result and goes straight to loginAuth.
            if (this.cache.get() != null) {
                request.report(2005);
                if (request.cancelled) {
                    return;
                }

                AuthResult result = new AuthResult("CM");
                request.operator = "CM";
                request.resultHolder.cmResult = result;
                this.loginAuth(appId, appSecret, request);
            } else {
                // No cache: calls delScrip, then fetches phone info with useCache true;
                // LoginPhoneInfoTokenListener continues to loginAuth on success.
                this.authHelper.delScrip();
                this.getPhoneInfo(true, appId, appSecret, request, new LoginPhoneInfoTokenListener(this, request, appId, appSecret));
            }

        }
    }

    public void setUiConfigName(String name) {
        this.uiConfigName = name;
    }

    public String getUiConfigName() {
        return this.uiConfigName;
    }

    @Override
    public void isOriginChecked() {

    }

    /**
     * With useCache true and a cached result, finishes at once with 7000 using that result.
     * Otherwise it attaches a fresh result and calls the SDK with 12000L and the listener, falling
     * back to PhoneInfoTokenListener when listener is null. An empty appId or appSecret sets code
     * 2006 and finishes with 1, and so does any thrown exception.
     */
    public void getPhoneInfo(boolean useCache, String appId, String appSecret, AuthRequest request, TokenListener listener) {
        Logger.debug("JVerificationInterface", "CM start preGetPhoneInfo");
        if (useCache && this.cache.get() != null) {
            request.resultHolder.cmResult = this.cache.get();
            request.operator = "CM";
            request.finish(7000);
        } else {
            if (useCache) {
                this.authHelper.delScrip();
            }

            AuthResult result = new AuthResult("CM");

            try {
                // Attached before the SDK call because every listener reads
                // request.resultHolder.cmResult.
                request.resultHolder.cmResult = result;
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
                    TokenListener tokenListener = listener == null ? new PhoneInfoTokenListener(this, request) : listener;
                    this.authHelper.getPhoneInfo(appId, appSecret, 12000L, tokenListener);
                } else {
                    result.code = 2006;
                    result.message = "fetch config failed";
                    request.finish(1);
                }
            } catch (Throwable e) {
                Logger.warn("JVerificationInterface", "cmcc getToken e:" + e);
                request.finish(1);
            }

        }
    }
}
