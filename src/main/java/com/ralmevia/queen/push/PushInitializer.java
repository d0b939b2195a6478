package com.ralmevia.queen.push;

import android.app.Application;

import com.huawei.android.hms.agent.HMSAgent;
import com.ralmevia.queen.util.SystemInfoUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Starts the phone maker's push channel next to JPush: MiPush on Xiaomi phones, HMS push on
 * Huawei phones. Their tokens come back through MiPushReceiver and HuaWeiPushReceiver.
 */
public class PushInitializer {

    /**
     * Only static methods; not instantiated.
     */
    private PushInitializer() {
    }

    public static void init(Application application) {
        // At most one maker channel starts. Xiaomi is checked first, and other phones start
        // neither.
        if (SystemInfoUtil.isXiaomi()) {
            MiPushClient.registerPush(application, MiPushReceiver.APP_ID, MiPushReceiver.APP_KEY);
        } else if (SystemInfoUtil.isHuawei()) {
            HMSAgent.init(application);
        }
    }
}
