/*
 * Extends the shared login result with a token string, so a code check response can be passed
 * wherever a LoginResultEntity is expected.
 */
package com.ralmevia.queen.login.entity;

import com.ralmevia.common.user.entity.LoginResultEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 验证码验证成功
 */
public class VerifyCodeResultEntity extends LoginResultEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String token;//验证过程中的唯一凭证
}
