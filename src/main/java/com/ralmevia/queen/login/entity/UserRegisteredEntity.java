/*
 * Holds the server's answer on whether a phone number is registered: a status code meant to match
 * one of the four constants, a password flag, and sms_id, open_id and token strings. getRegistered
 * returns the status unchanged.
 */
package com.ralmevia.queen.login.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 文件描述：是否注册过
 */

public class UserRegisteredEntity extends BaseEntity implements ProguardKeep {
    /**
     * 用户注册状态（0:未注册; 1:已注册; 3:旧版本已注册未设置password）
     */

    public static final int UNREGISTERED = 0;//新用户
    public static final int REGISTERED = 1;//老用户
    public static final int REGISTERED_HALF = 2;
    public static final int REGISTERED_NONE_SAY = 3;//旧版本注册用户

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at UNREGISTERED (0) until a value is assigned, so an unset status reads as a new
     * user.
     */
    public int registered = UNREGISTERED;//注册状态

    public int has_passwd = 0;//用户是否设置密码

    public String sms_id;//验证码id

    public String open_id;//临时id

    public String token;

    public int getRegistered() {
        return registered;
    }

}
