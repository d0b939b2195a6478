/*
 * A single instance fetches the connection config from the server at fixed intervals and applies
 * it. startRefresh runs requestConfig on the computation scheduler. The requesting flag allows
 * only one request at a time; the success path and the error path both clear it in finally blocks.
 * A successful response that carries an entity sends the parsed UA hosts to UaHostCache and the
 * config to ConnTimeouts, in that order.
 */
package com.wellara.assassin.conn.config;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.util.CrashReportAction1;
import com.ralmevia.queen.conn.config.ConnConfig;
import com.ralmevia.queen.conn.config.ConnTimeouts;
import com.ralmevia.queen.conn.config.UaHostCache;
import com.ralmevia.queen.util.assertion.Assertions;
import com.wellara.conn.Config;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.builder.annotation.UrlRequest;
import com.quavatro.ingkee.network.http.NetworkRequester;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class ConnConfigManager {

    /**
     * startRefresh overwrites this without cancelling the previous schedule, so stopRefresh and
     * isRefreshing see only the most recent one.
     */
    private volatile Subscription refreshSubscription;

    /**
     * Set just before a request is sent and cleared when it finishes, whether it succeeds or
     * fails; it is volatile because the scheduler thread and the response callbacks read it.
     */
    private volatile boolean requesting = false;

    private static ConnConfigManager INSTANCE = new ConnConfigManager();

    private ConnConfigManager() {
    }

    public static ConnConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 开始定时刷新连接配置
     */
    public void startRefresh() {
        // The first request goes out after 1 second, then one every 30 seconds. A tick that
        // arrives while a request is still pending is skipped by the requesting check.
        refreshSubscription = RxExecutors.Computation.schedulePeriodically((Action0) this::requestConfig, 1, 30, TimeUnit.SECONDS);
    }

    /**
     * 停止定时刷新
     */
    public void stopRefresh() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
    }

    public boolean isRefreshing() {
        return refreshSubscription != null && !refreshSubscription.isUnsubscribed();
    }

    /**
     * 发起请求
     */
    public void requestConfig() {
        // A call that overlaps a pending request returns at once; it is not queued, and the next
        // periodic tick is the next attempt.
        if (requesting) {
            return;
        }
        requesting = true;
        ReqConnHost reqConnectHost = new ReqConnHost();

        NetworkRequester.with(ResourceUtils.getContext())
                .request(reqConnectHost, new EntityResponse<>(ConnConfig.class), null, (byte) 0)
                .subscribe(new Action1<EntityResponse<ConnConfig>>() {
                    @Override
                    public void call(EntityResponse<ConnConfig> connConfigResponse) {
                        handleResponse(connConfigResponse);
                    }
                }, new CrashReportAction1("") {
                    @Override
                    public void call(Throwable throwable) {
                        Assertions.assertTrue(requesting);
                        try {
                            super.call(throwable);
                        } finally {
                            // Cleared even if the crash report throws, so a failed request cannot
                            // stop later ones.
                            requesting = false;
                            Assertions.assertTrue(!requesting);
                        }
                    }
                });
    }

    /**
     * A null response, a failed one, or one with no entity changes nothing, so the previous hosts
     * and timeouts stay in effect until a later tick succeeds.
     */
    private void handleResponse(EntityResponse<ConnConfig> connConfigResponse) {
        Assertions.assertTrue(requesting);
        try {
            boolean success = connConfigResponse != null && connConfigResponse.isSuccess() && connConfigResponse.getResultEntity() != null;
            if (success) {
                applyConfig(connConfigResponse);
            }
        } finally {
            requesting = false;
            Assertions.assertTrue(!requesting);
        }
    }

    private void applyConfig(EntityResponse<ConnConfig> connConfigResponse) {
        ConnConfig connConfig = connConfigResponse.getResultEntity();
        if (connConfig == null) {
            return;
        }
        Logger.log("长链接ip更新", connConfig);
        // getUaHost may return an empty list when the response has no valid "ip:port" entries, and
        // that list is still passed on.
        UaHostCache.updateUaHosts(connConfig.getUaHost());
        ConnTimeouts.applyConfig(connConfig);
    }

    @UrlRequest(urlKey = "LINK_TIME_GETCONFIG", builder = InkeDefaultURLBuilder.class)
    private static class ReqConnHost extends ParamEntity {
        /**
         * Read each time requestConfig builds a new request, so every request carries the session
         * current at that moment.
         */
        public int session = Config.getSession().value;
    }
}
