/*
 * Fetches ConnConfig over HTTP, either on a timer or on demand, and hands it on: UA hosts to
 * UaHostCache, SA slot hosts to Config.setBroadcastHosts, and timeouts to ConnTimeouts, which then
 * starts the connection. The singleton shares one volatile requesting flag. refreshConfig sets it
 * before sending, and the success, error and completion callbacks each clear it, so only one
 * request runs at a time. UaHostCache.getUaHosts also calls refreshConfig when no hosts are
 * stored.
 */
package com.ralmevia.queen.conn.config;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.util.CrashReportAction1;
import com.ralmevia.queen.conn.connect.ConnectionInitializer;
import com.ralmevia.queen.util.assertion.Assertions;
import com.wellara.conn.Config;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.HttpRequestManager;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action0;

/**
 * Socket 配置管理器
 */
public class ConnConfigManager {
    private static ConnConfigManager instance = new ConnConfigManager();

    // socket 配置轮询器
    private volatile Subscription subscription;

    // 是否正在刷新配置
    private volatile boolean requesting = false;

    private ConnConfigManager() {

    }

    public static ConnConfigManager getInstance() {
        return instance;
    }

    // 启动轮询器
    public void startPolling() {
        // The first refresh runs 1 second after this call and then every 30 seconds on the
        // computation scheduler; each tick is skipped while a previous request is still in flight.
        subscription = RxExecutors.Computation.schedulePeriodically((Action0) this::refreshConfig, 1, 30, TimeUnit.SECONDS);
    }

    // 关闭轮询器
    public void stopPolling() {
        // Does nothing if polling was never started or is already stopped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    // 轮询器是否存活
    public boolean isPolling() {
        return subscription != null && !subscription.isUnsubscribed();
    }

    /**
     * 请求连接配置，已有请求进行中时不重复请求
     */
    public void refreshConfig() {
        // 正在请求就忽略
        if (requesting) {
            // The flag makes a timer tick and an on-demand call that arrive together send a single
            // request instead of two.
            return;
        }
        requesting = true;

        ReqConnHost entity = new ReqConnHost();
        // The request parameters come from ReqConnHost, and the body is parsed into a ConnConfig.
        HttpRequestManager.create(AppContextHolder.getAppContext()).getEntity(entity,
                new EntityResponse<>(ConnConfig.class), null, (byte)0)
                .subscribe(this::handleResponse, new CrashReportAction1("") {
                    @Override
                    public void call(Throwable throwable) {
                        Assertions.assertTrue(requesting);
                        // Clearing the flag in finally lets later refreshes run even if crash
                        // reporting throws.
                        try {
                            super.call(throwable);
                        } finally {
                            requesting = false;
                            Assertions.assertTrue(!requesting);
                        }
                    }
                }, () -> requesting = false);
    }

    /**
     * Only a successful response with a non-null entity is applied. The flag is cleared in
     * finally, so an exception inside applyConfig cannot block future polling.
     */
    private void handleResponse(EntityResponse response) {
        Assertions.assertTrue(requesting);
        try {
            boolean success = response != null && response.isSuccess() && response.getResultEntity() != null;
            if (success) {
                applyConfig(response);
            }
        } finally {
            requesting = false;
            Assertions.assertTrue(!requesting);
        }
    }

    @SuppressWarnings("unchecked")
    private void applyConfig(EntityResponse<ConnConfig> response) {
        ConnConfig config = response.getResultEntity();
        if (config == null) {
            return;
        }

        Logger.info("长链接ip更新", config);
        UaHostCache.updateUaHosts(config.getUaHost());
        Config.setBroadcastHosts(config.getSaSlotHost());
        ConnTimeouts.applyConfig(config);
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "LINK_TIME_GETCONFIG", urlBuilder = InkeDefaultURLBuilder.class)
    private static class ReqConnHost extends ParamEntity {
        public int session = ConnectionInitializer.port.value;
    }
}
