package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 对方的在线状态；active_status 为空时聊天页不刷新状态。
 */
public class ChatActiveStatusResult extends BaseEntity implements ProguardKeep {
    /**
     * Null when the response carries no data; getData does not guard it.
     */
    public ActiveStatus data;

    public ActiveStatus getData() {
        return data;
    }

    public static class ActiveStatus implements ProguardKeep {
        public String active_status;

        public String getActive_status() {
            return active_status;
        }
    }
}
