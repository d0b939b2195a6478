package com.ralmevia.queen.base;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.base.entity.SwitchEntity;
import com.ralmevia.queen.base.entity.SwitchFuncEntity;
import com.ralmevia.queen.manager.MainNetManager;
import com.quavatro.ingkee.network.builder.annotation.RequestUrl;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

/**
 * Server switches: the app config switches (login page options, page titles) and the main
 * switches for the user's region (1v1 calls, the feed tab, the default tab).
 */
public class SwitchManager {
    /**
     * Created when the class loads; every caller shares this one instance.
     */
    private static final SwitchManager INSTANCE = new SwitchManager();

    public static SwitchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Emits the config switches, or null when the request fails.
     */
    public Observable<SwitchEntity> getSwitchEntity() {
        return MainNetManager.getSwitchConfig().map(rsp -> rsp.isSuccess() ? rsp.getResultEntity() : null);
    }

    /**
     * Each call sends a new MAIN_SWITCH request with province and city. The body is parsed as
     * SwitchFuncEntity.
     */
    public Observable<RspQueenDefault<SwitchFuncEntity>> requestSwitch(String province, String city) {
        MainSwitchParam param = new MainSwitchParam();
        param.province = province;
        param.city = city;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(SwitchFuncEntity.class), (byte) 0);
    }

    /**
     * Same request as requestSwitch, under the name some callers use.
     */
    public Observable<RspQueenDefault<SwitchFuncEntity>> fetchMainSwitch(String province, String city) {
        return requestSwitch(province, city);
    }

    /**
     * The URL is found by the key MAIN_SWITCH through InkeDefaultURLBuilder. The fields below are
     * what the request carries.
     */
    @RequestUrl(key = "MAIN_SWITCH", builder = InkeDefaultURLBuilder.class)
    private static class MainSwitchParam extends ParamEntity {
        String province;
        String city;
    }
}
