/*
 * Drives login over a connection: login() sends the configured parameters and arms a timeout that
 * dispatches a TimeoutEvent, and onMessage routes LOGIN replies to handleLoginResponse. A reply
 * cancels the timeout. On success the retry throttle is reset, the connection is marked
 * authenticated and the gid is parsed from the reply text; otherwise login() is rescheduled
 * through the throttle. Every reply also yields a LoginResultEvent carrying the elapsed time. A
 * RELOAD result code on any other packet makes the next login carry is_reload once, and onClosed
 * clears authentication and cancels both the pending retry and the timeout.
 */
package com.wellara.conn.core.e.login;

import android.support.annotation.Nullable;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.constant.MessageCodes;
import com.wellara.conn.core.constant.SystemCodes;
import com.wellara.conn.core.timer.DelayedRunner;
import com.wellara.conn.core.timer.RateLimiter;
import com.wellara.conn.core.timer.TimeoutEvent;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;
import com.wellara.conn.ua.UaConnection;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录处理器
 */
public class LoginHandler implements ConnectionListener {

    private static final String TAG = "Login";

    private final AbstractConnection connection;

    // 重试策略
    private final RateLimiter retryPolicy = new RateLimiter(400, 1.5f, (int) TimeUnit.SECONDS.toMillis(2));

    // 登陆超时计时器
    private final DelayedRunner timeoutTimer = new DelayedRunner(Config.scheduler(), Config.getLoginDelay(), TimeUnit.MILLISECONDS);

    // 登陆开始时间
    private volatile long loginStartTime = Utils.elapsedRealtimeMillis();

    // 是否需要带 is_reload 标志
    private volatile boolean needReload = false;

    public LoginHandler(AbstractConnection connection) {
        // The connection must be a UaConnection, because handleLoginResponse and onClosed cast it
        // to call setAuthenticated; any other type throws ClassCastException there.
        this.connection = connection;
    }

    // 发起登陆
    public void login() {
        // The start time is reset on every attempt, including throttled retries, so the reported
        // cost covers only the latest attempt.
        loginStartTime = Utils.elapsedRealtimeMillis();
        JSONObject params = Config.getLoginParams();
        // The flag is used by a single login: it is cleared right after being added, so later
        // retries send plain parameters until another RELOAD arrives.
        if (needReload) {
            addReloadFlag(params);
            needReload = false;
        }

        // 发送登陆参数
        connection.sendJson(MessageCodes.LOGIN, params, new AbstractConnection.ResultCallback() {

            @Override
            public void onFailure(int code, @Nullable Throwable e) {
                Logger.logError(TAG, "login send failed", e);
            }

            @Override
            public void onSuccess() {
                Logger.logInfo(TAG, "login send success");
            }
        });

        // 登陆超时计时
        timeoutTimer.schedule(() -> this.sendHeartbeat());
    }

    // 登陆超时, 分发超时事件
    private void sendHeartbeat() {
        // The delay passed is the timer's own configured login delay, so listeners learn how long
        // the login waited before it timed out.
        TimeoutEvent event = new TimeoutEvent(1, timeoutTimer.delayMillis());
        connection.dispatchEvent(event);
    }

    // 添加 is_reload 标记
    private void addReloadFlag(JSONObject params) {
        try {
            params.put("is_reload", true);
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    @Override
    public void onMessage(Protocol packet) {
        if (MessageCodes.LOGIN.equals(packet.cmd)) {
            handleLoginResponse(packet);
        } else {
            // Only non-login packets are checked here; a LOGIN reply carrying RELOAD goes to
            // handleLoginResponse instead and does not set the flag.
            if (packet.rescode.equals(SystemCodes.RELOAD)) {
                needReload = true;
            }
        }
    }

    private void handleLoginResponse(Protocol packet) {
        // 记录日志
        Logger.logInfo(TAG, "login response: " + packet);

        // 首先重置
        timeoutTimer.cancel();

        // Which branch runs is decided by Utils.isSpecialPacket, while the dispatched event's
        // success flag compares rescode with SystemCodes.SUCCESS, so the two are computed
        // separately.
        if (Utils.isSpecialPacket(packet)) {
            // Only a successful login resets the retry delay, so repeated failures keep backing off.
            retryPolicy.reset();
            ((UaConnection) connection).setAuthenticated(true);
            requestGid(packet);
        } else {
            // 继续登陆
            Logger.logWarn(TAG, "login failed, reLogin");
            reLogin();
        }

        // login time
        final long loginTime = Utils.elapsedRealtimeMillis() - loginStartTime;
        // Example: an attempt started at 1000 ms whose reply is handled at 1350 ms reports a cost
        // of 350.
        connection.dispatchEvent(new LoginResultEvent(SystemCodes.SUCCESS.equals(packet.rescode), packet.rescode, loginTime));
    }

    // 重新登陆
    private void reLogin() {
        // Retries go through the shared throttle, which onClosed cancels and a successful reply
        // resets.
        retryPolicy.throttle(Config.scheduler(), this::login);
    }

    // 解析登陆结果中的 gid
    private void requestGid(Protocol packet) {
        Utils.parseJson(packet.text, this::handleLoginResult);
    }

    private void handleLoginResult(JSONObject json) {
        // optString returns a default value instead of throwing when gid is missing, and whatever
        // it returns is still stored on the connection.
        final String gid = json.optString("gid");
        Logger.logInfo(TAG, "login result, gid: " + gid + ", retCode: " + json.optInt("retcode"));
        connection.setGid(gid);
    }

    @Override
    public void onClosed() {
        ((UaConnection) connection).setAuthenticated(false);
        // Cancelling both the pending retry and the timeout keeps a closed connection from
        // starting a new login or reporting a stale timeout.
        retryPolicy.cancelPending();
        timeoutTimer.cancel();
    }
}
