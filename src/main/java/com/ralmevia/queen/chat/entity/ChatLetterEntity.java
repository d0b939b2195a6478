/*
 * Describes the letter shown on the chat page: whether to display it, an unread count, the title
 * text, the letter itself and associated user info.
 */
package com.ralmevia.queen.chat.entity;

import android.support.annotation.Nullable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.notes.entity.LetterEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description:聊天页信件 entity
 *
 */
public class ChatLetterEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * is_display	是否显示
     */
    public int is_display;

    /**
     * unread_count	未读数量
     */
    public int unread_count;

    /**
     * display_title	显示的文案
     */
    public String display_title;

    /**
     * May be null; callers must check it before use.
     */
    @Nullable
    public LetterEntity letter;
    public UserInfoEntity user_info;

}
