/*
 * Carries a chat permission setting as a public int locked and a text authorty_info, with no
 * behaviour of its own.
 */
package com.ralmevia.queen.chat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description:聊天权限配置类
 *
 */
public class AuthoritiesEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int     locked;
    public String  authorty_info;

}
