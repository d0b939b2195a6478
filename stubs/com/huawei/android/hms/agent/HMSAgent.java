// Stand-in for Huawei's HMSAgent. There is no HMS core here, so init answers false, the agent is never connected and
// every push call answers HMSAGENT_NO_INIT (-1000).
package com.huawei.android.hms.agent;

import android.app.Application;

import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;

public final class HMSAgent {
    public static boolean init(Application application) {
        return false;
    }

    public static final class Push {
        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            if (handler != null) handler.onResult(-1000);
        }
    }
}
