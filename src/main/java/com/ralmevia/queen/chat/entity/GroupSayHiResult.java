package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 批量搭讪：弹窗的标题、内容和可选的用户。
 */
public class GroupSayHiResult extends BaseEntity implements ProguardKeep {
    public String title;
    public String content;
    /**
     * May be null or empty. getUsers returns this same list, so isSelect changes made by the
     * adapter show in it.
     */
    public List<SayHiUser> users;

    public List<SayHiUser> getUsers() {
        return users;
    }

    public static class SayHiUser implements ProguardKeep {
        public int uid;
        public String nick;
        public String portrait;
        /**
         * Flipped by the adapter when the user taps the item.
         */
        public boolean isSelect;
    }
}
