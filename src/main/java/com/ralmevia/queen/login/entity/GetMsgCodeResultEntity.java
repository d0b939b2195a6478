/*
 * Carries the sms_id string from an SMS code response as a public field, alongside whatever the
 * shared BaseEntity holds.
 */
package com.ralmevia.queen.login.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 注册流程，短信验证码请求成功响应
 */
public class GetMsgCodeResultEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sms_id;
}
