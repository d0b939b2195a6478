/*
 * Body of the contact list response: ContactPresenter2 stores next_version_id as its sync version
 * and reads contacts, while matchers are carried alongside.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Description:chat_contacts result entity
 *
 */
public class ChatContactsResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long next_version_id;
    public List<ChatContactEntity> contacts;
    public List<ChatContactMatcherEntity> matchers;
}
