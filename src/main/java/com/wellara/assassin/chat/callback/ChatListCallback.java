package com.wellara.assassin.chat.callback;

import com.ralmevia.chatdata.entity.IChatContact;

/**
 * The host of a conversation list hears the action asked on a contact.
 */
public interface ChatListCallback {
    /**
     * Gets the contact whose action was asked, with its position in the list.
     */
    void onContactAction(int position, IChatContact contact);
}
