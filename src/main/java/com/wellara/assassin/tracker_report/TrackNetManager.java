/*
 * Builds a parameterless GET request through HttpWorkerWrapper and returns it as an rx Observable
 * whose response wraps BaseEntity. The request URL comes from the LOG_NETWORK_CHECK key, which the
 * ParamConfig annotation on the private LogNetParam class pairs with the default URL builder.
 */
package com.wellara.assassin.tracker_report;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.quavatro.ingkee.network.builder.annotation.ParamConfig;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class TrackNetManager {
    private static final String NETWORK_CHECK_KEY = "LOG_NETWORK_CHECK";

    public static Observable<RspQueenDefault<BaseEntity>> sendNetworkCheck() {
        return HttpWorkerWrapper.get(new LogNetParam(), new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    @ParamConfig(urlKey = NETWORK_CHECK_KEY, enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class LogNetParam extends ParamEntity {
    }


}
