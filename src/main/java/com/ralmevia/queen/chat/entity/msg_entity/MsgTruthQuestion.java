/*
 * Holds a game question message: peer user info, game id, inviter uid, status, a current value and
 * the list of questions, each with title, content and id.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 *  大冒险消息
 */
public class MsgTruthQuestion implements ProguardKeep {
    public static class Question implements ProguardKeep {
        public String title;
        public String content;
        public long question_id;
    }

    public UserInfoEntity peerUser;
    public long game_id;
    public int invite_uid;
    public int status;
    public int current;
    public List<Question> questions;
}
