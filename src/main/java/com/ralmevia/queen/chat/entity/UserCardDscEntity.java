/*
 * Data holder for a user card's attribute text, introduction, notice and tag list, with public
 * fields set directly and no logic beyond what BaseEntity adds.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class UserCardDscEntity extends BaseEntity implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String attribute;
    public String introduce_content;
    public String notice_content;
    public List<ChatTagContentEntity> attribute_tags;
}
