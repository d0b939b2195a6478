/*
 * Routes CtAuth trace messages into the SDK Logger; CtccAuth.preGetPhoneInfo passes an instance to
 * CtAuth.init.
 */
package cn.jiguang.verifysdk.login;

import cn.com.chinatelecom.account.api.TraceLogger;
import cn.jiguang.verifysdk.utils.Logger;

public class TraceLoggerAdapter implements TraceLogger {
    final CtccAuth auth;

    TraceLoggerAdapter(CtccAuth auth) {
        this.auth = auth;
    }

    @Override
    public void warn(String tag, String message, Throwable throwable) {
        Logger.warn(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        Logger.debug(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Logger.info(tag, message);
    }
}
