/*
 * Keeps the connection configuration current by polling the server. schedulePeriodicRefresh runs
 * fetchConnConfig on the computation scheduler, and fetchConnConfig requests a ConnConfig. On a
 * successful response with data, it hands the converted host lists to UaHostStore and SaHostStore
 * and the two timeouts to ConnTimeoutStore. Failed or empty responses leave the stores untouched,
 * and request errors go to CrashReportAction1.
 */
package com.wellara.assassin.connection.config;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.util.CrashReportAction1;
import com.wellara.conn.core.address.ConnectionInfo;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.network.builder.NetworkAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 接口地址配置管理
 */
public class ConnConfigManager {

  /**
   * The first fetch runs one second after scheduling, then again every thirty seconds.
   */
  public static void schedulePeriodicRefresh() {
    RxExecutors.Computation.schedulePeriodically(new Action0() {
      @Override public void call() {
        fetchConnConfig();
      }
    }, 1, 30, TimeUnit.SECONDS);

  }

  static void fetchConnConfig() {
    ReqConnHost req = new ReqConnHost();
    req.session = 70000;
    HttpWorkerWrapper.get(req, new HttpResponse(ConnConfig.class), (byte) 0)
        .subscribe(new Action1<HttpResponse>() {
          @Override public void call(HttpResponse baseModel) {
            this.onConfigResult(baseModel);
          }

          public void onConfigResult(HttpResponse<ConnConfig> resp) {
            // Null, unsuccessful or data-less responses are ignored, so the previous hosts and
            // timeouts stay in effect.
            if (resp != null && resp.isSuccess() && resp.getData() != null) {
              ConnConfig config = resp.getData();
              Logger.log(true, "长链接ip更新", config);
              applyConnConfig(config);
              ConnTimeoutStore.setSaConnectTimeout(config.saconnect_timeout);
              ConnTimeoutStore.setUaConnectTimeout(config.uaconnect_timeout);
            }
          }
        }, new CrashReportAction1(""));

  }

  /**
   * Hosts are converted once here and passed on; the conversion shuffles them, so each refresh can
   * deliver a new order even when the server list is unchanged.
   */
  private static void applyConnConfig(ConnConfig config) {
    List<ConnectionInfo> uaHost = config.getUaHost();
    Logger.log(true, "更新Ua host: %s", uaHost);
    UaHostStore.updateHosts(uaHost);

    Map<Integer, List<ConnectionInfo>> saSlotHost = config.getSaSlotHost();
    Logger.log(true, "更新Sa Host: %s", saSlotHost);
    SaHostStore.updateHosts(saSlotHost);
  }

  @NetworkAnnotations.UrlMapping(urlKey = "LINK_TIME_GETCONFIG", urlBuilder = InkeDefaultURLBuilder.class)
  private static class ReqConnHost extends ParamEntity {
    public int session;
  }
}
