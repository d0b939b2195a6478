/*
 * Holds a declaration exchange: the owner's and peer's declaration entities, the other user's
 * info, and one reply whose kind is given by reply_type.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 发声协议体结构
 */
public class MsgDeclaration implements ProguardKeep {

    public DeclarationEntity owner_declaration;
    public DeclarationEntity peer_declaration;
    /**
     * Not checked here; the DecReply REPLY_ constants list the codes defined for it.
     */
    public int reply_type; // 回复类型
    public DecReply reply_data;
    public UserInfoEntity other_user; // 对方用户信息

    /**
     * 回复对应的结构体
     */
    public static class DecReply implements ProguardKeep {

        public static int REPLY_VOICE = 1;
        public static int REPLY_GIF = 2;
        public static int REPLY_HI_TEXT = 3;
        public static int REPLY_HI_GIF = 4;
        /**
         * REPLY_TEXT is 0, the same as an unset int, so a reply whose type was never set reads as
         * text.
         */
        public static int REPLY_TEXT = 0;

        public String title;
        public String content;
        public String url;
        public int duration;
        public int width;
        public int height;

    }
}
