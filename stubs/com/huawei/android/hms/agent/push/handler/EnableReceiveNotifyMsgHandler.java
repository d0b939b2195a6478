// Stand-in for Huawei HMSAgent's notify-switch result handler.
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNotifyMsgHandler {
    void onResult(int rst);
}
