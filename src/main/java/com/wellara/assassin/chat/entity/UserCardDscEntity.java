/*
 * Holds the description part of a user card: a notice text, an introduction text, an attribute
 * string and the tags for those attributes. MsgCard holds it in its desc field.
 */
package com.wellara.assassin.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.chat.entity.ChatTagContentEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 用户信息卡片实体类
 */
public class UserCardDscEntity extends BaseEntity implements ProguardKeep {

    public String notice_content;//公告消息
    public String introduce_content;//用户介绍
    public String attribute;//基本属性
    public List<ChatTagContentEntity> attribute_tags;//基本属性对应的TAG

}
