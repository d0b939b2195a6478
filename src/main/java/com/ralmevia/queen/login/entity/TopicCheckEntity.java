/*
 * Wraps a nested Check object, whose integer status is read through isSent to tell whether the
 * topic check reports a sent state.
 */
package com.ralmevia.queen.login.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 话题验证
 */
public class TopicCheckEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Check data;

    public static class Check implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status = 0;

        /**
         * Only status 1 counts as sent, so the default 0 and any other value return false.
         */
        public boolean isSent() {
            return status == 1;
        }
    }
}
