/*
 * Declaration message body: reply_type says which kind of reply reply_data holds, next to the
 * owner's declaration, the peer's declaration and the other user's info. DecReply gives every
 * reply kind one shape (url, content, title, height, width, duration) and has REPLY_* constants
 * for the type codes. REPLY_TEXT has no initializer, so Java sets it to 0, which matches text in
 * the reply_type comment.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.wellara.assassin.ex_declaration.entity.DeclarationEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * @description 声明消息
 */

public class MsgDeclaration implements ProguardKeep {
    public int reply_type;// 0:text 1:voice 2:gif 3:hi_text 4:hi_gif
    public DecReply reply_data; // 回复数据
    public DeclarationEntity owner_declaration; // 主人声明数据
    public DeclarationEntity peer_declaration;  // 对方声明数据
    public UserInfoEntity other_user; // 用户数据

    public static class DecReply implements ProguardKeep {
        public String url;
        public String content;
        public String title;
        public int height;
        public int width;
        public int duration;

        public static int REPLY_VOICE = 1;
        public static int REPLY_GIF = 2;
        public static int REPLY_TEXT;
        public static int REPLY_HI_TEXT = 3;
        public static int REPLY_HI_GIF = 4;
    }
}
