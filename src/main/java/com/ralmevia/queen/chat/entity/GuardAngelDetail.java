/*
 * Plain data holder pairing a UserInfoEntity in user with a content string; it has no behavior of
 * its own.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class GuardAngelDetail implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UserInfoEntity user;
    public String content;
}
