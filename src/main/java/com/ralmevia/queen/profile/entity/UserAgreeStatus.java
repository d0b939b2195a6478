/*
 * Agreement status flag in which 0 means signed, the opposite of PhoneStatus; isAgree returns true
 * only for 0.
 */
package com.ralmevia.queen.profile.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 服务协议状态
 */

public class UserAgreeStatus implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status; // 0 该名用户签署协议 1 表示没有签署协议
    public boolean isAgree() {
        return status == 0;
    }
}
